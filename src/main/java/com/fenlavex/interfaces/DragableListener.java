package com.fenlavex.interfaces;

/**
 * Told where a dragged object was let go.
 */
public interface DragableListener {
    void releasedObject(float x, float y);
}
