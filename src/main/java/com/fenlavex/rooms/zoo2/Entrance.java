/*
 * A map tile that periodically produces a coin the player collects by tapping. update()
 * accumulates actionTimer, and once it reaches actionCD (75) a coin becomes ready with a value
 * fixed from the zoo's value. performAction() pays the coin into the score, plays a sound if sound
 * is on, and restarts the timer. While a coin waits, drawOverlayIcon() shows a pulsing coin
 * marker.
 */
package com.fenlavex.rooms.zoo2;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

public class Entrance extends Tile{
	
	private float delta, actionCD, iconDeg, iconPulse, buildT;
	private boolean coinReady, extras;
	int coinValue;

	public Entrance(Zoo2 game, int type, int tileX, int tileY, boolean startingBuilding) {
		this.g = game;
		this.a = game.a;
		this.type = type;
		this.batch = game.b;
		this.tileX = tileX;
		this.tileY = tileY;
		category = 98;
		actionCD = 75;
		
		// Tile column maps to x = tileX*50+50 and row to y = tileY*25, the same step Habitat uses;
		// drawOrderY takes this y.
		pos.x = (int)((tileX)*50+50);
		pos.y = (int)(tileY*25);
		
		drawOrderY = pos.y;
	}
	
	
	@Override
	public void update(float delta) {
		this.delta = delta;
		iconDeg += 160*delta;
		// Sine of a steadily advancing angle gives a scale between 0.91 and 1.03, with one cycle
		// every 2.25 units (360/160).
		iconPulse = (MathUtils.sinDeg(iconDeg)*0.06f) + 0.97f;
		
		actionTimer += delta;
		if(actionTimer >= actionCD) {
			// The value is computed once per coin, so a change in the zoo's value while the coin
			// waits does not alter it.
			if(!coinReady) {
				coinReady = true;
				// For example, a zooValue of 4000 gives 100; values under 800 floor at 20, and
				// values above 14000 cap at 350.
				coinValue = MathUtils.clamp(MathUtils.round(g.zooValue/40f), 20, 350);
			}
		}
	}
	@Override
	public boolean performAction(float touchedX, float touchedY) {
		if(coinReady) {
			if(g.g.soundOn) {
				a.coinPickupS.play();
			}
			g.addScore(coinValue, 10, touchedX, touchedY);
			coinReady = false;
			// Resetting the timer starts the next wait of 75; while coinReady is true, update()
			// does not recompute the value.
			actionTimer = 0;
			
			return true;
		}
		return false;
	}
	@Override
	public void drawOverlayIcon() {
		if(coinReady) {
			batch.draw(a.coinReadyR, pos.x - a.w(a.coinReadyR)/2, 
					pos.y - 10, 
					a.w(a.coinReadyR)/2, a.h(a.coinReadyR)/2, 
					a.w(a.coinReadyR), a.h(a.coinReadyR), 0.7f*iconPulse, 0.7f*iconPulse, 0);
		}
	}
	
	public void activateTile(int pointer) {
		
	}

	@Override
	public void draw() {
		
	}
	
	private void finishedBuilding() {}


}
