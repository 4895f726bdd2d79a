package com.fenlavex.rooms.funrun.objects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.fenlavex.rooms.funrun.BaseObject;
import com.fenlavex.rooms.funrun.Dummy;
import com.fenlavex.rooms.funrun.FunRun;
import com.fenlavex.rooms.funrun.Player;

/**
 * An object that acts on every racer touching its bounds, the player and the dummies alike, so
 * that the dummies' recorded runs meet the same track the player does.
 */
abstract class Trigger extends BaseObject {
    public Rectangle bounds = new Rectangle();

    Trigger(FunRun f) {
        super(f);
    }

    /**
     * Bounds the size of the region, standing on its bottom centre (x, y).
     */
    void setBounds(TextureRegion r, float x, float y) {
        bounds.set(x - a.w(r) / 2, y, a.w(r), a.h(r));
    }

    @Override
    public void update(float delta) {
        if (f.player.bounds.overlaps(bounds)) onPlayer(f.player);
        for (Dummy d : f.dummies) {
            if (d.bounds.overlaps(bounds)) onDummy(d);
        }
    }

    abstract void onPlayer(Player p);

    abstract void onDummy(Dummy d);

    @Override
    public void drawDebug() {
        debug.rect(bounds.x, bounds.y, bounds.width, bounds.height);
    }
}
