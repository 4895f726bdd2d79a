package com.fenlavex.utils;

import com.badlogic.gdx.math.Circle;
import com.fenlavex.corgi.Game;
import com.fenlavex.corgi.MainRoom;

/**
 * A poop on the bathroom floor, in slot 0 (behind the pet) or 1 (in front), with flies buzzing
 * over it. A tap cleans it: it shrinks away to scale 0.
 */
public class Poop {
    // Below the pet, clear of the room buttons, the sponge and the brush.
    static final float[][] SPOTS = {{190, 168}, {290, 168}};

    Game g;
    public int index;
    public boolean inFront;
    public float scale = 1;
    boolean cleaning;
    float flyT;
    Circle bounds;

    public Poop(Game g, int index) {
        this.g = g;
        this.index = index;
        inFront = index == 1;
        bounds = new Circle(SPOTS[index][0], SPOTS[index][1], 35);
    }

    public void update() {
        flyT += g.delta;
        if (cleaning) {
            scale -= g.delta * 3;
        } else if (g.m.justTouched && g.mainRoom.room == MainRoom.BATHROOM && !g.mainRoom.changingRoom
                && bounds.contains(g.m.x, g.m.y)) {
            cleaning = true;
            g.playSound(g.a.popS);
        }
    }

    public void draw(float worldX) {
        if (scale <= 0) return;
        float x = SPOTS[index][0] + worldX, y = SPOTS[index][1];
        g.m.drawTexture(g.a.poopR, x, y, scale, 0);
        g.m.drawTexture(g.a.flyR[(int) (flyT * 20) % 2], x + (float) Math.sin(flyT * 3) * 30,
                y + 50 + (float) Math.cos(flyT * 5) * 10, scale, 0);
    }
}
