package com.fenlavex.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.fenlavex.corgi.Game;

/**
 * A coin that bursts out, then flies to the coin counter and is gone (alpha 0) on arrival.
 */
public class Coin {
    static final float BURST_TIME = 0.35f;

    Game g;
    float x, y, velX, velY, time, delay;
    public float alpha = 1, scale;

    public Coin(Game g, float x, float y, float scale, float delay) {
        this.g = g;
        this.x = x;
        this.y = y;
        this.scale = scale;
        this.delay = delay;
        velX = MathUtils.random(-200f, 200f);
        velY = MathUtils.random(50f, 300f);
    }

    public void update(float delta) {
        if (delay > 0) {
            delay -= delta;
            return;
        }
        time += delta;
        if (time < BURST_TIME) {
            x += velX * delta;
            y += velY * delta;
            return;
        }
        // Where the counter was drawn last, in the same space the coin is drawn in.
        float targetX = 74 + g.lastCoinXOffset, targetY = 502 + g.lastCoinYOffset;
        float speed = 600 + (time - BURST_TIME) * 1500;
        float dst = Tools.dst(x, y, targetX, targetY);
        if (dst <= speed * delta) {
            alpha = 0;
            return;
        }
        x += (targetX - x) / dst * speed * delta;
        y += (targetY - y) / dst * speed * delta;
    }

    /**
     * offsetY moves the coin; sizeModifier is added to its scale.
     */
    public void draw(float offsetY, float sizeModifier) {
        if (delay > 0 || alpha <= 0) return;
        g.b.setColor(1, 1, 1, alpha);
        g.m.drawTexture(g.a.coinR[g.coinF], x, y + offsetY, scale + sizeModifier);
        g.b.setColor(Color.WHITE);
    }
}
