package com.fenlavex.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fenlavex.corgi.Game;

/**
 * A copy of a region that floats up and fades away.
 */
public class Ghost {
    Game g;
    TextureRegion r;
    float x, y, scale = 1;
    public float alpha = 1;

    public Ghost(Game g, float x, float y, TextureRegion r) {
        this.g = g;
        this.x = x;
        this.y = y;
        this.r = r;
    }

    public void update(float delta) {
        y += delta * 60;
        scale += delta * 0.5f;
        alpha -= delta * 1.5f;
    }

    /**
     * Drawn from the region's bottom centre, as the fridge draws its foods.
     */
    public void draw(float offsetX, float offsetY) {
        if (alpha <= 0) return;
        g.b.setColor(1, 1, 1, alpha);
        g.m.drawTexture(r, x + offsetX, y + offsetY + g.a.h(r) / 2, scale, 0);
        g.b.setColor(Color.WHITE);
    }
}
