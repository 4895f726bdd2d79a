/*
 * A floating number that rises at 30 units per second while fading out at 0.6 alpha per second. It
 * uses coin colour and a coin icon for type 0, and the experience colour and age background for
 * any other type.
 */
package com.fenlavex.rooms.zoo2;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class ScoreText {
	protected final static float[] COLOR_COIN = {1f, 221f/255f, 85f/255f};
	protected final static float[] COLOR_EXP = {170f/255f, 135f/255f, 222f/255f};
	Zoo2 g;
	Zoo2Assets a;
	SpriteBatch batch;
	
	private float x;
	private float y;
	private int type;
	private int value;
	public float alpha = 1f;
	float[] activeColor = new float[3];
	
	public ScoreText(Zoo2 game, int val, float drawX, float drawY, int color) {
		this.g = game;
    	this.a = game.a;
    	batch = game.b;
    	
    	x = drawX + 3;
    	y = drawY + 53;
    	value = val;
    	type = color;
    	
    	if (type == 0) {
    		activeColor = COLOR_COIN;
    	}
    	else
    		activeColor = COLOR_EXP;
	}
	
	public void update(float delta) {
		y += delta * 30f;
		// Alpha reaches 0 after about 1.67 s and is clamped there. The text keeps rising and is
		// drawn fully transparent.
		alpha -= delta * 0.6f;
		if (alpha < 0)
			alpha = 0;
	}
	
	public void draw() {
		batch.setColor(1, 1, 1, alpha);
		a.font.getData().setScale(0.6f);
		a.font.setColor(activeColor[0], activeColor[1], activeColor[2], alpha);
		a.font.draw(batch, Integer.toString(value), x, y);
		
		if (type == 0)
			batch.draw(g.g.a.coinR[0], x-28, y-28, a.w(g.g.a.coinR[0])*0.65f, a.h(g.g.a.coinR[0])*0.65f);
		else {
			batch.draw(a.age_bkR, x-27, y-27, a.w(a.age_bkR)*0.52f, a.h(a.age_bkR)*0.52f);
		}
		// The batch tint is reset so draws made after this one are not faded by this text's alpha.
		batch.setColor(1, 1, 1, 1);
	}
}
