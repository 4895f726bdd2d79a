package com.fenlavex.rooms.funrun.objects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fenlavex.rooms.funrun.Dummy;
import com.fenlavex.rooms.funrun.FunRun;
import com.fenlavex.rooms.funrun.Player;

/**
 * A used powerup. It stuns the first racer it hits, never its owner (99 the player, 0-2 a dummy)
 * nor one already stunned or knocked down, and is gone.
 */
abstract class Projectile extends Trigger {
    static final int PLAYER = 99;
    static final float STUN_TIME = 1.5f;

    int owner;
    TextureRegion r;
    float x, y, rotation;

    Projectile(FunRun f, float x, float y, int owner, TextureRegion r) {
        super(f);
        this.owner = owner;
        this.r = r;
        this.x = x;
        this.y = y;
        drawOrder = 1;
        placeBounds();
    }

    /**
     * Bounds the size of the region, centred on (x, y).
     */
    void placeBounds() {
        bounds.set(x - a.w(r) / 2, y - a.h(r) / 2, a.w(r), a.h(r));
    }

    @Override
    void onPlayer(Player p) {
        if (owner == PLAYER || !active || p.ccDuration > 0 || p.damagedT > 0) return;
        p.incapacitate(STUN_TIME);
        p.showCrashCloud(x, y);
        hit();
    }

    @Override
    void onDummy(Dummy d) {
        if (owner == d.index || !active || d.ccDuration > 0 || d.damagedT > 0) return;
        d.setIncapacitated(STUN_TIME);
        d.showCrashCloud(x, y);
        hit();
    }

    void hit() {
        f.g.playSound(f.itemHitS);
        active = false;
    }

    /**
     * Flying objects end against a wall or off the map.
     */
    boolean outOfTrack() {
        float mapWidth = f.groundLayer.getWidth() * f.groundLayer.getTileWidth();
        return x < 0 || x > mapWidth || f.th.tileContainsProperty(x, y, "blocked");
    }

    @Override
    public void draw() {
        m.drawTexture(r, x, y, 1, rotation);
    }
}
