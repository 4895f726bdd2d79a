/*
 * On-screen control icon placed on one of the input's touch circles, whose transparency eases
 * toward a target value each frame. update picks the target from the button's role and the
 * player's powerup state, except while a press is still animating. onPressedButton raises the
 * target to 0.8 and blocks those overrides until the fade reaches it. setTextures must run before
 * draw, because texture stays null until then.
 */
package com.fenlavex.rooms.funrun;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.fenlavex.corgi.Game;
import com.fenlavex.utils.BaseClass;

public class Button extends BaseClass {

    /**
     * These values also index the circle array in the constructor and the texture array in
     * setTextures, so the two arrays must keep this order.
     */
    static final int LEFT = 0;
    static final int RIGHT = 1;
    static final int PWR = 2;
    static final int UP = 3;

    FunRun room;
    Vector2 pos;
    int index;
    float alpha;
    float tarAlpha;
    TextureRegion texture;
    boolean increment;

    public Button(Game game, FunRun room, Input input, int index) {
        super(game);
        pos = new Vector2();
        this.room = room;
        this.index = index;
        Circle[] circs = new Circle[]{input.leftCirc, input.rightCirc, input.powerupCirc, input.upCirc};
        pos.set(circs[this.index].x, circs[this.index].y);
    }

    public void setTextures() {
        TextureRegion[] textures = new TextureRegion[]{a.moveLeftR, a.moveRightR, room.powerupButtonR, a.moveUpR};
        texture = textures[index];
    }

    public void update(float delta) {
        this.delta = delta;
        updateAlpha();
        // While increment is set, the pressed target of 0.8 is kept until updateAlpha reaches it
        // and clears the flag.
        if (!increment) {
            // The powerup button is faint (0.1) with no powerup, dimmed (0.6) while cyclePowerT is
            // running, and fully opaque otherwise.
            if (index == PWR) {
                if (room.player.currentPowerup == -1) {
                    tarAlpha = 0.1f;
                } else {
                    if (room.player.cyclePowerT > 0) tarAlpha = 0.6f;
                    else tarAlpha = 1f;
                }
            } else {
                tarAlpha = 0.4f;
            }
        }
    }

    private void updateAlpha() {
        if (alpha <= tarAlpha) {
            // Alpha changes by 2 per second and is clamped at the target, so fading from 0.4 to
            // 0.8 takes 0.2 s.
            alpha += delta * 2;
            if (alpha >= tarAlpha) {
                alpha = tarAlpha;
                increment = false;
            }
        } else if (alpha > tarAlpha) {
            alpha -= delta * 2;
            if (alpha <= tarAlpha) {
                alpha = tarAlpha;
                increment = false;
            }
        }
    }

    void draw() {
        b.setColor(1, 1, 1, alpha);
        m.drawTexture(texture, pos.x, pos.y);
        b.setColor(Color.WHITE);
    }

    public void onPressedButton() {
        tarAlpha = 0.8f;
        increment = true;
    }
}
