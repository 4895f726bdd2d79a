/*
 * A room screen that adds nothing to BasicApp beyond its Game.
 */
package com.fenlavex.rooms.platformer.screens;

import com.fenlavex.corgi.Game;
import com.fenlavex.handlers.BasicApp;

public class Platformer extends BasicApp {
    public Platformer(Game g) {
        super(g);
    }
}
