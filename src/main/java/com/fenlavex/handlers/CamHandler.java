package com.fenlavex.handlers;

import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * Eases a camera toward a target position and zoom, kept inside the world limits. minX and maxX
 * are the world's horizontal limits as given to setScreenLimits.
 */
public class CamHandler {
    static final float EASE = 0.1f;

    OrthographicCamera cam;
    public float minX, maxX, minY, maxY;
    float targetX, targetY, targetZoom = 1;

    /**
     * Both callers pass smooth true: the camera always eases.
     */
    public CamHandler(OrthographicCamera cam, boolean smooth) {
        this.cam = cam;
        targetX = cam.position.x;
        targetY = cam.position.y;
        targetZoom = cam.zoom;
    }

    public void setScreenLimits(float minX, float maxX, float minY, float maxY) {
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    }

    /**
     * Snaps the camera at once.
     */
    public void setValues(float x, float y) {
        setValues(x, y, cam.zoom);
    }

    public void setValues(float x, float y, float zoom) {
        setTarget(x, y, zoom);
        cam.position.set(x, y, 0);
        cam.zoom = zoom;
    }

    public void setTarget(float x, float y, float zoom) {
        targetX = x;
        targetY = y;
        targetZoom = zoom;
    }

    public void update() {
        cam.zoom += (targetZoom - cam.zoom) * EASE;
        float x = clamp(targetX, minX, maxX, cam.viewportWidth * cam.zoom / 2);
        float y = clamp(targetY, minY, maxY, cam.viewportHeight * cam.zoom / 2);
        cam.position.x += (x - cam.position.x) * EASE;
        cam.position.y += (y - cam.position.y) * EASE;
        cam.update();
    }

    /**
     * Keeps the view's half-size inside [min, max]; a world smaller than the view is centred.
     * Before any limits are set, nothing is clamped.
     */
    static float clamp(float v, float min, float max, float half) {
        if (max <= min) return v;
        if (max - min <= half * 2) return (min + max) / 2;
        return Math.max(min + half, Math.min(max - half, v));
    }

    public OrthographicCamera getCam() {
        return cam;
    }
}
