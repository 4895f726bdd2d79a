/*
 * Until landed, each update pulls velY down by GRAVITY and moves y. Once the point a.h(r)/2 below
 * y is in a blocked or topBlocked tile, y snaps onto that tile's top; below y 0, active is
 * cleared.
 */
package com.fenlavex.rooms.funrun.objects;

import com.fenlavex.rooms.funrun.FunRun;

/**
 * Dropped behind the racer: it falls to the ground and lies there until someone slips on it.
 */
public class BananaPeel extends Projectile {
    static final float GRAVITY = 1500;

    float velY;
    boolean landed;

    public BananaPeel(FunRun f, float x, float y, int owner) {
        super(f, x, y, owner, f.powerupR[FunRun.BANANA]);
        drawOrder = 0;
    }

    @Override
    public void update(float delta) {
        if (!landed) {
            velY -= GRAVITY * delta;
            y += velY * delta;
            float bottom = y - a.h(r) / 2;
            if (f.th.tileContainsProperty(x, bottom, "blocked") || f.th.tileContainsProperty(x, bottom, "topBlocked")) {
                landed = true;
                // E.g. tile height 32 and that point at 70 give row 2, so y becomes 96 + a.h(r)/2.
                y = (f.th.getTileYFromPosY(bottom) + 1) * f.groundLayer.getTileHeight() + a.h(r) / 2;
            } else if (y < 0) active = false;
            placeBounds();
        }
        super.update(delta);
    }
}
