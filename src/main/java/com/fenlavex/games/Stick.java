/*
 * Adds nothing to BasicApp: plain background, exit button and coin counter only.
 */
package com.fenlavex.games;

import com.fenlavex.corgi.Game;
import com.fenlavex.handlers.BasicApp;

public class Stick extends BasicApp {
    public Stick(Game g) {
        super(g);
    }
}
