/*
 * Abstract base for app handlers: subclasses supply load, update, draw, leave and dispose, and the
 * public fields carry loading progress and orientation.
 */
package com.fenlavex.handlers;

import com.fenlavex.corgi.Game;
import com.fenlavex.utils.BaseClass;

public abstract class AppHandler extends BaseClass{
	
	public float loadingProgress;
	public boolean loadingAssets;
	public boolean landscape;

	public AppHandler(Game game) {
		super(game);
	}
	
	public abstract void load();

	public abstract void update(float dt);

	public abstract void draw();
	
	public abstract void leave();

	public abstract void dispose();

}
