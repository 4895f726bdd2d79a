/*
 * Starts the game from scratch or from seeded preferences, and checks start-up and the calls the
 * host makes into the game. Fresh tests build a new Harness and may fill and flush its preferences
 * before start, so the game reads them when it is created; the other tests begin from
 * Harness.inMainRoom. A second Harness on the same prefsDir reads what the first one saved, which
 * is how the rename and pause tests check persistence. The host stub records calls as strings that
 * called() matches, and its language, api and confirmAnswer fields shape what the game sees.
 */
package com.fenlavex.corgi;

import static org.junit.Assert.*;

import com.fenlavex.Harness;
import com.fenlavex.HarnessTest;
import com.fenlavex.misc.Language;
import com.fenlavex.utils.Tools;

import org.junit.Test;

/**
 * Start-up and the host's calls into the game (jobs A1-A6, I1-I8).
 */
public class StartTest extends HarnessTest {

    /** I1 / A1 */
    @Test
    public void createReadsTheHostAndStartsFreshInPortrait() {
        h = new Harness();
        h.host.language = "pl_PL";
        h.start(false);
        // The pl_PL locale selects Polish strings, checked through Language.NAMING.
        assertEquals("Nazwij Corgi", Language.NAMING);
        assertTrue(h.host.called("setOrientation true"));
        assertTrue(h.m.introduction);
        // A fresh start runs the introduction and gives 500 coins.
        assertEquals(500, h.m.g.coins);
        assertTrue(h.host.called("showGDPR"));
    }

    /** A2 */
    @Test
    public void loadingFinishesIntoTheGameScreen() {
        h = new Harness();
        h.start(false);
        h.frame();
        // After one frame the screen is still loading; the bound for loading to finish is 3000.
        assertEquals(Main.LOADING, h.m.screen);
        h.until(() -> h.m.initializationDone, 3000);
        assertEquals(Main.GAME, h.m.screen);
        assertTrue(h.host.called("postConstruct"));
        assertNotNull(h.m.g.mainRoom);
    }

    /** I7: without consent the game waits on the loading screen, and asks again next start */
    @Test
    public void theGameWaitsOnConsent() {
        h = new Harness();
        // The host declines consent.
        h.host.confirmAnswer = false;
        h.start(false);
        h.frames(300);
        // After 300 frames the consent request is still up and the screen has not left loading.
        assertTrue(h.m.showingGDPR);
        assertEquals(Main.LOADING, h.m.screen);
        h.host.confirmAnswer = true;
        // A restart with consent given clears the request and stores shownGDPR.
        h.start(true);
        assertFalse(h.m.showingGDPR);
        assertTrue(h.prefs().getBoolean("shownGDPR"));
    }

    /** A3 */
    @Test
    public void minutesAwayDecayStatsAndBringTheGift() {
        h = new Harness();
        // lastTimePlayed is kept in minutes (milliseconds / 60000); subtracting 800 makes the
        // start see 800 minutes away, which shows up as time_elapsed.
        h.prefs().putBoolean("introductionCompleted", true).putBoolean("shownGDPR", true)
                .putLong("lastTimePlayed", System.currentTimeMillis() / 60000 - 800).putInteger("level", 1)
                .putFloat("targetExperience", 800).putFloat("stat0", 1).putFloat("stat1", 1).putFloat("stat2", 1).flush();
        h.start(true);
        assertEquals(800, h.m.g.stats.time_elapsed);
        assertTrue(h.m.g.stats.stat[0] < 1);
        // The long absence lowers stat0 and brings the gift.
        assertTrue(h.m.g.mainRoom.gift.active);
    }

    /** A4 */
    @Test
    public void introductionPlaysThenLeavesForTheCrate() {
        h = new Harness();
        h.start(true);
        // The first start runs the introduction as the current app.
        assertSame(h.m.g.introduction, h.m.g.app);
        playIntroduction(h);
        assertTrue(h.m.g.mainRoom.introduction);
        assertTrue(h.prefs().getBoolean("introductionCompleted"));
    }

    static void playIntroduction(Harness h) {
        // Waits until the introduction app closes, then until the crate idles.
        h.until(() -> h.m.g.app == null, 900);
        h.until(() -> h.m.g.mainRoom.intro.isAnimationActive("idle"), 300);
    }

    /** A5, and a second start that goes straight to the main room with the saved name */
    @Test
    public void theCrateHatchesAndThePetIsNamed() {
        h = new Harness();
        h.start(true);
        playIntroduction(h);
        h.tap(238, 274);
        // Tapping the crate brings up the name box.
        h.until(() -> h.textInput != null, 300);
        h.answerText("Bartholomew");
        h.until(() -> !h.m.g.mainRoom.introduction, 300);
        // "Bartholomew" is cut to 8 characters, "Bartholo".
        assertEquals("Bartholo", h.m.g.name);
        // pause saves, so the second harness can read the name.
        h.m.pause();

        Harness second = new Harness(h.prefsDir).start(true);
        assertNull(second.m.g.app);
        assertFalse(second.m.g.mainRoom.introduction);
        assertEquals("Bartholo", second.m.g.name);
    }

    /** A6 */
    @Test
    public void anHourPlayedAsksForARatingThatOpensTheStore() {
        h = new Harness();
        // Intro and consent are marked done and timePlayed is set to 3600, which must raise the
        // rate prompt.
        h.prefs().putBoolean("introductionCompleted", true).putBoolean("shownGDPR", true).putFloat("timePlayed", 3600).flush();
        h.start(true);
        assertTrue(h.m.g.showRatePrompt);
        h.tap(240, 272);
        assertFalse(h.m.g.showRatePrompt);
        assertTrue(h.host.called("openURL market://details?id=com.example.corgi"));
        assertTrue(h.m.g.rated && h.m.g.twoHoursRated);
    }

    /** I2: frames are capped at 0.04 s and touches mapped into both virtual spaces */
    @Test
    public void renderCapsDeltaAndMapsTouches() {
        h = Harness.inMainRoom();
        h.delta = 0.5f;
        h.down(120, 600);
        h.frame();
        // A 0.5 s frame is cut to 0.04.
        assertEquals(0.04f, h.m.delta, 1e-6);
        assertEquals(120, h.m.x, 0.01);
        assertEquals(600, h.m.y, 0.01);
        // The landscape mapping scales x by 5/3 and y by 3/5: 120 × 5/3 = 200 and 600 × 3/5 = 360.
        assertEquals(200, h.m.xLand, 0.01);
        assertEquals(360, h.m.yLand, 0.01);
    }

    /** I3 */
    @Test
    public void pauseSavesAndFlushes() {
        h = Harness.inMainRoom();
        h.m.g.coins = 777;
        h.m.pause();
        // pause must flush, since a new harness on the same directory reads 777.
        assertEquals(777, new Harness(h.prefsDir).prefs().getInteger("coins"));
    }

    /** I4 */
    @Test
    public void resumeCancelsNotifications() {
        h = Harness.inMainRoom();
        h.m.resume();
        assertTrue(h.host.called("cancelNotification"));
    }

    /** I5 */
    @Test
    public void resizeScalesToTheScreen() {
        h = Harness.inMainRoom();
        h.resizeScreen(960, 1600);
        // A 960 × 1600 screen gives a scale of 2 on both axes, and after the switch to landscape,
        // 1600 × 960 still gives an x scale of 2.
        assertEquals(2, Tools.Sx, 1e-6);
        assertEquals(2, Tools.Sy, 1e-6);
        h.m.setOrientation(false);
        h.resizeScreen(1600, 960);
        assertEquals(2, Tools.Sx, 1e-6);
    }

    /** I7 */
    @Test
    public void aWatchedVideoOfType0Pays250() {
        h = Harness.inMainRoom();
        int coins = h.m.g.coins;
        h.m.g.onCompletedVideoAd(0);
        // A type 0 video pays exactly 250.
        assertEquals(coins + 250, h.m.g.coins);
    }

    /** I8: API 19 hides the rate prompt */
    @Test
    public void api19ShowsNoRatePrompt() {
        h = new Harness();
        // Same preferences as A6, but a host at API 19 gets no prompt.
        h.host.api = 19;
        h.prefs().putBoolean("introductionCompleted", true).putBoolean("shownGDPR", true).putFloat("timePlayed", 3600).flush();
        h.start(true);
        assertFalse(h.m.g.showRatePrompt);
    }
}
