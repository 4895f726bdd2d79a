/*
 * Adds nothing to BasicApp: plain background, exit button and coin counter only.
 */
package com.fenlavex.rooms.bomber;

import com.fenlavex.corgi.Game;
import com.fenlavex.handlers.BasicApp;

public class Bomber extends BasicApp {
    public Bomber(Game g) {
        super(g);
    }
}
