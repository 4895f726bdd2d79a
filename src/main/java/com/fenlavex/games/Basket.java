package com.fenlavex.games;

import com.fenlavex.corgi.Game;
import com.fenlavex.handlers.BasicApp;

public class Basket extends BasicApp {
    public Basket(Game g) {
        super(g);
    }

    /**
     * Called on the pet's "basket" animation event. No ball is in play in this frame.
     */
    public void throwBall() {
    }
}
