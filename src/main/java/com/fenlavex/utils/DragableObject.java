package com.fenlavex.utils;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fenlavex.corgi.Game;
import com.fenlavex.interfaces.DragableListener;

/**
 * An object the player drags by touch. When the touch is released the listener is told where it
 * was let go, and the object glides back to its origin.
 */
public class DragableObject {
    static final float RETURN_SPEED = 12;

    Game g;
    DragableListener listener;
    float x, y, origX, origY;
    public boolean draging, atOrigin = true;
    boolean active;

    public DragableObject(Game g) {
        this(g, 0, 0);
    }

    public DragableObject(Game g, float origX, float origY) {
        this.g = g;
        forcePosition(origX, origY);
    }

    public void setListener(DragableListener listener) {
        this.listener = listener;
    }

    public void update(float delta, float touchX, float touchY, boolean isTouched) {
        if (draging) {
            if (isTouched) {
                x = touchX;
                y = touchY;
            } else {
                draging = false;
                if (listener != null) listener.releasedObject(x, y);
            }
        } else if (!atOrigin) {
            float f = Math.min(1, delta * RETURN_SPEED);
            x += (origX - x) * f;
            y += (origY - y) * f;
            if (Tools.dst(x, y, origX, origY) < 1) reset();
        }
    }

    public void startDraging() {
        draging = true;
        atOrigin = false;
    }

    public boolean draging() {
        return draging;
    }

    public boolean atOrigin() {
        return atOrigin;
    }

    /**
     * Back at the origin at once, no longer dragged.
     */
    public void reset() {
        x = origX;
        y = origY;
        draging = false;
        atOrigin = true;
    }

    /**
     * Moves the origin, and the object with it.
     */
    public void forcePosition(float x, float y) {
        origX = x;
        origY = y;
        reset();
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getOrigX() {
        return origX;
    }

    public float getOrigY() {
        return origY;
    }

    /**
     * Active while set so, and always while dragged.
     */
    public boolean active() {
        return active || draging;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void draw(TextureRegion r, float scale, float rotation) {
        g.m.drawTexture(r, x, y, scale, rotation);
    }

    public void draw(TextureRegion r, float offsetX, float offsetY, float scale, float rotation) {
        g.m.drawTexture(r, x + offsetX, y + offsetY, scale, rotation);
    }
}
