/*
 * A spring pad. When a racer that is not rising overlaps it, the racer's upward velocity is set to
 * force, and a short bounce starts that draw uses to stretch the pad and lift its top.
 */
package com.fenlavex.rooms.funrun.objects;

import com.fenlavex.rooms.funrun.Dummy;
import com.fenlavex.rooms.funrun.FunRun;
import com.fenlavex.rooms.funrun.Player;

/**
 * Launches a racer that lands on it upward at its force.
 */
public class Spring extends Trigger {
    static final float BOUNCE_TIME = 0.3f;

    int force;
    float bounceT;

    public Spring(FunRun f, float x, float y, int force) {
        super(f);
        this.force = force;
        setBounds(f.springR, x, y);
    }

    @Override
    public void update(float delta) {
        bounceT -= delta;
        super.update(delta);
    }

    @Override
    void onPlayer(Player p) {
        // This is skipped while the racer rises, so a racer already launched is not launched again
        // on each update it still overlaps.
        if (p.velY > 0) return;
        p.velY = force;
        p.onGround = false;
        p.jumping = true;
        f.g.pet.setAnimation("jump", 4, false);
        launched();
    }

    @Override
    void onDummy(Dummy d) {
        if (d.velY > 0) return;
        d.jump();
        d.velY = force;
        launched();
    }

    void launched() {
        bounceT = BOUNCE_TIME;
        f.g.playSound(f.springS);
    }

    /**
     * The top springs up when launching and settles back.
     */
    @Override
    public void draw() {
        // The stretch falls linearly from 20 to 0 over the bounce; at bounceT 0.15 it is 10.
        float stretch = bounceT > 0 ? bounceT / BOUNCE_TIME * 20 : 0;
        float centerX = bounds.x + bounds.width / 2;
        b.draw(f.springR, bounds.x, bounds.y, bounds.width, bounds.height + stretch);
        m.drawTexture(f.springTopR, centerX, bounds.y + bounds.height + stretch);
    }
}
