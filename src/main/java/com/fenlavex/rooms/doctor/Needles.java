/*
 * A timed tapping mini-game: a needle icon of one of three random types slides right along a top
 * bar, and the player must tap the matching column below while it passes the bar's centre. Each
 * frame, update maps input into an 800x480 world, advances the timers, draws through drawGame,
 * then moves the needle and checks for a hit. Five hits start a 1.5 s fade and a tap on the exit
 * circle starts a 1 s fade. When the fade reaches zero, dispose reports the result to
 * game.leaveMiniGame, and reset prepares the state for a new round.
 */
package com.fenlavex.rooms.doctor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;

import java.util.Random;

public class Needles {
    Random gen;
    Doctor game;
    AssetLoader assets;

    private float x,y;
    private float delta;
    private float fadeAlpha;

    /**
     * Seconds left before the needle starts moving. Both reset and each hit set it to 1.
     */
    private float startT;
    /**
     * Alpha of the "correct" graphic. A hit sets it to 1, and it falls by 0.7 per second, so it
     * vanishes after about 1.4 s.
     */
    private float correctAlpha;

    private float needleX;
    private float needleY;
    /**
     * On a hit this becomes 50 and needleY climbs to it. Once it arrives, the target drops to 0 so
     * the column sinks back.
     */
    private float needleTarget;

    private float needleAlpha;
    /**
     * Column index (0 to 2) whose drawing is raised by needleY in drawLevel.
     */
    private int needleToMove;

    public boolean active;
    private boolean completedGame;

    SpriteBatch batch;
    /**
     * -1 while playing. A value of zero or more is the remaining fade time, and dispose runs when
     * it reaches 0.
     */
    private float victoryT;
    private int successful;
    private int patientColor;


    protected final static float[] PINK = {227f/255f, 155f/255f, 213f/255f};
    protected final static float[] GREEN = {205f/255f, 222f/255f, 135f/255f};
    protected final static float[] BLUE = {114f/255f, 154f/255f, 217f/255f};
    protected final static float[] YELLOW = {255f/255f, 227f/255f, 117f/255f};

    /**
     * Indexed by patientColor, so only values 0 to 3 are valid here.
     */
    protected final static float[][] COLOR = {YELLOW, BLUE, GREEN, PINK};
    private boolean justTouched;
    private boolean isTouched;
    private float pulse;

    Circle exitCircle;

    Rectangle type0Needle;
    Rectangle type1Needle;
    Rectangle type2Needle;
    private int type;

    Needles(Doctor game){
        gen = new Random();
        this.batch = game.b;
        this.game = game;
        this.assets = game.a;

        needleAlpha = 1f;
        exitCircle  = new Circle(765, 446, 30);


        // Tap zones for the three columns in world coordinates, each 123 wide and reaching up to y
        // 285.
        type0Needle = new Rectangle(118, 0, 123, 285);
        type1Needle = new Rectangle(330, 0, 123, 285);
        type2Needle = new Rectangle(549, 0, 123, 285);
    }

    public void reset(int patientColor){
        this.patientColor = patientColor;
        completedGame = false;
        victoryT = -1;
        successful = 0;
        this.type = gen.nextInt(3);
        needleX = 120;
        startT = 1;
    }

    public void update(float delta){
        this.delta = delta;
        // map screen coordinates to the 800x480 world
        x = Gdx.input.getX() * 800f / Gdx.graphics.getWidth();
        // Input's origin is top-left, so y is flipped. On a 1600x960 screen, a touch at (800, 240)
        // maps to (400, 360).
        y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 480f / Gdx.graphics.getHeight();

        justTouched = Gdx.input.justTouched();
        isTouched = Gdx.input.isTouched();


        if (justTouched) {
            if (exitCircle.contains(x,y)){
                // This path leaves completedGame false, so after the 1 s fade dispose reports an
                // unfinished game.
                victoryT = 1;
            }
        }

        startT -= delta;
        if (correctAlpha > 0){
            correctAlpha -= 0.7f*delta;
            if (correctAlpha < 0){
                correctAlpha = 0;
            }
        }

        // Drawing comes before movement, so each frame shows the positions from the previous
        // frame.
        drawGame();

        if (startT < 0) {
            // 560 px from 120 to 680 takes about 2.15 s. A needle that passes unhit is replaced by
            // resetNeedle with no penalty.
            needleX += 260*delta;
        }
        if (needleX > 680){
            resetNeedle();
        }
        // On the frame needleY reaches the target, the target becomes 0, so the block below starts
        // the descent in that same frame.
        if (needleY < needleTarget){
            needleY += 200*delta;
            if (needleY >= needleTarget){
                needleY = needleTarget;
                needleTarget = 0;
            }
        }
        if (needleY > needleTarget){
            needleY -= 150*delta;
            if (needleY <= needleTarget){
                needleY = needleTarget;
            }
        }

        // The hit window is 60 px around the bar centre at 400. At 260 px/s that is about 0.23 s.
        // justTouched is true on only one frame, so the tap must land while the needle is inside
        // the window. The needle is hidden, and cannot score, during the closing fade.
        if (victoryT == -1 && needleX > 370 && needleX < 430){
            if (correctNeedle()){
                game.g.playSound(assets.needleS);
                successful++;
                startT = 1;
                // This must come before resetNeedle, which replaces type with the next needle's
                // type.
                needleToMove = type;
                needleTarget = 50;
                correctAlpha = 1;
                resetNeedle();
                // On the fifth hit, fadeAlpha is clamped to 1 for the first 0.5 s and then follows
                // the remaining time.
                if (successful >= 5){
                    victoryT = 1.5f;
                    completedGame = true;
                }
            }
        }

        if (victoryT > -1){
            victoryT -= delta;
            if (victoryT <= 0){
                victoryT = 0;
                dispose();
            }
        }

    }

    void resetNeedle(){
        needleX = 120;
        type = gen.nextInt(3);
    }

    /**
     * Returns true only on the frame of a tap that lands inside the rectangle of the current type.
     * Taps in other columns do nothing.
     */
    boolean correctNeedle(){
        if (justTouched){
            if (type == 0){
                if (type0Needle.contains(x,y)){
                    return true;
                }
            }else if (type == 1){
                if (type1Needle.contains(x,y)){
                    return true;
                }
            }else if (type == 2){
                if (type2Needle.contains(x,y)){
                    return true;
                }
            }
        }


        return false;
    }


    public void drawGame(){
        // This fixes the projection to the same 800x480 world that update maps touches into.
        batch.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);

        batch.begin();

        // For example, a victoryT of 1.5 gives 1, and 0.4 gives 0.4. While playing, the -1 value
        // is never used as an alpha.
        fadeAlpha = victoryT;
        if (victoryT > 1)
            fadeAlpha = 1;

        if (victoryT >= 0)
            batch.setColor(COLOR[patientColor][0], COLOR[patientColor][1], COLOR[patientColor][2], fadeAlpha);
        else
            batch.setColor(COLOR[patientColor][0], COLOR[patientColor][1], COLOR[patientColor][2], 1);

        // The opaque, patient-tinted background is drawn without blending while playing, and
        // blending is turned back on right after.
        if (victoryT == -1)
            batch.disableBlending();

        batch.draw(assets.skinR, 0, 0, 800, 480);

        if (victoryT == -1)
            batch.enableBlending();

        setFadeAlpha();
        drawLevel();

        if (victoryT == -1)
            drawNeedle();

        // Drawn every frame; it is invisible once correctAlpha is back to 0.
        batch.setColor(1, 1, 1, correctAlpha);
        batch.draw(assets.correctR, 400 - assets.w(assets.correctR)/2, 220, assets.w(assets.correctR), assets.h(assets.correctR));
        setFadeAlpha();
        batch.draw(assets.needleAreaR, 400 - assets.w(assets.needleAreaR)/2, 353, assets.w(assets.needleAreaR), assets.h(assets.needleAreaR));


        batch.setColor(1,1,1,1);
        game.m.drawTexture(game.g.a.button_exitR, game.exitCirc.x, game.exitCirc.y);

        batch.end();
    }


    /**
     * Resets the tint to white, at full alpha while playing and at fadeAlpha during the fade.
     */
    void setFadeAlpha(){
        if (victoryT < 0)
            batch.setColor(1,1,1,1);
        else
            batch.setColor(1, 1, 1, fadeAlpha);
    }


    public void drawNeedle(){
        // The needle fades in over its first 100 px and out over its last 100 px. At needleX 170
        // and at 630 the alpha is 0.5.
        if (needleX >= 120 && needleX <= 220)
            needleAlpha = (needleX - 120) / 100f;
        else if (needleX >= 580 && needleX <= 680)
            needleAlpha = (100 - (needleX -580) ) / 100f;
        else
            needleAlpha = 1;


        batch.setColor(1,1,1,needleAlpha);
        batch.draw(assets.needleSR[type], needleX - assets.w(assets.needleSR[type])/2 , 420 - assets.h(assets.needleSR[type])/2, assets.w(assets.needleSR[type]), assets.h(assets.needleSR[type]));
    }

    public void drawLevel(){

        batch.draw(assets.needlesBkR, 0, 360, 800, 120);
        batch.draw(assets.needleBarR, 400 - assets.w(assets.needleBarR)/2, 382, assets.w(assets.needleBarR), assets.h(assets.needleBarR));


        // Only the needleToMove column is offset by needleY. The other columns stay at -50.
        if (needleToMove == 0){
            batch.draw(assets.needleLR[0], 180 - assets.w(assets.needleLR[0])/2, -50 + needleY, assets.w(assets.needleLR[0]), assets.h(assets.needleLR[0]));
        }else{
            batch.draw(assets.needleLR[0], 180 - assets.w(assets.needleLR[0])/2 , -50, assets.w(assets.needleLR[0]), assets.h(assets.needleLR[0]));
        }
        if (needleToMove == 1){
            batch.draw(assets.needleLR[1], 400 - assets.w(assets.needleLR[1])/2, -50 + needleY, assets.w(assets.needleLR[1]), assets.h(assets.needleLR[1]));
        }else{
            batch.draw(assets.needleLR[1], 400 - assets.w(assets.needleLR[1])/2 , -50, assets.w(assets.needleLR[1]), assets.h(assets.needleLR[1]));
        }
        if (needleToMove == 2){
            batch.draw(assets.needleLR[2], 620 - assets.w(assets.needleLR[2])/2, -50 + needleY, assets.w(assets.needleLR[2]), assets.h(assets.needleLR[2]));
        }else{
            batch.draw(assets.needleLR[2], 620 - assets.w(assets.needleLR[2])/2 , -50, assets.w(assets.needleLR[2]), assets.h(assets.needleLR[2]));
        }


        if (victoryT >= 0)
            batch.setColor(COLOR[patientColor][0], COLOR[patientColor][1], COLOR[patientColor][2], fadeAlpha);
        else
            batch.setColor(COLOR[patientColor][0], COLOR[patientColor][1], COLOR[patientColor][2], 1);
        // The overlays are hidden once the fade begins.
        if (victoryT == -1) {
            batch.draw(assets.needleOverlayR, 158, 220, 44, 52.5f);
            batch.draw(assets.needleOverlayR, 378, 220, 44, 52.5f);
            batch.draw(assets.needleOverlayR, 598, 220, 44, 52.5f);
        }
        setFadeAlpha();
        batch.draw(assets.needleProgressR, 765, 362, assets.w(assets.needleProgressR), assets.h(assets.needleProgressR));

        game.g.a.font.getData().setScale(0.5f);
        // Copying the batch alpha lets the "n/5" counter fade along with the rest of the scene.
        game.g.a.font.setColor(1, 1, 1, batch.getColor().a);
        game.g.a.font.draw(batch, successful + "/5", 562, 405, 200, 16, false);
    }

    /**
     * Clears active, passes completedGame to the game, then calls assets.loadSkin(false).
     */
    public void dispose(){
        active = false;
        game.leaveMiniGame(completedGame);
        assets.loadSkin(false);
    }
}
