package com.fenlavex.rooms;

import com.fenlavex.corgi.Game;
import com.fenlavex.handlers.BasicApp;

/**
 * Entered from the side menu, so it leaves back to the main room.
 */
public class Closet extends BasicApp {
    public Closet(Game g) {
        super(g);
    }

    public void onCompletedVideoAd() {
    }

    @Override
    public void leave() {
        g.appTransition.start(Game.APP_TO_MAIN);
    }
}
