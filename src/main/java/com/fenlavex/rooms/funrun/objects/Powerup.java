package com.fenlavex.rooms.funrun.objects;

import com.fenlavex.rooms.funrun.Dummy;
import com.fenlavex.rooms.funrun.FunRun;
import com.fenlavex.rooms.funrun.Player;

/**
 * A pickup box: a racer that touches it gets a powerup roll. The box is gone for a few seconds
 * after each pickup.
 */
public class Powerup extends Trigger {
    static final float HIDDEN_TIME = 4;

    float hiddenT;

    public Powerup(FunRun f, float x, float y) {
        super(f);
        setBounds(f.powerupPickupR, x, y);
    }

    @Override
    public void update(float delta) {
        if (hiddenT > 0) hiddenT -= delta;
        else super.update(delta);
    }

    @Override
    void onPlayer(Player p) {
        p.collectedPowerup();
        hiddenT = HIDDEN_TIME;
    }

    @Override
    void onDummy(Dummy d) {
        d.collectedPowerup();
        hiddenT = HIDDEN_TIME;
    }

    @Override
    public void draw() {
        if (hiddenT <= 0) b.draw(f.powerupPickupR, bounds.x, bounds.y);
    }
}
