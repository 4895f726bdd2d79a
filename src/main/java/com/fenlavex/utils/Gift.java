package com.fenlavex.utils;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.fenlavex.corgi.Game;

/**
 * The gift that turns up every 12 hours, hidden in one of the three rooms (0 kitchen, 1 bathroom,
 * 2 bedroom). A tap on it in that room opens it for its coins.
 */
public class Gift {
    static final float COOLDOWN = 12 * 60 * 60;
    public static final int REWARD = 100;
    static final float[][] SPOTS = {{400, 120}, {420, 110}, {150, 120}};

    Game g;
    SpineObject spine;
    public boolean active;
    public Circle bounds = new Circle();
    int room;

    public Gift(Game g) {
        this.g = g;
        spine = new SpineObject(g, g.a.giftD);
        active = g.prefs.getBoolean("gift_active");
        place(g.prefs.getInteger("gift_room"));
    }

    void place(int room) {
        this.room = room;
        bounds.set(SPOTS[room][0], SPOTS[room][1] + 40, 60);
    }

    public void activate() {
        active = true;
        place(MathUtils.random(2));
    }

    /**
     * A new gift comes once the main room's timer passes the cooldown during play too.
     */
    public void update(float delta) {
        if (!active && g.mainRoom.giftT >= COOLDOWN) {
            g.mainRoom.giftT = 0;
            activate();
        }
    }

    public void draw(int room, float offsetX) {
        if (!active || room != this.room) return;
        spine.setPosition(SPOTS[room][0] + offsetX, SPOTS[room][1]);
        spine.render(g.delta);
    }

    public void onTap(int room) {
        if (!active || room != this.room) return;
        active = false;
        g.playSound(g.a.openGiftS);
        g.addCoins(REWARD);
        g.coinArray.add(new Coin(g, bounds.x, bounds.y, 0.5f, 0));
    }

    public void saveData() {
        g.prefs.putBoolean("gift_active", active);
        g.prefs.putInteger("gift_room", room);
    }
}
