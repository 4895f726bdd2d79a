package com.fenlavex.rooms;

import com.fenlavex.corgi.Game;
import com.fenlavex.handlers.BasicApp;

/**
 * Keeps the equipped aquarium items that the shop helper reads.
 */
public class Aquarium extends BasicApp {
    public int left, right, sand, shopFishType;

    public Aquarium(Game g) {
        super(g);
    }
}
