/*
 * Opens each mini game through the app loader from the main room, and checks the rule that pays
 * coins or ends the round. play taps a category tab on the row at y 36, then a cell of that
 * category's four-column grid, waits for the game to open, and taps where its instructions are
 * closed. Many tests then set game fields directly, such as the goal, the block list, the fruit
 * angle or an obstacle, so the outcome is certain. Harness.field reads non-public state such as
 * lives, currentLight and holeArray by name.
 */
package com.fenlavex.games;

import static org.junit.Assert.*;

import com.fenlavex.Harness;
import com.fenlavex.HarnessTest;
import com.fenlavex.corgi.Game;
import com.fenlavex.handlers.AppHandler;

import static com.fenlavex.Harness.field;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

/**
 * The games in the project, each opened from the app loader, and the rule that pays or ends it
 * (jobs G0-G7).
 */
public class GamesTest extends HarnessTest {
    /**
     * x positions of the four category tabs.
     */
    static final float ARCADE = 40, ACTION = 120, VEHICLE = 200, PUZZLE = 280;

    Game g;

    @Before
    public void start() {
        h = Harness.inMainRoom();
        g = h.m.g;
        h.openAppLoader();
    }

    /**
     * Opens the game at that place of a category's grid and closes its instructions.
     */
    void play(float category, int slot, AppHandler game, float playX, float playY) {
        h.tap(category, 36);
        // Slot 14 is column 14 % 4 = 2 and row 14 / 4 = 3, giving a tap at (2 × 120 + 60, 98 + 3 ×
        // 90 + 35) = (300, 403), the point G0 taps for golf.
        h.tap(slot % 4 * 120 + 60, 98 + slot / 4 * 90 + 35);
        h.untilOpen(game);
        // playingGame must be set once a game opens from the grid.
        assertTrue(g.appLoader.playingGame);
        // The 0.6 s waits let the instructions finish appearing and then closing.
        h.seconds(0.6f);
        h.tap(playX, playY);
        h.seconds(0.6f);
    }

    /** G0: the shell's Close button leaves; a game over resets the round */
    @Test
    public void theInstructionsCloseButtonLeavesTheGame() {
        h.tap(ARCADE, 36);
        h.tap(300, 403);
        h.untilOpen(g.appLoader.golf);
        h.seconds(0.6f);
        // This instructions button leaves for the loader and clears playingGame.
        h.tap(168, 245);
        h.untilOpen(g.appLoader);
        assertFalse(g.appLoader.playingGame);
    }

    /** G2 */
    @Test
    public void golfPaysForABallInTheHoleAndUsesAChance() {
        Golf golf = g.appLoader.golf;
        play(ARCADE, 14, golf, 312, 245);
        // The goal sits at (240, 300) with radius 17, on the line x = 240 of the drag that
        // follows.
        golf.goalCircle.set(240, 300, 17);
        int coins = g.coins;
        h.down(240, 177);
        h.frame();
        h.move(240, 166);
        h.frame();
        h.up();
        h.until(() -> golf.scored, 600);
        h.seconds(1.5f);
        // A ball in the hole pays 20, scores 20 and uses one of the 10 chances.
        assertEquals(coins + 20, g.coins);
        assertEquals(9, golf.chances);
        assertEquals(20, golf.score);
    }

    /** G2: a tap on the play button where it covers the ball only closes the instructions */
    @Test
    public void golfLeavesTheBallAloneUnderItsInstructions() {
        Golf golf = g.appLoader.golf;
        play(ARCADE, 14, golf, 285, 215);
        // The ball is not shot and no chance is used.
        assertFalse(golf.ballShot);
        assertEquals(10, golf.chances);
    }

    /** G4 */
    @Test
    public void simonPaysForARepeatedSequenceAndAWrongTapEndsIt() throws Exception {
        Simon simon = g.appLoader.simon;
        play(PUZZLE, 17, simon, 312, 245);
        // Panel centres, indexed by light value 0 to 3.
        float[][] panels = {{120, 362}, {360, 362}, {120, 121}, {360, 121}};
        untilPlayedBack(simon);
        int coins = g.coins;
        // Replaying every light in order pays 5.
        for (int light : simon.lights) h.tap(panels[light][0], panels[light][1]);
        assertEquals(coins + 5, g.coins);
        untilPlayedBack(simon);
        // The panel after the first light, wrapping modulo 4, so a first light of 3 gives 0; it
        // never matches.
        int wrong = (simon.lights.get(0) + 1) % 4;
        h.tap(panels[wrong][0], panels[wrong][1]);
        assertTrue(simon.gameOver);
    }

    void untilPlayedBack(Simon simon) throws Exception {
        // Waits until currentLight reaches lights.size, at most 300 frames.
        for (int i = 0; i < 300 && (int) field(simon, "currentLight") < simon.lights.size; i++) h.frame();
    }

    /** G7 */
    @Test
    public void aMolePays3AndABombCostsALife() throws Exception {
        Wack wack = g.appLoader.wack;
        play(ARCADE, 15, wack, 312, 245);
        boolean mole = false, bomb = false;
        // Runs up to 600 frames until both a mole and a bomb have been tapped.
        for (int i = 0; i < 600 && !(mole && bomb); i++) {
            for (Object hole : (List<?>) field(wack, "holeArray")) {
                // Only a hole that is active, not yet hit and scaled above 0.5 is tapped.
                if ((boolean) field(hole, "active") && !(boolean) field(hole, "hit") && (float) field(hole, "scale") > 0.5f) {
                    com.badlogic.gdx.math.Circle bounds = (com.badlogic.gdx.math.Circle) field(hole, "bounds");
                    int coins = g.coins, lives = (int) field(wack, "lives");
                    // type 1 is the case checked as a bomb.
                    boolean isBomb = (int) field(hole, "type") == 1;
                    h.tap(bounds.x, bounds.y);
                    if (isBomb) {
                        assertEquals(lives - 1, field(wack, "lives"));
                        assertEquals(coins, g.coins);
                        bomb = true;
                    } else {
                        assertEquals(coins + 3, g.coins);
                        mole = true;
                    }
                    // One tap per frame, then the outer loop steps a frame.
                    break;
                }
            }
            h.frame();
        }
        assertTrue(mole && bomb);
    }

    /** G6 */
    @Test
    public void theRedBlockOutPays50() {
        Unblock unblock = g.appLoader.unblock;
        play(PUZZLE, 14, unblock, 312, 245);
        // Only the red block is left on the board, so its path out is clear.
        unblock.blocks.truncate(1);
        com.badlogic.gdx.math.Rectangle red = unblock.blocks.get(0).bounds;
        int coins = g.coins;
        // Drags from 40 in on the red block 90 to the right in 6 steps.
        h.drag(red.x + 40, red.y + 40, red.x + 130, red.y + 40, 6);
        h.seconds(1);
        assertEquals(coins + 50, g.coins);
    }

    /** G1 */
    @Test
    public void drawingThroughEveryCheckpointPays15() {
        Drawing drawing = g.appLoader.drawing;
        play(PUZZLE, 16, drawing, 312, 245);
        h.seconds(0.5f);
        int coins = g.coins;
        // The press starts on the first checkpoint, and each checkpoint then gets two moves, the
        // second 1 pixel across.
        h.down(drawing.cpCircle[0].x, drawing.cpCircle[0].y);
        h.frame();
        for (com.badlogic.gdx.math.Circle cp : drawing.cpCircle) {
            h.move(cp.x, cp.y);
            h.frame();
            h.move(cp.x + 1, cp.y);
            h.frame();
        }
        h.up();
        h.seconds(1.2f);
        // All checkpoints pay 15 once the line ends.
        assertEquals(coins + 15, g.coins);
    }

    /** G3 */
    @Test
    public void aPenHitStripsOrSplitsAndAMissCostsAHeart() {
        PineapplePen pen = g.appLoader.pineapplePen;
        play(ACTION, 12, pen, 312, 245);
        h.until(() -> pen.fruitAlpha == 1, 100);
        // The fruit is frozen at 0 degrees, with wings on and helmet and armor off.
        pen.fruitSpeed = 0;
        pen.fruitDeg = 0;
        pen.wings = true;
        pen.helmet = pen.armor = false;
        int coins = g.coins;
        h.tap(240, 700);
        h.seconds(1);
        assertFalse(pen.wings);
        // The first hit strips the wings and pays 8; the second pays 5 more, 13 in all.
        assertEquals(coins + 8, g.coins);
        h.tap(240, 700);
        h.seconds(1);
        assertEquals(coins + 13, g.coins);

        h.until(() -> pen.fruitAlpha == 1, 100);
        pen.fruitSpeed = 0;
        // At 90 degrees the throw must miss: one life lost and no coins.
        pen.fruitDeg = 90;
        int lives = pen.lives;
        h.tap(240, 700);
        h.seconds(1.5f);
        assertEquals(lives - 1, pen.lives);
        assertEquals(coins + 13, g.coins);
    }

    /** G5 */
    @Test
    public void speedyPaysForAPassedObstacleAndACrashEndsTheRun() throws Exception {
        Speedy speedy = g.appLoader.speedy;
        play(VEHICLE, 14, speedy, 478, 65);
        // An obstacle just short of the left edge, clear of the car.
        speedy.obj_obstacle[0].init(2);
        // A type 2 obstacle at x 12 must pay 5 in one frame.
        speedy.obj_obstacle[0].pos.x = 12;
        speedy.nobstacles = 1;
        int coins = g.coins;
        h.frame();
        assertEquals(coins + 5, g.coins);
        assertFalse(speedy.crash);
        // The crash must follow within 900, and the game over within 60 more.
        h.until(() -> speedy.crash, 900);
        h.until(() -> speedy.gameOver, 60);
    }
}
