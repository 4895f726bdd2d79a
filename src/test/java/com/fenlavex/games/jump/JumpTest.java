/*
 * Opens the jump game from the loader and starts the climb with a tap. It then checks that the
 * background scrolls down, the foreground moves at climb speed times FG_SPD, and seven seconds
 * later the background stages have advanced to 1 and 2.
 */
package com.fenlavex.games.jump;

import static org.junit.Assert.*;

import com.fenlavex.Harness;
import com.fenlavex.HarnessTest;

import org.junit.Test;

public class JumpTest extends HarnessTest {

    @Test
    public void theSceneryScrollsAndClimbsAStage() {
        h = Harness.inMainRoom();
        h.openAppLoader();
        h.tap(100, 36);
        h.tap(60, 133);
        Jump jump = h.m.g.appLoader.jump;
        h.untilOpen(jump);
        h.frames(10);
        assertEquals(0, jump.backgroundY, 0);
        h.tap(240, 300);
        float foregroundY = jump.foreground.foregroundY;
        h.seconds(0.5f);
        assertTrue(jump.backgroundY < 0);
        // After half a second the foreground should have moved by 0.5 × CLIMB_SPEED × FG_SPD,
        // within 10 units.
        assertEquals(foregroundY - 0.5f * Jump.CLIMB_SPEED * jump.FG_SPD, jump.foreground.foregroundY, 10);
        h.seconds(7);
        assertEquals(1, jump.bkLow);
        assertEquals(2, jump.bkHigh);
    }
}
