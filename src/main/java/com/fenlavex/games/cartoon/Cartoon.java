/*
 * Adds nothing to BasicApp: plain background, exit button and coin counter only.
 */
package com.fenlavex.games.cartoon;

import com.fenlavex.corgi.Game;
import com.fenlavex.handlers.BasicApp;

public class Cartoon extends BasicApp {
    public Cartoon(Game g) {
        super(g);
    }
}
