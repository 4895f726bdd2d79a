/*
 * Drives the guitar, the level-up screen, the progression map and the stickers album through the
 * harness from the main room. Rooms open from the loader's recreation tab by slot index. Level-ups
 * are forced by lowering the stored level and adding coins. Sound objects are swapped for mocks so
 * that play calls can be verified.
 */
package com.fenlavex.rooms;

import static org.junit.Assert.*;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Rectangle;
import com.fenlavex.Harness;
import com.fenlavex.HarnessTest;
import com.fenlavex.corgi.Game;
import com.fenlavex.utils.shop.Level;

import org.junit.Before;
import org.junit.Test;

/**
 * Guitar, LevelUp, the progression map and the stickers album (jobs H1, H3-H9).
 */
public class RoomsTest extends HarnessTest {
    Game g;

    @Before
    public void start() {
        h = Harness.inMainRoom();
        g = h.m.g;
    }

    /**
     * Slots sit in a grid four columns wide, 120 apart from x 60, with rows 90 apart from y 133.
     * For example, slot 8 is column 0, row 2, so the tap lands at (60, 313).
     */
    void openRoom(int slot, Object room) {
        h.openAppLoader();
        h.tap(350, 36);
        h.tap(slot % 4 * 120 + 60, 98 + slot / 4 * 90 + 35);
        h.untilOpen(room);
    }

    /** H1 */
    @Test
    public void aStrumAndAChordPlayTheirSounds() {
        Guitar guitar = g.guitar;
        openRoom(8, guitar);
        // Each sound is replaced with a Mockito mock so that verify can see the play calls made by
        // strums and chords.
        for (int i = 0; i < 6; i++) guitar.stringS[i] = mock(Sound.class);
        for (int i = 0; i < 3; i++) guitar.gS[i] = mock(Sound.class);
        for (int i = 0; i < 5; i++) guitar.chordS[i] = mock(Sound.class);
        // x 450 is the G zone, where string 0 has a sound of its own and string 2 plays plainly.
        h.drag(450, 317, 450, 207, 4);
        verify(guitar.gS[0]).play();
        verify(guitar.stringS[2]).play();
        // Chord buttons start at x 80 and are 140 apart, so this tap at x 360 hits chord 2.
        h.tap(80 + 140 * 2, 385);
        verify(guitar.chordS[2]).play();
        h.seconds(0.5f);
        // Half a second after the chord, the last string must still be vibrating.
        assertTrue(guitar.stringVibration[5] > 0);
        h.back();
        h.untilOpen(g.appLoader);
    }

    /**
     * Setting the level one below the target and adding 400 coins is expected to bring up the
     * level-up screen within 600 frames.
     */
    void levelUpTo(int level) {
        g.stats.level = level - 1;
        g.addCoins(400);
        h.until(() -> g.app == g.levelUp, 600);
    }

    /**
     * Saves the stats first, so the value returned is the one stored in preferences rather than
     * the value held in memory.
     */
    float saved(String key) {
        g.stats.saveData();
        return h.prefs().getFloat(key);
    }

    /** H3 */
    @Test
    public void aLevelUpRaisesTheLevelGrowsThePetAndLeadsToTheMap() {
        levelUpTo(2);
        h.until(() -> g.levelUp.level == 2, 200);
        h.until(() -> g.app == g.progressionMap, 300);
        // Level 2 is a growth level, so the pet's target size becomes 0.6.
        assertEquals(0.6f, g.levelUp.targetSize, 1e-5);
    }

    /** H3, a level that is not a growth level */
    @Test
    public void aLevelUpBetweenGrowthLevelsKeepsThePetsSize() {
        levelUpTo(3);
        float size = g.pet.spine.size;
        h.seconds(1.5f);
        assertSame(g.levelUp, g.app);
        assertEquals(size, g.pet.spine.size, 1e-5);
    }

    /** H4, with back during the walk waiting for the walk and the dialog */
    @Test
    public void arrivingAtAChestPaysItsCoins() {
        levelUpTo(5);
        h.untilOpen(g.progressionMap);
        int coins = g.coins;
        h.back();
        // Back pressed during the walk does not leave the map; the piece still walks to its
        // target.
        h.until(() -> g.progressionMap.pieceAtTarget, 300);
        h.seconds(2);
        // The chest reached at level 5 pays 250 coins.
        assertEquals(coins + 250, g.coins);
        assertSame(g.progressionMap, g.app);
    }

    /** H5 */
    @Test
    public void theUnlockDialogCountsTheItemsOfTheNewLevel() {
        levelUpTo(7);
        h.untilOpen(g.progressionMap);
        h.until(() -> g.progressionMap.pieceAtTarget, 300);
        int floors = 0;
        // Every kitchen floor unlocked at level 7 counts as three floors, while every shirt counts
        // once. With two shirts, for example, the expected text is "2 Shirt".
        for (int level : Level.KITCHEN_FLOOR) if (level == 7) floors += 3;
        int shirts = 0;
        for (int level : Level.SHIRT) if (level == 7) shirts++;
        String expected = shirts + " Shirt";
        boolean listed = false;
        for (ProgressionMap.Entry e : g.progressionMap.entries) {
            // Entry type 0 holds the shirt count and type 8 the floor count. A later type-0 entry
            // overwrites the earlier result.
            if (e.type == 0) listed = e.s.equals(expected);
            if (e.type == 8) assertEquals(floors + " Floors", e.s);
        }
        assertTrue(listed);
        h.seconds(3);
        h.tap(240, 75);
        // The map can only be left once canLeave is set and the dialog has slid back to x 0.
        h.until(() -> g.progressionMap.canLeave && g.progressionMap.dialogTween.getX() == 0, 200);
        h.tap(440, 760);
        h.until(() -> g.app == null && !g.appTransition.active(), 300);
    }

    Stickers openAlbum() {
        openRoom(1, g.stickers);
        return g.stickers;
    }

    /** H6 */
    @Test
    public void aPackOpensIntoAStickerNotYetOwned() {
        Stickers stickers = openAlbum();
        // With stickers 0 and 1 already owned, the pack has to draw a different sticker.
        stickers.stickerObtained[0] = stickers.stickerObtained[1] = true;
        assertEquals(3, stickers.stickersAvailable);
        // The pack button at (50, 60) uses up one of the available packs.
        h.tap(50, 60);
        assertEquals(2, stickers.stickersAvailable);
        // Swiping across the opened pack brings out a sticker to place.
        h.drag(100, 400, 400, 400, 5);
        h.until(() -> stickers.stickerBeingPlaced != -1, 100);
        assertFalse(stickers.stickerObtained[stickers.stickerBeingPlaced]);
    }

    /** H7 */
    @Test
    public void aStickerIsKeptOnItsOwnSlotOnlyAndGives50Experience() {
        Stickers stickers = openAlbum();
        stickers.stickersAvailable = 0;
        stickers.stickerBeingPlaced = 3;
        stickers.dragable.setActive(true);
        h.frames(5);
        Rectangle own = stickers.pageBounds[0][3], other = stickers.pageBounds[0][1];
        // Dropped on another sticker's slot, the sticker is not placed and stays the one being
        // placed.
        h.drag(420, 40, other.x + 50, other.y + 50, 6);
        assertEquals(3, stickers.stickerBeingPlaced);
        h.seconds(1);
        float experience = saved("experience");
        h.drag(420, 40, own.x + 50, own.y + 50, 6);
        assertEquals(-1, stickers.stickerBeingPlaced);
        assertTrue(stickers.stickerObtained[3]);
        // Placing a sticker on its own slot adds 50 experience to the saved value.
        assertEquals(experience + 50, saved("experience"), 0);
    }

    /** H8 */
    @Test
    public void aSwipeTurnsThePage() {
        Stickers stickers = openAlbum();
        stickers.stickersAvailable = 0;
        // A right-to-left swipe of 300 units moves the album from page 0 to page 1.
        h.drag(400, 300, 100, 300, 10);
        h.seconds(1.5f);
        assertEquals(1, stickers.page);
    }

    /** H9 */
    @Test
    public void withNoPacks1250CoinsBuyOneAndLessAsksForAVideo() {
        Stickers stickers = openAlbum();
        stickers.stickersAvailable = 0;
        // 1300 coins buy one pack for 1250, leaving 50.
        g.coins = 1300;
        h.tap(50, 60);
        assertEquals(50, g.coins);
        assertEquals(1, stickers.stickersAvailable);
        stickers.stickersAvailable = 0;
        h.tap(50, 60);
        // With too few coins, the pack button asks the host for rewarded video 3. Completing that
        // video grants one pack.
        assertTrue(h.host.called("showRewardedVideo 3"));
        g.onCompletedVideoAd(3);
        assertEquals(1, stickers.stickersAvailable);
        h.tap(432, 660);
        h.untilOpen(g.appLoader);
    }
}
