/*
 * Drives the bathroom and bedroom of a game that starts in its main room, using the harness's
 * taps, drags and frame steps and then reading game fields. start() builds a fresh harness before
 * each test, caches the game and its bathroom, and puts stat[1] at 0.5 so later rises have a known
 * floor. goTo taps a point on the row at y 86, waits for the room change to end and asserts the
 * room reached. sponge presses at one spot, then scrubs in small loops over the pet.
 */
package com.fenlavex.corgi;

import static org.junit.Assert.*;

import com.fenlavex.Harness;
import com.fenlavex.HarnessTest;

import org.junit.Before;
import org.junit.Test;

/**
 * The bathroom and the bedroom (jobs B13-B20).
 */
public class BathroomBedroomTest extends HarnessTest {
    /**
     * Game behind the harness, rebuilt for each test.
     */
    Game g;
    Bathroom bathroom;

    @Before
    public void start() {
        h = Harness.inMainRoom();
        g = h.m.g;
        bathroom = g.mainRoom.bathroom;
        // A 0.5 floor lets the tests check that stat[1] climbs past 0.55, 0.6, 0.7 or 0.8.
        g.stats.stat[1] = 0.5f;
    }

    void goTo(float statX, int room) {
        h.tap(statX, 86);
        // Waits on changingRoom with 100 as the bound given to until, so the assertion reads the
        // settled room.
        h.until(() -> !g.mainRoom.changingRoom, 100);
        assertEquals(room, g.mainRoom.room);
    }

    /** Rubs the sponge over the pet for about two seconds. */
    void sponge() {
        h.down(96, 171);
        h.frame();
        for (int i = 0; i < 60; i++) {
            // i % 30 * 2 runs x from 210 to 268 and i % 20 * 2 runs y from 230 to 268, so the 60
            // moves keep scrubbing back and forth over one patch.
            h.move(210 + i % 30 * 2, 230 + i % 20 * 2);
            h.frame();
        }
        h.up();
        h.frame();
    }

    /** B13 */
    @Test
    public void theSpongeWashesThePetInFoam() {
        goTo(285, MainRoom.BATHROOM);
        sponge();
        // Scrubbing must lift stat[1] from 0.5 past 0.7 and leave foam in staticBubbles.
        assertTrue(g.stats.stat[1] > 0.7f);
        assertTrue(bathroom.staticBubbles.size > 0);
        // After a second with no touch, the sponge is expected back at its origin.
        h.seconds(1);
        assertTrue(bathroom.sponge.atOrigin());
    }

    /** B14 */
    @Test
    public void theShowerPopsTheFoam() {
        goTo(285, MainRoom.BATHROOM);
        sponge();
        // Foam count and stat[1] are taken after sponging, so the shower's effect is measured
        // against them.
        int bubbles = bathroom.staticBubbles.size;
        float hygiene = g.stats.stat[1];
        h.down(240, 632);
        h.frame();
        for (int i = 0; i < 120; i++) {
            // x sweeps from 200 to 278 at y 500 for 120 frames.
            h.move(200 + i % 40 * 2, 500);
            h.frame();
        }
        h.up();
        h.seconds(1);
        assertTrue(bathroom.staticBubbles.size < bubbles);
        assertTrue(g.stats.stat[1] > hygiene);
    }

    /** B15 */
    @Test
    public void brushingTheTeethCleans() {
        goTo(285, MainRoom.BATHROOM);
        // The brush target is read from the kitchen's mouthCircle and held at an offset of +129,
        // -10 from it.
        float mouthX = g.mainRoom.kitchen.mouthCircle.x, mouthY = g.mainRoom.kitchen.mouthCircle.y;
        h.down(376, 192);
        h.frame();
        for (int i = 0; i < 30; i++) {
            h.move(mouthX + 129, mouthY - 10);
            h.frame();
        }
        // Checked while the finger is still down, after 30 frames of brushing.
        assertTrue(g.stats.stat[1] > 0.55f);
        h.up();
        h.frame();
        // Either animation passes one frame after release.
        assertTrue(g.pet.isAnimationActive("idle0") || g.pet.isAnimationActive("brushing_done"));
    }

    /** B16 */
    @Test
    public void thePetJumpsOnTheToiletAndBack() {
        goTo(285, MainRoom.BATHROOM);
        h.tap(120, 420);
        // The toilet flag is set by the tap itself, before any frame runs.
        assertTrue(bathroom.toilet);
        h.until(() -> bathroom.onToilet, 100);
        assertTrue(g.pet.isAnimationActive("toilet"));
        // Return is waited on with a longer bound of 300.
        h.until(() -> !bathroom.toilet, 300);
        assertTrue(g.stats.stat[1] > 0.6f);
    }

    /** B17 */
    @Test
    public void theWasherWashesTheClothesAndCleans() {
        goTo(285, MainRoom.BATHROOM);
        // shirtVisible is forced on before the washer is tapped.
        g.pet.shirtVisible = true;
        h.tap(388, 377);
        h.until(() -> bathroom.washerActive, 100);
        // The washerActive field is awaited first, then the washerActive() method is awaited until
        // it turns false.
        h.until(() -> !bathroom.washerActive(), 400);
        assertTrue(g.stats.stat[1] > 0.8f);
    }

    /** B18 */
    @Test
    public void poopPilesUpOverTimeIsSavedAndCleansAway() {
        // With poopT set to 21600 (7200 × 3), one frame must leave exactly two piles.
        bathroom.poopT = 7200 * 3;
        h.frame();
        assertEquals(2, bathroom.poop.size);
        g.save(false);
        assertEquals(2, h.prefs().getInteger(Bathroom.savePrep + "poopSize"));
        goTo(285, MainRoom.BATHROOM);
        // One tap must clear one pile within a second and leave the view in the bathroom.
        h.tap(190, 168);
        h.seconds(1);
        assertEquals(1, bathroom.poop.size);
        assertEquals(MainRoom.BATHROOM, g.mainRoom.room);
    }

    /** B19 */
    @Test
    public void theLampPutsThePetToSleepAndATapWakesIt() {
        goTo(395, MainRoom.BEDROOM);
        // stat[2] starts at 0.5, so six seconds asleep must raise it above 0.6.
        g.stats.stat[2] = 0.5f;
        h.tap(60, 450);
        assertTrue(g.mainRoom.bedroom.sleeping);
        assertTrue(g.pet.spine.isAnimationActive("sleep_idle"));
        h.seconds(6);
        assertTrue(g.stats.stat[2] > 0.6f);
        // A single tap wakes the pet with no frames stepped.
        h.tap(240, 600);
        assertFalse(g.mainRoom.bedroom.sleeping);
    }

    /** B20 */
    @Test
    public void theAlbumOpensTheStickersAndLeavesBackToTheBedroom() {
        goTo(395, MainRoom.BEDROOM);
        h.tap(394, 220);
        h.untilOpen(g.stickers);
        h.tap(432, 660);
        // Leaving ends once no app is set and the transition is over.
        h.until(() -> g.app == null && !g.appTransition.active(), 300);
        assertEquals(MainRoom.BEDROOM, g.mainRoom.room);
    }
}
