/*
 * A shooting minigame scatters 17 bacteria of nine types inside two circles of radius 170, centred
 * at (189, 249) and (595, 249), where they drift and spin. A target type is shown at the top.
 * Tapping a living bacterium of that type plays a sound and kills it; it then fades out and is
 * removed, and each removal counts toward the five needed. After each removal a new target is
 * chosen. Five removals start a 1.5-second closing fade, after which dispose returns control to
 * doctor.
 */
package com.fenlavex.rooms.doctor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

public class Micro {

    Doctor doctor;
    AssetLoader assets;
    SpriteBatch batch;

    public boolean active;
    private boolean isTouched, justTouched;
    private float x, y;
    private float victoryT, delta;
    private boolean completedGame;

    private int targetType;
    private int successful;
    private int level;

    Random gen = new Random();

    Array<Bacteria> bact = new Array<Bacteria>();

    Micro(Doctor doctor){
        this.batch = doctor.b;
        this.doctor = doctor;
        assets = doctor.a;
    }

    public void reset(){
        completedGame = false;
        victoryT = -1;
        successful = 0;

        bact.clear();

        //Add bacteria
        for(int i = 0; i < 17; i++){
            // A random distance and angle give a point in one of the two circles; the coin flip
            // moves x to the right circle's centre, and that side is kept for all of the
            // bacterium's later targets.
            float dist = gen.nextFloat() * 170;
            float randAngle = gen.nextInt(360);
            float x = 189 + MathUtils.cosDeg(randAngle) * dist;
            float y;
            boolean right;
            if(gen.nextBoolean()) {
                x = 595 + MathUtils.cosDeg(randAngle) * dist;
                right = true;
            }else
                right = false;
            y = 249 + dist * MathUtils.sinDeg(randAngle);
            // Types run 0 to 8, matching assets.bactR.
            int t = gen.nextInt(9);
            bact.add(new Bacteria(x, y, right, t, assets.bactR[t], gen.nextInt(360)));
        }

        setNewTarget();
    }

    public void setNewTarget(){
        // Choosing the type of an existing bacterium means the target matches at least one entry
        // in the list when chosen.
        targetType = bact.get(gen.nextInt(bact.size)).type;
    }

    public void update(float delta){
        this.delta = delta;
        //Update
        x = Gdx.input.getX() * 800f / Gdx.graphics.getWidth();
        y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 480f / Gdx.graphics.getHeight();
        justTouched = Gdx.input.justTouched();
        isTouched = Gdx.input.isTouched();

        if(justTouched && doctor.exitCirc.contains(x, y))
            victoryT = 1;


        // Drawing comes before the bacteria move, so each frame shows positions from the previous
        // update.
        drawGame();

        for(int i = bact.size - 1; i >= 0; i--){
            Bacteria temp = bact.get(i);
            temp.update();
            // Only a killed bacterium loses alpha, so reaching zero means a finished shot.
            if(temp.alpha <= 0){
                successful++;
                bact.removeIndex(i);
                setNewTarget();
                // Five removals out of 17 leave twelve bacteria on screen.
                if(successful >= 5){
                    victoryT = 1.5f;
                    completedGame = true;
                }
            }
            // Dying bacteria are excluded, so one cannot be shot twice.
            // Hidden bacteria, during the closing fade, cannot be shot.
            if(justTouched && victoryT == -1 && temp.bounds.contains(x, y) && temp.alive){
                // A wrong type is ignored.
                if(targetType == temp.type){
                    doctor.g.playSound(assets.laserS);
                    temp.kill();
                    break;
                }
            }
        }

        //Victory
        if(victoryT > -1) {
            // A tap on exit sets 1 and completion sets 1.5; both count down to dispose.
            victoryT -= delta;
            if (victoryT <= 0) {
                victoryT = 0;
                dispose();
            }
        }
	}

    //Draw the game separately
    public void drawGame(){
        //Set up camera
        batch.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);

        batch.begin();

        //Set up colour of first background
        if(victoryT >= 0){
            float c = victoryT;
            if(c > 1) c = 1;

            batch.setColor(1, 1, 1, c);
        }

        //Draw the background image; blending is off unless it is fading out
        if(victoryT == -1) batch.disableBlending();
        batch.draw(assets.microR, 0, 0, 800, 480);
        if(victoryT == -1) batch.enableBlending();

        //Draw the level
        drawLevel();

        //Reset the colour
        batch.setColor(1, 1, 1, 1);

        //Draw the exit button
        doctor.m.drawTexture(doctor.g.a.button_exitR, doctor.exitCirc.x, doctor.exitCirc.y);

        batch.end();
    }

    //Draw the level on the screen
    public void drawLevel(){
        //Progress bar
        batch.draw(assets.bactProgressR, 415, 11, assets.w(assets.bactProgressR), assets.h(assets.bactProgressR));
        // The counter takes the batch's alpha so it fades with the scene.
        doctor.g.a.font.getData().setScale(0.5f);
        doctor.g.a.font.setColor(1, 1, 1, batch.getColor().a);
        // Align value 1 centres the text in a 200-wide box starting at 272, so its centre is at x
        // 372.
        doctor.g.a.font.draw(batch, successful + "/5", 272, 55, 200, 1, false);

        //Target image
        batch.draw(assets.bactR[targetType], 374 - assets.w(assets.bactR[targetType]) / 2f, 436 - assets.h(assets.bactR[targetType]) / 2f, assets.w(assets.bactR[targetType]), assets.h(assets.bactR[targetType]));

        //Draw the bacteria
        if(victoryT == -1)
            for(Bacteria temp : bact)
                temp.draw();
    }

    public void dispose(){
        active = false;
        doctor.leaveMiniGame(completedGame);
        assets.loadMicro(false);
    }

    private class Bacteria{
        Vector2 pos = new Vector2(), targetPos = new Vector2();
        int type;
        TextureRegion textureRegion;
        private float alpha;
        boolean alive, right;
        Circle bounds;
        private float rotSpeed, moveSpeed, rotation;

        public Bacteria(float x, float y, boolean right, int type, TextureRegion bactR, int rotation){
            this.right = right;
            this.rotation = rotation;
            pos.set(x, y);
            this.type = type;
            textureRegion = bactR;
            alpha = 1;
            alive = true;
            // The hit circle starts at radius 30 and is set to 35 on every update.
            bounds = new Circle(x, y, 30);

            newTarget();

            // moveSpeed is between 1 and 1.6, rotSpeed between 15 and 55 degrees per second.
            moveSpeed = gen.nextFloat() * 0.6f + 1;
            rotSpeed = gen.nextFloat() * 40 + 15;

        }

        //Update
        public void update(){
            rotation += rotSpeed * delta;

            // Each frame covers delta * moveSpeed of the remaining distance, for example 2% at 60
            // frames per second and speed 1.2, so the bacterium slows as it closes in; a new
            // target is chosen once it is within about 1.6 units.
            pos.lerp(targetPos, delta * moveSpeed);

            //Check if near new target; then make new target
            if(pos.dst2(targetPos) < 2.5f)
                newTarget();

            //Fade out once killed
            if(!alive)
                alpha -= delta * 1.5f;
            // Clamped so the removal check sees exactly zero at worst.
            if(alpha < 0) alpha = 0;

            bounds.set(pos.x, pos.y, 35);
        }

        //Set new target
        public void newTarget(){
            // Uses the same circle formula as reset, on the side chosen at creation.
            float dist = gen.nextFloat() * 170;
            float randAngle = gen.nextInt(360);
            float x = 189 + MathUtils.cosDeg(randAngle) * dist;
            if(right)
                x = 595 + MathUtils.cosDeg(randAngle) * dist;
            float y = 249 + dist * MathUtils.sinDeg(randAngle);
            targetPos.set(x, y);
        }

        public void kill(){
            alive = false;
        }

        //Draw the bacterium
        public void draw(){
            // Resetting alpha to 1 afterwards drops the scene fade, but bacteria are drawn only
            // while no fade runs.
            batch.setColor(1, 1, 1, alpha);
            batch.draw(textureRegion, pos.x - assets.w(textureRegion) / 2f, pos.y - assets.h(textureRegion) / 2f,
                    assets.w(textureRegion) / 2f, assets.h(textureRegion) / 2f, assets.w(textureRegion), assets.h(textureRegion), 1, 1, rotation);
            batch.setColor(1, 1, 1, 1);
        }

    }

}
