/*
 * A projectile that moves straight at 380 units a second and bobs up and down, ending off the
 * track or after six seconds.
 */
package com.fenlavex.rooms.funrun.objects;

import com.badlogic.gdx.math.MathUtils;
import com.fenlavex.rooms.funrun.FunRun;

/**
 * A duck that paddles along the track, bobbing.
 */
public class Duck extends Projectile {
    static final float SPEED = 380, LIFETIME = 6;

    float velX, time, baseY;

    public Duck(FunRun f, float x, float y, int owner, boolean right) {
        super(f, x, y, owner, f.powerupR[FunRun.DUCK]);
        velX = right ? SPEED : -SPEED;
        baseY = y;
    }

    @Override
    public void update(float delta) {
        time += delta;
        x += velX * delta;
        // The bob swings 6 units above and below the launch height, one cycle about every 0.63
        // seconds.
        y = baseY + MathUtils.sin(time * 10) * 6;
        placeBounds();
        if (outOfTrack() || time > LIFETIME) active = false;
        else super.update(delta);
    }
}
