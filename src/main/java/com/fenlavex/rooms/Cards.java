package com.fenlavex.rooms;

import com.fenlavex.corgi.Game;
import com.fenlavex.handlers.BasicApp;

/**
 * Keeps the card packs won from the mini-game reward bar and from videos.
 */
public class Cards extends BasicApp {
    static final String savePrep = "cards_";
    public int cardsAvailable;

    public Cards(Game g) {
        super(g);
        cardsAvailable = prefs.getInteger(savePrep + "cardsAvailable");
    }

    /**
     * No card collection is there to fill up, so more can always be won.
     */
    public boolean canObtainMoreCards() {
        return true;
    }

    public void onCompletedVideoAd() {
        g.playSound(a.stickers_normalS);
        cardsAvailable += 1;
    }

    @Override
    public void saveData() {
        prefs.putInteger(savePrep + "cardsAvailable", cardsAvailable);
    }
}
