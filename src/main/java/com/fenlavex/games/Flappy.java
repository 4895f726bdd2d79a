/*
 * Adds nothing to BasicApp: plain background, exit button and coin counter only.
 */
package com.fenlavex.games;

import com.fenlavex.corgi.Game;
import com.fenlavex.handlers.BasicApp;

public class Flappy extends BasicApp {
    public Flappy(Game g) {
        super(g);
    }
}
