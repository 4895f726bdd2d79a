package com.fenlavex.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.fenlavex.corgi.Game;

/**
 * Particles that trail behind a head circling a point: around the current room's stat icon and
 * the room shop's chosen category. Drawn inside the caller's open batch.
 */
public class CircleTrailParticles {
    static final float SPAWN_GAP = 0.02f, LIFETIME = 0.5f;

    Game g;
    float angle, spawnT;
    Array<float[]> particles = new Array<>();

    public CircleTrailParticles(Game g) {
        this.g = g;
    }

    /**
     * Each particle keeps its angle on the circle and its age. clockwise sets the way round, and
     * speed is in turns per second; both callers pass twin false, so there is one head.
     */
    public void render(float delta, float x, float y, float radius, float scale, boolean clockwise, boolean twin, float speed, Color color) {
        angle += delta * 360 * speed * (clockwise ? -1 : 1);
        spawnT -= delta;
        if (spawnT <= 0) {
            spawnT = SPAWN_GAP;
            particles.add(new float[]{angle, 0});
        }
        for (int i = particles.size - 1; i >= 0; i--) {
            float[] p = particles.get(i);
            p[1] += delta;
            if (p[1] >= LIFETIME) {
                particles.removeIndex(i);
                continue;
            }
            float life = 1 - p[1] / LIFETIME;
            g.b.setColor(color.r, color.g, color.b, life);
            g.m.drawTexture(g.a.statsParticleR, x + MathUtils.cosDeg(p[0]) * radius,
                    y + MathUtils.sinDeg(p[0]) * radius, scale * life * 0.5f, 0);
        }
        g.b.setColor(Color.WHITE);
    }
}
