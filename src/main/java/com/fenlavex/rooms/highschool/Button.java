/*
 * Shows one of four directional arrow buttons whose index (LEFT, RIGHT, DOWN, UP) picks both its
 * position, from the matching Input circle, and its texture. Each update eases alpha toward a
 * target taken from Highschool's state, and a press raises that target for a short flash.
 */
package com.fenlavex.rooms.highschool;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.fenlavex.corgi.Game;
import com.fenlavex.utils.BaseClass;

public class Button extends BaseClass {
    static final int RIGHT = 1;
    static final int DOWN = 2;
    static final int UP = 3;
    static final int LEFT = 0;
    
    /**
     * True after a press until alpha reaches the flash target; while it is set, update leaves the
     * flash target in place.
     */
    boolean increment;
    
    Highschool highschool;
    int index;
    Vector2 pos = new Vector2();
    TextureRegion texture;
    
    float alpha;
    float tarAlpha;
    
    public Button(Game _game, Highschool _highschool, Input _input, int _index) {
	super(_game);
	
	highschool = _highschool;
	index = _index;
	
	Circle[] bounds = new Circle[4];
	bounds[LEFT] = _input.leftCirc;
	bounds[RIGHT] = _input.rightCirc;
	bounds[DOWN] = _input.downCirc;
	bounds[UP] = _input.upCirc;
	pos.set(bounds[index].x, bounds[index].y);
	
	TextureRegion[] textures = new TextureRegion[4];
	textures[LEFT] = a.moveLeftR;
	textures[RIGHT] = a.moveRightR;
	textures[DOWN] = a.moveDownR;
	textures[UP] = a.moveUpR;
	texture = textures[index];
    }
    
    public void update(float _delta) {
	delta = _delta;
	updateAlpha();
	
	if (!increment) {
	    if (highschool.dancing)
		tarAlpha = .7f;
	    else if (!highschool.cannonFlying && !highschool.inCannon && !highschool.cupcakes.active)
		tarAlpha = .4f;
	    else
		tarAlpha = 0;
	}
	// Runs after the increment check, so the DOWN button stays hidden outside dancing even during
	// a press flash.
	if (index == DOWN && !highschool.dancing)
	    tarAlpha = 0;
    }
    
    private void updateAlpha() {
	// Alpha moves 2 units per second; from 0 to .7 at delta .016 takes about 22 frames.
	if (alpha <= tarAlpha) {
	    alpha += delta * 2f;
	    if (alpha >= tarAlpha) {
		alpha = tarAlpha;
		increment = false;
	    }
	} else if (alpha > tarAlpha) {
	    alpha -= delta * 2f;
	    if (alpha <= tarAlpha)
		alpha = tarAlpha;
	}
    }
    
    void draw() {
	// The tween's x value is used as a vertical offset here.
	float y = highschool.moveTween.getX();
	y -= 145;
	b.setColor(1, 1, 1, alpha);
	m.drawTexture(texture, pos.x, pos.y + y);
	b.setColor(Color.WHITE);
    }
    
    public void onPressedButton() {
	tarAlpha = (highschool.dancing) ? 1 : .8f;
	increment = true;
    }
}
