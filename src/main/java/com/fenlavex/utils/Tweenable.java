package com.fenlavex.utils;

/**
 * A pair of values for the tween engine to animate (see TweenableAccessor).
 */
public class Tweenable {
    float x, y;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}
