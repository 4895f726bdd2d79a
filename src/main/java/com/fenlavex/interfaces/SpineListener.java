package com.fenlavex.interfaces;

/**
 * Receives the names of the events that a spine animation fires.
 */
public interface SpineListener {
    void onEvent(String event);
}
