/*
 * A road tile that is placed on the tile grid and draws its road texture. When it is created with
 * existing set, it first shows a build progress bar that fills over about half a second.
 */
package com.fenlavex.rooms.zoo2;

public class Road extends Tile {
	protected final static int[] ADJACENT_ROAD = {1, 1, 0, 1, 0, -1, 1, -1};
	
	
	private float buildT;
	private boolean UP;
	private boolean DOWN;
	private boolean LEFT;
	private boolean RIGHT;
	
	
	
	int roadTexture;
	
	public Road(Zoo2 game, int type, int xTile, int yTile, boolean existing) {
		this.g = game;
		a = game.a;
		batch = game.b;
		
		//determine type
		tileX = xTile;
		tileY = yTile;
		this.type = type;
		//type 99 is a default road
		if (type == 99) {
			category = 8;
			roadTexture = 0;
		}
		else {
			category = 6;
			roadTexture = type;
		}
		// Tile coordinates map to screen position, so tile (2, 3) gives pos (150, 75). draw then
		// offsets x by -50 to span a 100-wide image.
		pos.x = 50 + tileX * 50;
		pos.y = tileY * 25;
		if (existing)
			startBuildBar();
	}
	
	public void startBuildBar() {
		showBuildProgress = true;
		buildT = 0f;
	}
	
	@Override
	public void update(float delta) {
		if (showBuildProgress) {
			// buildT grows by 2 per second, so the bar fills in about 0.5 s. It is then clamped to
			// 1 and the bar is hidden.
			buildT += delta * 2f;
			if (buildT > 1f) {
				buildT = 1f;
				showBuildProgress = false;
				finishedBuilding();
			}
		}
	}
	
	@Override
	public void draw() {
		batch.setColor(1, 1, 1, 1);
		batch.draw(a.roadT[roadTexture], pos.x - 50, pos.y, 100, 50);
		
		if (showBuildProgress) {
			batch.draw(a.progressBkR, pos.x - 18, pos.y + 19, a.w(a.progressBkR), a.h(a.progressBkR));
			batch.draw(a.progressBarR, pos.x - 18 + 1.7f, pos.y + 19 + 1.5f, a.w(a.progressBarR)*buildT, a.h(a.progressBarR));
		}
	}

	@Override
	public boolean performAction(float x, float y) {
		return false;
	}

	@Override
	public void drawOverlayIcon() {
		
	}
	
	private void finishedBuilding() {
	}
}
