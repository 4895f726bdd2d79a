/*
 * An abstract base for map tiles. It holds the shared game, asset and batch references, screen
 * position, grid coordinates, category and type codes, and build or timer state. Subclasses supply
 * per-frame update, drawing, tap handling and an overlay icon.
 */
package com.fenlavex.rooms.zoo2;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public abstract class Tile {
	Zoo2 g;
	Zoo2Assets a;
	SpriteBatch batch;
	
	Random gen = new Random();
	
	/**
	 * pos is the screen position, set by subclasses from the tile coordinates.
	 */
	Vector2 pos = new Vector2();
	protected int category;
	protected int type;
	protected int size;
	protected int progress;
	protected boolean showBuildProgress;
	protected boolean showTimer;
	protected float actionTimer;
	protected int tileX;
	protected int tileY;
	protected float drawOrderY;

	public abstract void update(float delta);
	public abstract void draw();
	public abstract boolean performAction(float x, float y);
	public abstract void drawOverlayIcon();
}
