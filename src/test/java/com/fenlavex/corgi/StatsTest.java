/*
 * Checks stat decay, experience and levels, coins and their animated counter, the mini-game reward
 * bar, saving and reloading, reminders set on pause, the HUD slide, interstitial timing and the
 * music fade, each from a harness in the main room. Tests mostly set a field on Game or its Stats
 * directly, move time with seconds or until, then read fields or the host's recorded calls. The
 * music test swaps h.m.a.music for a Mockito mock whose volume lives in a one-element array, so
 * setVolume and getVolume share state.
 */
package com.fenlavex.corgi;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.MathUtils;
import com.fenlavex.Harness;
import com.fenlavex.HarnessTest;

import org.junit.Before;
import org.junit.Test;

/**
 * Stats, level, coins, the reward bar, saving, notifications, the HUD, ads and music (jobs C1-C8,
 * C10; C9 is in StartTest).
 */
public class StatsTest extends HarnessTest {
    Game g;

    @Before
    public void start() {
        h = Harness.inMainRoom();
        g = h.m.g;
    }

    /** C1 */
    @Test
    public void aStatDropsOnceItsMinutesAreUp() {
        // mins[0] starts one tick short: 57 s do not reach the drop, 61 s do, which takes stat0
        // from 1 to 0.95 and resets the counter.
        g.stats.mins[0] = Stats.TICKS_STAT[0] - 1;
        h.seconds(57);
        assertEquals(1, g.stats.stat[0], 0);
        h.seconds(4);
        assertEquals(0.95f, g.stats.stat[0], 1e-5);
        assertEquals(0, g.stats.mins[0]);
    }

    /** C2 */
    @Test
    public void coinsFillTheExperienceBarUpToALevelUp() {
        // At two experience per coin (C3), 400 coins give 800, enough for the level-up app to open
        // at level 2 with a target of 1400 and experience back at 0.
        g.addCoins(400);
        h.until(() -> g.app == g.levelUp, 600);
        assertEquals(2, g.stats.level);
        assertEquals(1400, g.stats.targetExperience, 0);
        assertEquals(0, g.stats.experience, 0);
    }

    /** C3 */
    @Test
    public void coinsAddAndTheCounterCatchesUp() {
        g.addCoins(40);
        // 500 + 40 = 540 coins, and 40 coins give 80 experience.
        assertEquals(540, g.coins);
        assertEquals(80, g.stats.experience, 0);
        // The shown counter lags behind and catches up within two seconds.
        assertTrue(g.visualCoins < 540);
        h.seconds(2);
        assertEquals(540, g.visualCoins, 0);
    }

    /** C4 */
    @Test
    public void aFullRewardBarGivesItsReward() {
        h.openAppLoader();
        h.tap(60, 133);
        // The reward bar is tested with snake open from the app loader.
        h.untilOpen(g.appLoader.snake);
        int coins = g.coins, cards = g.cards.cardsAvailable, stickers = g.stickers.stickersAvailable;
        // Seeding MathUtils.random makes the reward pick repeatable.
        MathUtils.random.setSeed(3);
        g.addCoins(300);
        h.seconds(8);
        assertEquals(0, g.miniGameProgress, 0);
        assertFalse(g.resettingProgressBar);
        // Counts rewards as extra coins above the 300 in units of 100, plus new cards and
        // stickers; for example, a 100-coin reward alone gives 100 / 100 = 1.
        int won = (g.coins - coins - 300) / 100 + g.cards.cardsAvailable - cards + g.stickers.stickersAvailable - stickers;
        assertEquals(1, won);
    }

    /** C5 */
    @Test
    public void aSaveKeepsCoinsNameStatsFurnitureAndFood() {
        g.coins = 1234;
        g.name = "Pip";
        g.stats.stat[1] = 0.25f;
        g.mainRoom.interior[0][MainRoom.FRIDGE] = 3;
        g.mainRoom.kitchen.addFood(Kitchen.FRIDGE, 4);
        g.save(false);
        // Flushed, so a harness on the same directory reads it back.
        h.prefs().flush();
        Game again = new Harness(h.prefsDir).start(true).m.g;
        assertEquals(1234, again.coins);
        assertEquals("Pip", again.name);
        assertEquals(0.25f, again.stats.stat[1], 0.001);
        assertEquals(3, again.mainRoom.interior[0][MainRoom.FRIDGE]);
        // One food of id 4 must survive the reload.
        assertEquals(1, again.mainRoom.kitchen.getFoodQuantity(4));
    }

    /** C6 */
    @Test
    public void pausingSetsRemindersForTheComputedMinutes() {
        g.mainRoom.giftT = 40000;
        g.stats.stat[0] = 0.5f;
        h.m.pause();
        // The recorded reminder strings are matched exactly.
        assertTrue(h.host.called("setNotification Gift for your Corgi!|Can you find it? ;)|5|54"));
        // Ten drops of 0.05 (C1) take stat0 from 0.5 to 0, hence 10 × TICKS_STAT[0] minutes.
        int hungry = 10 * Stats.TICKS_STAT[0];
        assertTrue(h.host.called("setNotification Corgi| is hungry!|1|" + hungry));
    }

    /** C7 */
    @Test
    public void theHudSlidesAwayAndBack() {
        g.stats.toggle();
        h.seconds(1);
        assertFalse(g.stats.statsVisible);
        // Hidden, the HUD sits at tweenY 140; shown again, at 0.
        assertEquals(140, g.stats.tweenY, 0.01);
        g.stats.toggle();
        h.seconds(1);
        assertTrue(g.stats.statsVisible);
        assertEquals(0, g.stats.tweenY, 0.01);
    }

    /** C8 */
    @Test
    public void backInTheMainRoomAnInterstitialIsShownOnceItsTimeIsDue() {
        h.openAppLoader();
        // A negative adTimer makes the interstitial due on the return to the main room.
        g.adTimer = -1;
        h.tap(445, 660);
        h.until(() -> g.app == null && !g.appTransition.active(), 300);
        assertTrue(h.host.called("showInterstitial"));
        assertTrue(h.host.called("showBanners true"));
        // The timer is set again to adsCd, give or take 1.
        assertEquals(h.m.adsCd, g.adTimer, 1);
    }

    /** C10 */
    @Test
    public void musicEasesToItsVolumeAndANewTrackFollows() {
        float[] volume = {0};
        Music music = mock(Music.class);
        // getVolume and setVolume read and write volume[0], so the fade acts on the mock.
        when(music.getVolume()).thenAnswer(i -> volume[0]);
        doAnswer(i -> volume[0] = i.getArgument(0)).when(music).setVolume(anyFloat());
        when(music.isPlaying()).thenReturn(true);
        h.m.a.music = music;
        h.seconds(1);
        // About 0.25 after one second and exactly DEFAULT_MUSIC_VOLUME after two.
        assertEquals(0.25f, volume[0], 0.02f);
        h.seconds(1);
        assertEquals(Main.DEFAULT_MUSIC_VOLUME, volume[0], 0);
        // The completion listener must replace the finished track.
        h.m.onMusicCompletedListener.onCompletion(music);
        assertNotSame(music, h.m.a.music);
    }
}
