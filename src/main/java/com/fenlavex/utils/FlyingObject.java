/*
 * A floating effect. Update moves it up and sways it sideways, and marks it inactive once time
 * reaches lifetime; meanwhile draw fades it out.
 */
package com.fenlavex.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.fenlavex.corgi.Game;

/**
 * A region that rises and fades out over its lifetime, spinning if asked to. Speed (0..1) sets
 * how fast it rises.
 */
public class FlyingObject {
    Game g;
    TextureRegion r;
    float x, y, scale, lifetime, time, speed, rotation, spinSpeed;
    public boolean active = true;

    public FlyingObject(Game g, TextureRegion r, float x, float y, float scale, float lifetime, boolean spin, float speed) {
        this.g = g;
        this.r = r;
        this.x = x;
        this.y = y;
        this.scale = scale;
        this.lifetime = lifetime;
        this.speed = speed;
        // The spin is a random rate within 180 degrees a second either way; without spin it stays
        // zero.
        if (spin) spinSpeed = MathUtils.random(-180f, 180f);
    }

    public void update(float delta) {
        time += delta;
        // It rises 40 units a second at speed 0 and 120 at speed 1.
        y += delta * (40 + 80 * speed);
        // The sideways velocity swings between plus and minus 20 units a second, one cycle a
        // second.
        x += delta * MathUtils.sinDeg(time * 360) * 20;
        rotation += delta * spinSpeed;
        if (time >= lifetime) active = false;
    }

    public void draw() {
        g.b.setColor(1, 1, 1, MathUtils.clamp(1 - time / lifetime, 0, 1));
        g.m.drawTexture(r, x, y, scale, rotation);
        g.b.setColor(Color.WHITE);
    }
}
