/*
 * Declares two callbacks without arguments; each implementer decides what they do.
 */
package com.fenlavex.interfaces;

public interface MiniGameListener {
    void onPlay();
    void onLeave();
}
