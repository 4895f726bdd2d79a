/*
 * Adds nothing to BasicApp: plain background, exit button and coin counter only.
 */
package com.fenlavex.rooms;

import com.fenlavex.corgi.Game;
import com.fenlavex.handlers.BasicApp;

public class Evolution extends BasicApp {
    public Evolution(Game g) {
        super(g);
    }
}
