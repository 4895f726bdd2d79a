/*
 * Adds nothing to BasicApp: plain background, exit button and coin counter only.
 */
package com.fenlavex.rooms;

import com.fenlavex.corgi.Game;
import com.fenlavex.handlers.BasicApp;

public class Blocks extends BasicApp {
    public Blocks(Game g) {
        super(g);
    }
}
