/*
 * Lets the tween engine read and write a Tweenable's fields: getValues fills returnValues and
 * returns how many slots it used, and setValues writes the same slots back.
 */
package com.fenlavex.utils;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * Tween type 0 moves x and type 2 moves x and y.
 */
public class TweenableAccessor implements TweenAccessor<Tweenable> {
    public static final int XY = 2;

    @Override
    public int getValues(Tweenable target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case XY:
                returnValues[0] = target.x;
                returnValues[1] = target.y;
                return 2;
            // Any type other than XY, not only 0, tweens x alone.
            default:
                returnValues[0] = target.x;
                return 1;
        }
    }

    @Override
    public void setValues(Tweenable target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case XY:
                target.x = newValues[0];
                target.y = newValues[1];
                break;
            default:
                target.x = newValues[0];
                break;
        }
    }
}
