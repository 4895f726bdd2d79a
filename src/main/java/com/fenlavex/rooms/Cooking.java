package com.fenlavex.rooms;

import com.fenlavex.corgi.Game;
import com.fenlavex.handlers.BasicApp;

public class Cooking extends BasicApp {
    public boolean fromMainRoom;

    public Cooking(Game g) {
        super(g);
    }

    /**
     * Back to the kitchen when entered from it, otherwise back to the app loader.
     */
    @Override
    public void leave() {
        if (fromMainRoom) {
            fromMainRoom = false;
            g.appTransition.start(Game.APP_TO_MAIN);
        } else super.leave();
    }
}
