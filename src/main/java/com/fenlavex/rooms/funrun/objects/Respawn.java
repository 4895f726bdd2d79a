package com.fenlavex.rooms.funrun.objects;

import com.fenlavex.rooms.funrun.Dummy;
import com.fenlavex.rooms.funrun.FunRun;
import com.fenlavex.rooms.funrun.Player;

/**
 * A checkpoint: a racer that passes it comes back here after a fall, unless it has reached a
 * later one. bounds.x is the checkpoint's centre and bounds.y its ground.
 */
public class Respawn extends Trigger {
    static final float HEIGHT = 200;

    public int id;
    boolean reached;

    public Respawn(FunRun f, float x, float y, int id) {
        super(f);
        this.id = id;
        bounds.set(x, y, 1, HEIGHT);
    }

    @Override
    void onPlayer(Player p) {
        if (p.lastRespawn != null && p.lastRespawn.id >= id) return;
        p.lastRespawn = this;
        reached = true;
        f.g.playSound(f.respawnS);
    }

    @Override
    void onDummy(Dummy d) {
        if (d.lastRespawn != null && d.lastRespawn.id >= id) return;
        d.setRespawn(this);
        f.dummyControllers.get(f.dummies.indexOf(d, true)).setRespawn();
    }

    /**
     * The flag is raised once the player has reached it.
     */
    @Override
    public void draw() {
        b.draw(f.flagPoleR, bounds.x - a.w(f.flagPoleR) / 2, bounds.y);
        float flagY = reached ? a.h(f.flagPoleR) - a.h(f.flagR) : 0;
        b.draw(f.flagR, bounds.x, bounds.y + flagY);
    }
}
