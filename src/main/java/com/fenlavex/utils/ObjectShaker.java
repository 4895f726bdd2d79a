package com.fenlavex.utils;

import com.badlogic.gdx.math.MathUtils;

/**
 * A small wobble that runs over time: offset swings between -1 and 1.
 */
public class ObjectShaker {
    float time;
    public float offset;

    public void update(float delta) {
        time += delta;
        offset = MathUtils.sin(time * 20);
    }
}
