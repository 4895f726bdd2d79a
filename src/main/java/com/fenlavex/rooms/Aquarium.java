package com.fenlavex.rooms;

import com.fenlavex.corgi.Game;
import com.fenlavex.handlers.BasicApp;

/**
 * Keeps the equipped aquarium items that the shop helper reads.
 */
public class Aquarium extends BasicApp {
    static final String savePrep = "aquarium_";
    public int left, right, sand, shopFishType;

    public Aquarium(Game g) {
        super(g);
        left = prefs.getInteger(savePrep + "left");
        right = prefs.getInteger(savePrep + "right");
        sand = prefs.getInteger(savePrep + "sand");
        shopFishType = prefs.getInteger(savePrep + "shopFishType");
    }

    @Override
    public void saveData() {
        prefs.putInteger(savePrep + "left", left);
        prefs.putInteger(savePrep + "right", right);
        prefs.putInteger(savePrep + "sand", sand);
        prefs.putInteger(savePrep + "shopFishType", shopFishType);
    }
}
