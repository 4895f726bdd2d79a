package com.fenlavex.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.fenlavex.corgi.Game;
import com.fenlavex.interfaces.TransitionListener;

/**
 * A full-screen fade to black and back. start(id) fades out; at full black the screen is held for
 * the blackout duration, the listener is told transitionDone(id) once, and the screen fades back
 * in. Speed is how much of the fade passes per second.
 */
public class Transition {
    static final int IDLE = 0, FADE_OUT = 1, BLACKOUT = 2, FADE_IN = 3;

    Game g;
    TransitionListener listener;
    float speed = 2, blackoutDuration, alpha, blackoutT;
    int state = IDLE, id;

    public Transition(Game g) {
        this.g = g;
    }

    public void setListener(TransitionListener listener) {
        this.listener = listener;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setBlackoutDuration(float blackoutDuration) {
        this.blackoutDuration = blackoutDuration;
    }

    public void start() {
        start(0);
    }

    /**
     * Ignored while a transition is already running.
     */
    public void start(int id) {
        if (state != IDLE) return;
        this.id = id;
        state = FADE_OUT;
    }

    public boolean started() {
        return state != IDLE;
    }

    public boolean active() {
        return state != IDLE;
    }

    public void update(float delta) {
        switch (state) {
            case FADE_OUT:
                alpha += delta * speed;
                if (alpha >= 1) {
                    alpha = 1;
                    blackoutT = blackoutDuration;
                    state = BLACKOUT;
                }
                break;
            case BLACKOUT:
                blackoutT -= delta;
                if (blackoutT <= 0) {
                    state = FADE_IN;
                    if (listener != null) listener.transitionDone(id);
                }
                break;
            case FADE_IN:
                alpha -= delta * speed;
                if (alpha <= 0) {
                    alpha = 0;
                    state = IDLE;
                }
                break;
        }
    }

    /**
     * Runs outside any batch: it sets its own projection for the current orientation and begins
     * and ends the batch itself.
     */
    public void draw() {
        if (alpha <= 0) return;
        SpriteBatch b = g.b;
        float w = g.m.portrait ? 480 : 800, h = g.m.portrait ? 800 : 480;
        b.getProjectionMatrix().setToOrtho2D(0, 0, w, h);
        b.begin();
        b.setColor(0, 0, 0, Math.min(alpha, 1));
        b.draw(g.a.whiteR, 0, 0, w, h);
        b.setColor(Color.WHITE);
        b.end();
    }
}
