/*
 * A room screen that adds nothing to BasicApp beyond its Game.
 */
package com.fenlavex.rooms.outdoors;

import com.fenlavex.corgi.Game;
import com.fenlavex.handlers.BasicApp;

public class Outdoor extends BasicApp {
    public Outdoor(Game g) {
        super(g);
    }
}
