/*
 * Adds nothing to BasicApp: plain background, exit button and coin counter only.
 */
package com.fenlavex.games;

import com.fenlavex.corgi.Game;
import com.fenlavex.handlers.BasicApp;

public class ChopTree extends BasicApp {
    public ChopTree(Game g) {
        super(g);
    }
}
