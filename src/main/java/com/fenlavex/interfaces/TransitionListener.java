package com.fenlavex.interfaces;

/**
 * Told once, at full black, that the transition started with this id has covered the screen.
 */
public interface TransitionListener {
    void transitionDone(int id);
}
