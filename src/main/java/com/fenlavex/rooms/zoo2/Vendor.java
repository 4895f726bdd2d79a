/*
 * A vendor building placed on the tile grid with a per-type pixel offset. When created with
 * getExisting, it fills a build bar at 0.65 per second (about 1.54 s) and then awards type-0
 * score. Separately, after a random cooldown of 15 to 300 seconds it becomes coinReady and shows a
 * pulsing coin icon. A tap through performAction collects it and restarts the timer.
 */
package com.fenlavex.rooms.zoo2;

import com.badlogic.gdx.math.MathUtils;

public class Vendor extends Tile {
	//x y adjustment differs from type
	static final float[] X_OFFSET = {0, 0, 0, 0, 0, 0, 0, 2, 2, 0};
	/**
	 * The offset arrays are indexed by type and have ten entries each. For example, type 7 is
	 * shifted by (2, -12).
	 */
	static final float[] Y_OFFSET = {0, 0, 0, 0, 0, 0, 0, -12, -8, 0};
	
	private float buildT;
	private float delta;
	private boolean extras;
	private float iconDeg;
	private float iconPulse;
	private boolean coinReady;
	private float actionCD;
	protected final static int[] VENDOR7 = {7, 
			1, 1, 0, 2, -1, 1};
	protected final static int[] VENDOR8 = {8, 
			1, 1, 0, 2, -1, 1};
	protected final static int[][] EXTRA_LARGE = {VENDOR7, VENDOR8};
	
	//getExisting true means playing progress animation
	public Vendor(Zoo2 game, int type, int xTile, int yTile, boolean getExisting) {
		this.g = game;
		a = game.a;
		this.type = type;
		batch = game.b;
		tileX = xTile;
		tileY = yTile;
		
		category = 7;
		
		// MathUtils.random(int, int) returns an int in the inclusive range 15 to 300, compared
		// against actionTimer in seconds.
		actionCD = MathUtils.random(15, 300);
		
		pos.x = 50 + tileX * 50 + X_OFFSET[type];
		pos.y = tileY * 25 + Y_OFFSET[type];
		drawOrderY = pos.y;
		
		if (getExisting)
			startBuildBar();
	}
	
	public void startBuildBar() {
		showBuildProgress = true;
		buildT = 0f;
	}
	
	@Override
	public void update(float delta) {
		this.delta = delta;
		
		iconDeg += 160f*delta;
		// The pulse swings between 0.91 and 1.03, with a period of 360/160 = 2.25 s.
		iconPulse = (MathUtils.sinDeg(iconDeg)*0.06f)+0.97f;
		
		actionTimer += delta;
		// actionTimer keeps accumulating, including during the build bar. It is reset only when
		// the coin is collected.
		if (actionTimer >= actionCD) {
			if (coinReady == false) {
				coinReady = true;
			}
		}
		
		if (showBuildProgress) {
			buildT += delta * 0.65f;
			if (buildT > 1f) {
				buildT = 1f;
				showBuildProgress = false;
				finishedBuilding();
			}
		}
	}
	
	private void finishedBuilding() {
		// The score awarded is half of VANITY_COST at this vendor's type index. For example, type
		// 3 gives 150/2 = 75.
		g.addScore(0, Shop.VANITY_COST[type]/2, pos.x, pos.y);
	}
	
	public void activateTile(int getAdjacentPath) {
		
	}
	
	@Override
	public void draw() {
		// The vendor is drawn at half its texture size. An x offset of w/4 centres that half-width
		// image on pos.x.
		batch.draw(a.vendorR[type], pos.x - a.w(a.vendorR[type])/4f, pos.y, a.w(a.vendorR[type])*0.5f, 0.5f*a.h(a.vendorR[type]));
		
		if (showBuildProgress) {
			batch.draw(a.progressBkR, pos.x - 18, pos.y + 19, a.w(a.progressBkR), a.h(a.progressBkR));
			batch.draw(a.progressBarR, pos.x - 18 + 1.7f, pos.y + 19 + 1.5f, a.w(a.progressBarR)*buildT, a.h(a.progressBarR));
		}
	}

	@Override
	public boolean performAction(float x, float y) {
		if (coinReady) {
			if (g.g.soundOn)
				a.coinPickupS.play();
			// The coin awards score type 2 worth 10 at the tap point. Returning true tells the
			// caller the tap was used, while false means no coin was ready.
			g.addScore(2, 10, x, y);
			coinReady = false;
			actionTimer = 0f;
			return true;
		}
		return false;
	}

	@Override
	public void drawOverlayIcon() {
		if (coinReady) {
			// The coin icon is scaled to 0.7 times the pulse, around its centre.
			batch.draw(a.coinReadyR, pos.x - a.w(a.coinReadyR)/2f, pos.y, a.w(a.coinReadyR)/2f, a.h(a.coinReadyR)/2f, a.w(a.coinReadyR), a.h(a.coinReadyR), 0.7f*iconPulse, 0.7f*iconPulse, 0);
		}
	}
}
