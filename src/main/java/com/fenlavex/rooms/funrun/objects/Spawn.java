/*
 * A start marker with no behaviour: update and draw do nothing, and only the debug pass shows it.
 */
package com.fenlavex.rooms.funrun.objects;

import com.fenlavex.rooms.funrun.BaseObject;
import com.fenlavex.rooms.funrun.FunRun;

/**
 * Marks the start; FunRun itself places the racers there.
 */
public class Spawn extends BaseObject {
    float x, y;

    public Spawn(FunRun f, float x, float y) {
        super(f);
        this.x = x;
        this.y = y;
    }

    @Override
    public void update(float delta) {
    }

    @Override
    public void draw() {
    }

    @Override
    public void drawDebug() {
        // A circle of radius 10 at the start point.
        debug.circle(x, y, 10);
    }
}
