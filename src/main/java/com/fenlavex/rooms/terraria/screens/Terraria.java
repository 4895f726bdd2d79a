/*
 * A room screen that adds nothing to BasicApp beyond its Game.
 */
package com.fenlavex.rooms.terraria.screens;

import com.fenlavex.corgi.Game;
import com.fenlavex.handlers.BasicApp;

public class Terraria extends BasicApp {
    public Terraria(Game g) {
        super(g);
    }
}
