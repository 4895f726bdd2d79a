/*
 * Walks the school hallway and tries each feature by standing at its x and tapping the action
 * button at (750, 170). Features covered are the cannon, the drop bucket, a dance machine and the
 * cupcake throw. Each one's coin payout is checked, along with the hallway's limits and the drop
 * pool's reset.
 */
package com.fenlavex.rooms.highschool;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Pool;
import com.fenlavex.Harness;
import com.fenlavex.HarnessTest;

import org.junit.Before;
import org.junit.Test;

/**
 * The school hallway and its features (jobs H20-H24).
 */
public class HighschoolTest extends HarnessTest {
    Highschool school;

    @Before
    public void start() {
        h = Harness.inMainRoom();
        school = h.m.g.highschool;
        h.openAppLoader();
        h.tap(420, 36);
        h.tap(300, 313);
        h.untilOpen(school);
        h.frames(5);
    }

    /**
     * Centres the character at centerX and runs one frame, so the feature there becomes the one in
     * use.
     */
    void standAt(float centerX) {
        school.bounds.x = centerX - school.bounds.width / 2;
        h.frame();
    }

    void hold(float x, float y, float seconds) {
        // Screen y is flipped for the input processor, and the finger stays down for the given
        // number of seconds.
        Gdx.input.getInputProcessor().touchDown((int) x, (int) (480 - y), 0, 0);
        h.seconds(seconds);
        Gdx.input.getInputProcessor().touchUp((int) x, (int) (480 - y), 0, 0);
    }

    /** H20 */
    @Test
    public void walkingAndJumpingStayWithinTheHallway() {
        hold(55, 50, 20);
        // Twenty seconds of walking left stops at the hallway's left limit of -280.
        assertEquals(-280, school.bounds.x, 0);
        standAt(3200);
        hold(205, 50, 3);
        // Walking right stops with the right edge at MAX_X.
        assertEquals(Highschool.MAX_X - school.bounds.width, school.bounds.x, 0);
        float ground = school.bounds.y;
        hold(740, 50, 0.1f);
        h.seconds(0.2f);
        assertTrue(school.bounds.y > ground);
        h.seconds(2);
        // After a short jump, the character lands back on the starting ground within 0.5.
        assertEquals(ground, school.bounds.y, 0.5f);
    }

    /** H21 */
    @Test
    public void theCannonShotCollectsTheCoinsOnItsArc() {
        standAt(110);
        int coins = h.m.g.coins;
        h.tap(750, 170);
        assertTrue(school.inCannon);
        h.until(() -> school.cannonFlying, 100);
        h.until(() -> !school.cannonFlying, 300);
        // The cannon flight collects every coin on its arc, one coin each.
        assertEquals(coins + school.flyCoinX.length, h.m.g.coins);
    }

    /** H22 */
    @Test
    public void dropsCaughtInTheBucketPay2Each() {
        standAt(3100);
        h.tap(750, 170);
        assertTrue(school.usingBucket);
        int coins = h.m.g.coins;
        for (int i = 0; i < 300 && h.m.g.coins == coins; i++) {
            // The bucket is kept under the first falling drop for up to 300 frames, until a catch
            // changes the coin count.
            if (school.drops.size > 0) school.bounds.x = school.drops.first().bounds.x - school.bounds.width / 2;
            h.frame();
        }
        // One caught drop pays exactly 2 coins.
        assertEquals(coins + 2, h.m.g.coins);
    }

    /** A drop taken again from the pool starts falling from rest. */
    @Test
    public void aReusedDropStartsAtRest() {
        @SuppressWarnings("unchecked")
        Pool<Highschool.Drop> pool = (Pool<Highschool.Drop>) Harness.field(school, "dropPool");
        Highschool.Drop drop = pool.obtain();
        drop.velY = 300;
        pool.free(drop);
        // The freed drop is handed out again, and its velY is back at 0, so it falls from rest.
        assertSame(drop, pool.obtain());
        assertEquals(0, drop.velY, 0);
    }

    /** H23 */
    @Test
    public void aMatchingArrowOnTheDanceMachinePays5() {
        DanceMachine machine = school.dancemachines.get(0);
        standAt(machine.posX + DanceMachine.WIDTH / 2);
        h.tap(750, 170);
        assertTrue(school.dancing && machine.active);
        int coins = h.m.g.coins;
        // Waits until the first arrow has moved past x 40 before pressing the button for its type.
        h.until(() -> machine.symbols.size > 0 && machine.symbols.first().symbolX > 40, 300);
        int type = machine.symbols.first().type;
        h.tap(machine.buttonBounds[type].x, machine.buttonBounds[type].y);
        // A matching button press pays 5 coins, and tapping the action button again stops the
        // dancing.
        assertEquals(coins + 5, h.m.g.coins);
        h.tap(750, 170);
        assertFalse(school.dancing);
    }

    /** H24 */
    @Test
    public void aCupcakeOnTheTargetPaysByItsDistanceFromTheCentre() {
        // Standing at x -200 puts the character at the cupcake stand.
        standAt(-200);
        h.tap(750, 170);
        Cupcakes cupcakes = school.cupcakes;
        assertTrue(cupcakes.active);
        h.until(() -> cupcakes.cupcakeToThrow != null && cupcakes.cupcakeToThrow.alpha == 1, 200);
        int coins = h.m.g.coins;
        // A throw that meets the target square at its centre height.
        Cupcakes.Cupcake cupcake = cupcakes.cupcakeToThrow;
        // A press and release throws the cupcake that is ready.
        h.down(300, 300);
        h.frame();
        h.up();
        h.frame();
        assertTrue(cupcake.thrown);
        // The cupcake is moved to 5 inside the target's left edge at its centre height and stopped
        // there. The next frame then scores a centre hit worth 10 coins.
        cupcake.bounds.setPosition(cupcakes.targetRect.x + 5, cupcakes.targetRect.y + cupcakes.targetRect.height / 2);
        cupcake.velX = cupcake.velY = 0;
        h.frame();
        assertEquals(coins + 10, h.m.g.coins);
        h.tap(750, 170);
        assertFalse(cupcakes.active);
    }

    /** H20: exit and BACK */
    @Test
    public void exitAndBackReturnToTheLoader() {
        // The exit button at (750, 440) and back both return to the loader.
        h.tap(750, 440);
        h.untilOpen(h.m.g.appLoader);
        h.tap(420, 36);
        h.tap(300, 313);
        h.untilOpen(school);
        h.back();
        h.untilOpen(h.m.g.appLoader);
    }
}
