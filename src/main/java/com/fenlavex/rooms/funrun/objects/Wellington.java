/*
 * A boot projectile that flies straight at 700 units a second for at most three seconds, about
 * 2100 units.
 */
package com.fenlavex.rooms.funrun.objects;

import com.fenlavex.rooms.funrun.FunRun;

/**
 * A thrown boot: fast and spinning, straight ahead.
 */
public class Wellington extends Projectile {
    static final float SPEED = 700, LIFETIME = 3;

    float velX, time;

    public Wellington(FunRun f, float x, float y, int owner, boolean right) {
        super(f, x, y, owner, f.powerupR[FunRun.WELLINGTON]);
        velX = right ? SPEED : -SPEED;
    }

    @Override
    public void update(float delta) {
        time += delta;
        x += velX * delta;
        // It spins two turns a second; moving right the angle falls, moving left it rises.
        rotation -= Math.signum(velX) * 720 * delta;
        placeBounds();
        if (outOfTrack() || time > LIFETIME) active = false;
        else super.update(delta);
    }
}
