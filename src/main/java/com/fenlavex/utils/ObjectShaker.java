package com.fenlavex.utils;

/**
 * The hoop's shaker: Highschool builds it and updates it each frame, and reads nothing from it, so
 * it keeps no state.
 */
public class ObjectShaker {
    public void update(float delta) {
    }
}
