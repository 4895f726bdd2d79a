/*
 * Loads one smoke particle effect from internal assets and replays it on request:
 * createHouseEffect resets and restarts it at a fixed world position, and draw advances and
 * renders it each frame until it completes.
 */
package com.fenlavex.rooms.zoo2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

public class Particles {

    //Particle effect
    ParticleEffectPool effectPool;
    Array<ParticleEffectPool.PooledEffect> effects = new Array();

    ParticleEffect smoke;

    float diamondX;
    float diamondY;


    Zoo2 zoo;
    SpriteBatch batch;

    protected static final int MAX_EFFECTS = 40;

    public Particles(final Zoo2 zooClass) {
        zoo = zooClass;
        batch = zoo.b;

        smoke = new ParticleEffect();
        // The second path is the directory the effect's images are loaded from.
        smoke.load(Gdx.files.internal("rooms/zoo2/data/particle"), Gdx.files.internal("rooms/zoo2/data"));



    }

    public void createHouseEffect() {
        smoke.reset();

        //set position
        smoke.setPosition(1500, 1530);


        smoke.start();
    }

    public void draw(float delta) {

        if(!smoke.isComplete()) {
            smoke.draw(batch, delta);
        }

    }
}
