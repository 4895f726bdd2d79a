/*
 * Spikes that call damaged on the player or on any dummy overlapping them.
 */
package com.fenlavex.rooms.funrun.objects;

import com.fenlavex.rooms.funrun.Dummy;
import com.fenlavex.rooms.funrun.FunRun;
import com.fenlavex.rooms.funrun.Player;

/**
 * Spikes: a racer that touches them is knocked down and respawns.
 */
public class Trap extends Trigger {
    public Trap(FunRun f, float x, float y) {
        super(f);
        setBounds(f.spikesR, x, y);
    }

    /**
     * Trap keeps no state and checks nothing, so this runs on every update the racer still
     * overlaps.
     */
    @Override
    void onPlayer(Player p) {
        p.damaged();
    }

    @Override
    void onDummy(Dummy d) {
        d.damaged();
    }

    @Override
    public void draw() {
        b.draw(f.spikesR, bounds.x, bounds.y);
    }
}
