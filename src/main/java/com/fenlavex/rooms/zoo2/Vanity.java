package com.fenlavex.rooms.zoo2;

/**
 * A decoration bought from the vanity shop. It only raises the zoo's value, which Zoo2 adds when
 * it is bought.
 */
public class Vanity extends Tile {
	//x y adjustment differs from type
	static final float[] X_OFFSET = new float[Shop.VANITY_COST.length];
	static final float[] Y_OFFSET = new float[Shop.VANITY_COST.length];
	/**
	 * The largest vanities also cover the cells around their anchor, in a diamond as Vendor's.
	 */
	protected final static int[][] EXTRA_LARGE = {{22, 1, 1, 0, 2, -1, 1}, {23, 1, 1, 0, 2, -1, 1}, {24, 1, 1, 0, 2, -1, 1}};

	private float buildT;

	//getExisting true means playing progress animation
	public Vanity(Zoo2 game, int type, int xTile, int yTile, boolean getExisting) {
		this.g = game;
		a = game.a;
		this.type = type;
		batch = game.b;
		tileX = xTile;
		tileY = yTile;

		category = Zoo2.VANITY;

		pos.x = 50 + tileX * 50 + X_OFFSET[type];
		pos.y = tileY * 25 + Y_OFFSET[type];
		drawOrderY = pos.y;

		if (getExisting) {
			showBuildProgress = true;
			buildT = 0f;
		}
	}

	@Override
	public void update(float delta) {
		if (showBuildProgress) {
			buildT += delta * 0.65f;
			if (buildT > 1f) {
				buildT = 1f;
				showBuildProgress = false;
			}
		}
	}

	@Override
	public void draw() {
		// Drawn at half size, centred on pos.x, as the placement preview is.
		batch.draw(a.vanityR[type], pos.x - a.w(a.vanityR[type])/4f, pos.y, a.w(a.vanityR[type])*0.5f, 0.5f*a.h(a.vanityR[type]));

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
}
