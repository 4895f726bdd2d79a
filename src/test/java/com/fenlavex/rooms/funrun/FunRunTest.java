/*
 * Races in the fun run on the maps and recorded runs it ships with. Touches are sent straight to
 * the input processor by pointer, and the player is teleported with placePlayer onto springs,
 * traps, boxes, checkpoints and the goal. Single frames are then stepped to trigger each object.
 * The setup waits for the countdown, which ends when movementDisabled clears.
 */
package com.fenlavex.rooms.funrun;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.fenlavex.Harness;
import com.fenlavex.HarnessTest;
import com.fenlavex.rooms.funrun.objects.BananaPeel;
import com.fenlavex.rooms.funrun.objects.Duck;
import com.fenlavex.rooms.funrun.objects.Respawn;
import com.fenlavex.rooms.funrun.objects.Wellington;

import org.junit.Before;
import org.junit.Test;

/**
 * The race (jobs H17-H19), on the maps and recorded runs it ships with.
 */
public class FunRunTest extends HarnessTest {
    FunRun f;
    Player player;

    @Before
    public void start() {
        h = Harness.inMainRoom();
        f = h.m.g.funrun;
        player = f.player;
        h.openAppLoader();
        h.tap(420, 36);
        // The loader tab at x 420 and slot (180, 313) open the fun run.
        h.tap(180, 313);
        h.untilOpen(f);
        h.until(() -> !player.movementDisabled, 300);
    }

    /** A touch of another finger, in the 800x480 screen. */
    void press(int pointer, float x, float y) {
        // Screen y is flipped, since the input processor counts y down from the top of the
        // 480-high screen.
        Gdx.input.getInputProcessor().touchDown((int) x, (int) (480 - y), pointer, 0);
    }

    void release(int pointer) {
        Gdx.input.getInputProcessor().touchUp(0, 0, pointer, 0);
    }

    /** Puts the player on the ground at x. */
    void placePlayer(float x) {
        // The x offset of 25 lines the given x up with the player as the later checks expect. y 64
        // is the ground, and zeroing velY stops any fall carried over.
        player.bounds.setPosition(x - 25, 64);
        player.velY = 0;
    }

    <T> T first(Class<T> type) {
        // Returns the first track object of the given class, and fails the test if the map has
        // none.
        for (BaseObject o : f.objects) if (type.isInstance(o)) return type.cast(o);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** H17: run, jump and double-jump */
    @Test
    public void afterTheCountdownThePlayerRunsJumpsAndDoubleJumps() {
        float x = player.bounds.x;
        // x 205 is the right button. Held for one second, it should carry the player about 260
        // units, within 20.
        press(0, 205, 50);
        h.seconds(1);
        assertEquals(x + 260, player.bounds.x, 20);
        release(0);
        h.seconds(0.5f);
        // x 740 is the jump button. A second press while in the air is a double jump, which must
        // rise more than 50 above the single jump's height.
        press(1, 740, 50);
        release(1);
        h.seconds(0.3f);
        float single = player.bounds.y;
        press(1, 740, 50);
        release(1);
        float top = 0;
        for (int i = 0; i < 15; i++) {
            h.frame();
            top = Math.max(top, player.bounds.y);
        }
        assertTrue(top > single + 50);
        h.seconds(2);
        assertTrue(player.onGround);
    }

    /** H17: lifting one direction while the other is held records the one still held */
    @Test
    public void releasingOneDirectionRecordsTheOneStillHeld() {
        press(0, 55, 50);
        press(1, 205, 50);
        release(0);
        // The newest recorded input event must be RIGHT, the direction still held after left was
        // lifted.
        assertEquals(InputEvent.RIGHT, f.inputEvent.peek().event);
    }

    /** H17: springs launch, traps stun, and a fall returns to the last respawn */
    @Test
    public void aSpringLaunchesATrapStunsAndAFallReturnsToTheLastRespawn() {
        com.fenlavex.rooms.funrun.objects.Spring spring = first(com.fenlavex.rooms.funrun.objects.Spring.class);
        placePlayer(spring.bounds.x + spring.bounds.width / 2);
        h.frame();
        // Standing on a spring gives an upward speed above 500 within one frame.
        assertTrue(player.velY > 500);

        Respawn checkpoint = null;
        // The respawn with id 2 serves as the checkpoint that a later fall returns to.
        for (BaseObject o : f.objects) if (o instanceof Respawn && ((Respawn) o).id == 2) checkpoint = (Respawn) o;
        placePlayer(checkpoint.bounds.x);
        h.frame();
        assertSame(checkpoint, player.lastRespawn);

        com.fenlavex.rooms.funrun.objects.Trap trap = first(com.fenlavex.rooms.funrun.objects.Trap.class);
        placePlayer(trap.bounds.x + trap.bounds.width / 2);
        h.frame();
        assertTrue(player.movementDisabled);
        assertTrue(player.damagedT > 0);
        h.seconds(1.2f);
        assertFalse(player.movementDisabled);
        // After the trap's stun, the player is back at the checkpoint, with the same 25 offset
        // that placePlayer uses.
        assertEquals(checkpoint.bounds.x - 25, player.bounds.x, 0.01);
    }

    /** H18 */
    @Test
    public void aPickupRollsAPowerupAndTheButtonUsesIt() {
        com.fenlavex.rooms.funrun.objects.Powerup box = first(com.fenlavex.rooms.funrun.objects.Powerup.class);
        placePlayer(box.bounds.x + box.bounds.width / 2);
        h.frame();
        // A positive cyclePowerT shows the powerup is rolling. Four seconds later it has settled
        // on one of powerups 0 to 3.
        assertTrue(player.cyclePowerT > 0);
        h.seconds(4);
        assertTrue(player.currentPowerup >= 0 && player.currentPowerup <= 3);

        Dummy dummy = f.dummies.get(0);
        placePlayer(2800);
        player.lastMovedRight = true;
        // Far ahead of the other racers and clear of the track objects, the dummy stands still,
        // its run set aside.
        f.dummyControllers.get(0).completedRoutine = true;
        dummy.stopMoving();
        dummy.bounds.setPosition(2880, 64);
        dummy.velY = 0;
        player.currentPowerup = FunRun.WELLINGTON;
        // The touch at (750, 175) is the powerup button. Each use adds its object at the end of
        // f.objects.
        press(1, 750, 175);
        assertTrue(f.objects.peek() instanceof Wellington);
        // The wellington thrown from x 2800 must reach the dummy 80 ahead and stun it within 60
        // frames.
        h.until(() -> dummy.ccDuration > 0, 60);

        player.currentPowerup = FunRun.BANANA;
        press(1, 750, 175);
        assertTrue(f.objects.peek() instanceof BananaPeel);
        player.currentPowerup = FunRun.DUCK;
        press(1, 750, 175);
        assertTrue(f.objects.peek() instanceof Duck);
        player.currentPowerup = FunRun.SPEED;
        press(1, 750, 175);
        assertTrue(player.speedBoost);
        // The speed powerup sets speedBoost and empties the slot to -1.
        assertEquals(-1, player.currentPowerup);
    }

    /** H18: the dummies replay their recorded runs to the goal */
    @Test
    public void theDummiesReplayTheirRunsToTheGoal() {
        // The wait allows up to 1200 frames for all three dummies to finish. The goal is then
        // expected to show a value of 50.
        h.until(() -> f.dummies.get(0).inGoal && f.dummies.get(1).inGoal && f.dummies.get(2).inGoal, 30 * 40);
        assertEquals(50, f.goal.value);
    }

    /** A dummy knocked down after its last event replays from its checkpoint again. */
    @Test
    public void aDummyRespawnedAfterItsLastEventReplaysFromItsCheckpoint() {
        DummyController controller = f.dummyControllers.get(0);
        controller.setRespawn();
        controller.completedRoutine = true;
        // Respawning after the last event clears completedRoutine and resets the replay to the
        // event saved by setRespawn.
        controller.onDummyRespawn(false);
        assertFalse(controller.completedRoutine);
        assertEquals(controller.respawnEvent, controller.currentEvent);
    }

    /** H17: the goal pays its prize, and a new map follows */
    @Test
    public void reachingTheGoalPaysItsPrizeAndStartsANewMap() {
        int coins = h.m.g.coins;
        placePlayer(f.goal.bounds.x + f.goal.bounds.width / 2);
        h.frame();
        assertTrue(player.inGoal);
        // Reaching the goal pays 200 coins and shows the victory text. Eight seconds later a new
        // map replaces it, and the text and inGoal are cleared.
        assertEquals(coins + 200, h.m.g.coins);
        assertNotNull(f.victoryText);
        Object map = f.map;
        h.seconds(8);
        assertNotSame(map, f.map);
        assertNull(f.victoryText);
        assertFalse(player.inGoal);
    }

    /** H19 */
    @Test
    public void exitAndBackReturnToTheLoader() {
        h.back();
        h.untilOpen(h.m.g.appLoader);
        h.tap(420, 36);
        h.tap(180, 313);
        h.untilOpen(f);
        // The button at (750, 440) exits to the loader.
        h.tap(750, 440);
        h.untilOpen(h.m.g.appLoader);
    }
}
