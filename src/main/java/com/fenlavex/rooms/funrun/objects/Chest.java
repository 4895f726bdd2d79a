package com.fenlavex.rooms.funrun.objects;

import com.fenlavex.rooms.funrun.Dummy;
import com.fenlavex.rooms.funrun.FunRun;
import com.fenlavex.rooms.funrun.Player;

/**
 * A chest on the track that opens for the first time the player reaches it and pays its coins.
 * The dummies run past it.
 */
public class Chest extends Trigger {
    public static final int COINS = 25;

    boolean open;

    public Chest(FunRun f, float x, float y) {
        super(f);
        setBounds(f.chestClosedR, x, y);
    }

    @Override
    void onPlayer(Player p) {
        if (open) return;
        open = true;
        f.g.addCoins(COINS);
        f.g.playSound(f.g.a.coinS);
    }

    @Override
    void onDummy(Dummy d) {
    }

    @Override
    public void draw() {
        if (open) {
            b.draw(f.chestOpenBackR, bounds.x, bounds.y);
            b.draw(f.chestOpenFrontR, bounds.x, bounds.y);
        } else b.draw(f.chestClosedR, bounds.x, bounds.y);
    }
}
