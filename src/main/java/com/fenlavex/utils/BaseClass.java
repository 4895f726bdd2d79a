package com.fenlavex.utils;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.fenlavex.corgi.Game;
import com.fenlavex.corgi.Main;
import com.fenlavex.interfaces.Communicator;

/**
 * Links every part of the game to the Game and what it holds. x, y, delta, justTouched and
 * isTouched are scratch fields that each subclass refreshes in its own update.
 */
public class BaseClass {
    public Game g;
    public Main m;
    public Assets a;
    public SpriteBatch b;
    public Preferences prefs;
    public Communicator communicator;

    public float delta, x, y;
    public boolean justTouched, isTouched;

    public BaseClass(Game g) {
        this.g = g;
        m = g.m;
        a = g.a;
        b = g.b;
        prefs = g.prefs;
        communicator = g.communicator;
    }
}
