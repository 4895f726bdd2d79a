package com.fenlavex.rooms.doctor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

/**
 * Handles the X-Ray minigame.
 */
public class XRay {

    private float x, y;
    private boolean justTouched, isTouched;
    private float delta;

    private float victoryT;

    /**
     * A value of -1 means no piece is being dragged.
     */
    private int activePiece = -1;
    Random random = new Random();
    /**
     * These four arrays are index-aligned, with one entry per piece.
     */
    boolean[] piecePlaced = new boolean[6];
    Vector2[] piecePos = new Vector2[6];
    Circle[] sideBounds = new Circle[6];
    Circle[] correctPlace = new Circle[6];
    private int level;

    private boolean completedGame;

    /**
     * Whether this game is active or not.
     */
    public boolean active;

    SpriteBatch batch;
    Doctor doctor;
    AssetLoader assets;

    XRay(Doctor doctor)
    {
        batch = doctor.b;
        this.doctor = doctor;
        assets = doctor.a;

        for (int i = 0; i < 6; i++) {
            sideBounds[i] = new Circle();
            piecePos[i] = new Vector2();
            correctPlace[i] = new Circle();
        }
    }

    /**
     * Resets this game to it's original state.
     */
    public void reset()
    {
        activePiece = -1;
        completedGame = false;
        // Chooses level 0, 1 or 2. Any other value passed to setLevel keeps the previous
        // positions, and drawLevel draws no contour.
        setLevel(random.nextInt(3));

        victoryT = -1;

        for (int i = 0; i < 6; i++)
            piecePlaced[i] = false;
    }

    /**
     * Sets the level which determines contour and puzzle piece position.
     * @param level index of the level to set up (0 to 2)
     */
    public void setLevel(int level)
    {
        this.level = level;

        if (level == 0) {
            sideBounds[0].set(70, 80, 70);
            sideBounds[1].set(240, 250, 70);
            sideBounds[2].set(200, 400, 70);
            sideBounds[3].set(215, 90, 70);
            sideBounds[4].set(150, 220, 70);
            sideBounds[5].set(60, 360, 70);
            // Each piece starts centred on its side slot. The same slot is where a wrongly dropped
            // piece returns.
            for (int i = 0; i < 6; i++)
                piecePos[i].set(sideBounds[i].x, sideBounds[i].y);

            correctPlace[0].set(514, 107, 20);
            correctPlace[1].set(428, 251, 20);
            correctPlace[2].set(507, 168, 20);
            correctPlace[3].set(639, 211, 20);
            correctPlace[4].set(500, 335, 20);
            correctPlace[5].set(564, 335, 20);
        }
        else if (level == 1) {
            sideBounds[0].set(70, 80, 70);
            sideBounds[1].set(200, 230, 70);
            sideBounds[2].set(200, 400, 70);
            sideBounds[3].set(215, 90, 70);
            sideBounds[4].set(70, 220, 70);
            sideBounds[5].set(60, 360, 70);
            for (int i = 0; i < 6; i++)
                piecePos[i].set(sideBounds[i].x, sideBounds[i].y);

            correctPlace[0].set(358, 212, 20);
            correctPlace[1].set(436, 234, 20);
            correctPlace[2].set(490, 203, 20);
            correctPlace[3].set(627, 224, 20);
            correctPlace[4].set(715, 217, 20);
            correctPlace[5].set(765, 221, 20);
        }
        else if (level == 2) {
            sideBounds[0].set(70, 80, 70);
            sideBounds[1].set(220, 190, 70);
            sideBounds[2].set(200, 400, 70);
            sideBounds[3].set(205, 90, 70);
            sideBounds[4].set(70, 220, 70);
            sideBounds[5].set(80, 360, 70);
            for (int i = 0; i < 6; i++)
                piecePos[i].set(sideBounds[i].x, sideBounds[i].y);

            correctPlace[0].set(413, 114, 20);
            correctPlace[1].set(583, 173, 20);
            correctPlace[2].set(691, 208, 20);
            correctPlace[3].set(421, 258, 20);
            correctPlace[4].set(434, 365, 20);
            correctPlace[5].set(655, 349, 20);
        }
    }

    /**
     * Every tick, update the generic input variables and then update the game.
     * @param delta used for animations
     */
    public void update(float delta)
    {
        this.delta = delta;

        // Maps the pointer from screen pixels to the fixed 800x480 space, flipping y because input
        // y grows downward. On a 1600x960 screen, a touch at (400, 160) gives x = 200 and y = (960
        // - 160) * 480 / 960 = 400.
        x = (float)Gdx.input.getX() * 800 / (float)Gdx.graphics.getWidth();
        y = (float)(Gdx.graphics.getHeight() - Gdx.input.getY()) * 480 / (float)Gdx.graphics.getHeight();
        justTouched = Gdx.input.justTouched();
        isTouched = Gdx.input.isTouched();

        // Exit out of game
        if (justTouched)
            if (doctor.exitCirc.contains(x, y))
                victoryT = 1;

        // Input is handled before drawing, so a drop or snap-back shows in the same frame.
        drawPieces();
        drawGame();

        // Count down the fade and leave the minigame once it has finished
        if (victoryT > -1) {
            victoryT -= delta;
            if (victoryT <= 0) {
                victoryT = 0;
                dispose();
            }
        }
    }

    /**
     * Handles the movement of X-Ray puzzle pieces.
     */
    public void drawPieces()
    {
        // Only an unplaced piece can be picked up. If touch circles overlap, the lowest index
        // wins.
        for (int i = 0; i < 6; i++)
            if (sideBounds[i].contains(x, y) && !piecePlaced[i] && justTouched) {
                activePiece = i;
                break;
            }

        // Drop the piece in either correct or incorrect location based on it's position
        if (!isTouched && activePiece > -1) {
            if (!correctPlace[activePiece].contains(piecePos[activePiece])){
                piecePos[activePiece].x = sideBounds[activePiece].x;
                piecePos[activePiece].y = sideBounds[activePiece].y;
            }
            else {
                piecePos[activePiece].x = correctPlace[activePiece].x;
                piecePos[activePiece].y = correctPlace[activePiece].y;
                piecePlaced[activePiece] = true;
                doctor.g.playSound(assets.skeletonS);
                checkForVictory();
            }

            activePiece = -1;
        }

        // piecePos is the piece centre, because drawLevel offsets each sprite by half its drawn
        // size.
        if (activePiece > -1 && isTouched)
            piecePos[activePiece].set(x, y);
    }

    /**
     * Draws the body contour and the puzzle pieces pertaining to said contour.
     */
    public void drawGame()
    {
        // Setup Sprite Batch
        batch.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
        batch.begin();

        // Fade out if we are done with minigame
        if (victoryT >= 0) {
            // Victory sets victoryT to 1.5, and alpha is clamped at 1. The scene stays fully
            // opaque for the first 0.5 seconds, then fades over the last second.
            float alpha = victoryT > 1 ? 1 : victoryT;
            batch.setColor(1,1,1,alpha);
        }

        // Draw X-Ray background image
        if (victoryT == -1)
            batch.disableBlending();
        batch.draw(assets.xrayR, 0, 0, 800, 480);

        if (victoryT == -1)
            batch.enableBlending();
        drawLevel();

        // Draw exit button
        batch.setColor(1,1,1,1);
        doctor.m.drawTexture(doctor.g.a.button_exitR, doctor.exitCirc.x, doctor.exitCirc.y);

        batch.end();
    }

    /**
     * Marks the game as completed and starts the fade out once all puzzle pieces are placed.
     */
    public void checkForVictory()
    {
        // Count how many pieces have been completed
        int count = 0;
        // The game is won only when all six pieces are placed. Victory starts a 1.5-second fade.
        for (int i = 0; i < 6; i++)
            if (piecePlaced[i])
                count++;

        // All pieces have been placed
        if (count >= 6) {
            victoryT = 1.5f;
            completedGame = true;
        }
    }

    /**
     * Draws the specified level's puzzle piece art and contour art.
     */
    public void drawLevel()
    {
        if (level == 0) {
            // Draw hand contour
            batch.draw(assets.contourHandR, 392, 45,
                    assets.w(assets.contourHandR) * 2, assets.h(assets.contourHandR) * 2);

            // Draw puzzle pieces
            for (int i = 0; i < 6; i++) {
                // If the piece is being dragged or has been placed then draw full size
                if (activePiece == i || piecePlaced[i])
                    batch.draw(assets.handR[i], piecePos[i].x - assets.w(assets.handR[i]),
                            piecePos[i].y - assets.h(assets.handR[i]),
                            assets.w(assets.handR[i]) * 2, assets.h(assets.handR[i]) * 2);
                // Otherwise draw it smaller at the side
                else
                    batch.draw(assets.handR[i], piecePos[i].x - 0.75f * assets.w(assets.handR[i]),
                            piecePos[i].y - 0.75f * assets.h(assets.handR[i]),
                            assets.w(assets.handR[i]) * 1.5f, assets.h(assets.handR[i]) * 1.5f);
            }
        }
        else if (level == 1) {
            // Draw bones contour
            batch.draw(assets.contourBonesR, 287, 105,
                    assets.w(assets.contourBonesR) * 2, assets.h(assets.contourBonesR) * 2);

            // Draw puzzle pieces
            for (int i = 0; i < 6; i++) {
                // If the piece is being dragged or has been placed then draw full size
                if (activePiece == i || piecePlaced[i])
                    batch.draw(assets.boneR[i], piecePos[i].x - assets.w(assets.boneR[i]),
                            piecePos[i].y - assets.h(assets.boneR[i]),
                            assets.w(assets.boneR[i]) * 2, assets.h(assets.boneR[i]) * 2);
                // Otherwise draw it smaller at the side
                else
                    batch.draw(assets.boneR[i], piecePos[i].x - 0.75f * assets.w(assets.boneR[i]),
                            piecePos[i].y - 0.75f * assets.h(assets.boneR[i]),
                            assets.w(assets.boneR[i]) * 1.5f, assets.h(assets.boneR[i]) * 1.5f);
            }
        }
        else if (level == 2) {
            // Draw chest contour
            batch.draw(assets.contourChestR, 300, 63,
                    assets.w(assets.contourChestR) * 2, assets.h(assets.contourChestR) * 2);

            // Draw puzzle pieces
            for (int i = 0; i < 6; i++) {
                // If the piece is being dragged or has been placed then draw full size
                if (activePiece == i || piecePlaced[i])
                    batch.draw(assets.ribR[i], piecePos[i].x - assets.w(assets.ribR[i]),
                            piecePos[i].y - assets.h(assets.ribR[i]),
                            assets.w(assets.ribR[i]) * 2, assets.h(assets.ribR[i]) * 2);
                // Otherwise draw it smaller at the side
                else
                    batch.draw(assets.ribR[i], piecePos[i].x - 0.6f * assets.w(assets.ribR[i]),
                            piecePos[i].y - 0.6f * assets.h(assets.ribR[i]),
                            assets.w(assets.ribR[i]) * 1.2f, assets.h(assets.ribR[i]) * 1.2f);
            }
        }
    }

    /**
     * Disposes this game.
     */
    public void dispose()
    {
        // Called once the fade ends. It reports the result and then unloads this minigame's
        // assets.
        active = false;
        doctor.leaveMiniGame(completedGame);
        assets.loadXRay(false);
    }
}
