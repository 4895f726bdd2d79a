/*
 * A fenced habitat tile that holds placed objects and animals and periodically asks to be cleaned
 * or fed. The constructor shifts its floor cells to absolute tiles and can start a build bar; when
 * the bar fills, the habitat is handed to habitatHelper. update() ticks the timers, raises one
 * need after a random cooldown of 60 to 90, and updates and re-sorts the objects. performAction()
 * resolves that need when a tap lands in actionCirc, starting a broom-and-dust or food-and-crumb
 * animation that ends in a smiley. draw() layers ground, back fence, objects, placement preview,
 * front fence, effects and the progress bar.
 */
package com.fenlavex.rooms.zoo2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.Comparator;

public class Habitat extends Tile{
	
	private float delta, actionCD, iconDeg, iconPulse, buildT, cleaningT, feedingT, crumbleCD;
	int groundTexture, animalsInHabitat;
	/**
	 * Indexed [x][y] with the tile values passed to placeObject and the footprint offsets; x must
	 * stay below 60 and y below 120.
	 */
	boolean[][] tileOccupied = new boolean[60][120];
	boolean needToClean, needToFeed;
	Array<HabitatObject> objectArray = new Array<HabitatObject>();
	ParticleEffect dust;
	Circle actionCirc = new Circle();
	
	int[] grid;
	
	Array<Crumble> crumble = new Array<Crumble>();
	private int crumblesToCreate;

	int toPlaceX, toPlaceY;
	boolean preliminaryPlacement;
	TextureRegion placingTexture;
	private int itemToPlace;
	float smileyT; 

	public Habitat(Zoo2 game, int size, int tileX, int tileY, boolean startingBuilding, int[] arr) {
		this.g = game;
		this.a = game.a;
		this.size = size;
		this.batch = game.b;
		this.tileX = tileX;
		this.tileY = tileY;
		category = 4;
		
		pos.x = (int)((tileX)*50+50);
		pos.y = (int)(tileY*25);
		
		// The depth key uses the habitat's last row: size 3 gives pos.y+50.
		drawOrderY = pos.y + ((size-1)*25);
		
		// Tap target has radius 50, centred 50 above the tile origin.
		actionCirc.set(pos.x, pos.y + 10+40, 50);
		actionCD = 60 + gen.nextFloat()*30;
		
		dust = new ParticleEffect();
		dust.load(Gdx.files.internal("rooms/zoo2/data/dust"), Gdx.files.internal("rooms/zoo2/data"));
		
		// Cloned so that shifting the pairs in setupGrid leaves the caller's array untouched.
		grid = arr.clone();
		setupGrid();
		
		if(startingBuilding) {
			startBuildBar();
		}
	}
	/*grid holds x,y pairs relative to the habitat; shift them to absolute tiles*/
	private void setupGrid() {
		for(int i = 0; i < grid.length; i+=2) {
			grid[i] += tileX;
			grid[i+1] += tileY;
		}
	}
	public void startBuildBar(){
		showBuildProgress = true;
		buildT = 0;
	}
	
	@Override
	public void update(float delta) {
		this.delta = delta;
		
		if(smileyT > 0) smileyT -= delta;
		if(cleaningT > 0) {
			cleaningT -= delta;
			// The smiley shows for 2 units when cleaning or feeding runs out.
			if(cleaningT <= 0) smileyT = 2;
		}
		if(feedingT > 0) {
			feedingT -= delta;
			updateCrumbles();
			if(feedingT <= 0) smileyT = 2;
		}
		
		iconDeg += 160*delta;
		iconPulse = (MathUtils.sinDeg(iconDeg)*0.06f) + 0.97f;
		
		actionTimer += delta;
		if(actionTimer >= actionCD) {
			// Only one need is raised at a time: an empty habitat can only need cleaning,
			// otherwise a coin flip decides, and actionTimer is reset only in performAction.
			if(!needToClean && !needToFeed) {
				if(animalsInHabitat <= 0) {
					needToClean = true;
				}else {
					if(gen.nextBoolean()) {
						needToClean = true;
					}else {
						needToFeed = true;
					}
				}
			}
		}
		
		for(HabitatObject t : objectArray) {
			t.update(delta);
		}
		// Re-sorted on every update so that objects with larger tileY come first in the draw loop.
		sortTiles();
		
		if(showBuildProgress) {
			// At 0.65 per unit, the bar fills in about 1.54 units.
			buildT += delta*0.65f;
			if(buildT > 1) {
				buildT = 1;
				showBuildProgress = false;
				finishedBuilding();
			}
		}
		
	}
	/*kind: (1) occupies extra tiles (2) animal*/
	void placeObject(int itemWanted, int tileX, int tileY, int kind) {
		objectArray.add(new HabitatObject(this, itemWanted, tileX, tileY, kind));
		tileOccupied[tileX][tileY] = true;
		if(kind == 1) {
			// Footprint offsets from getExtraSizeArray are x,y pairs added to the object's own
			// tile; a null array marks nothing extra.
			occupyTiles(tileX, tileY, g.getExtraSizeArray(itemWanted, HabitatObject.EXTRA_LARGE));
		}if(kind == 2) {
			animalsInHabitat++;
		}
		sortTiles();
	}
	private void occupyTiles(int tileX, int tileY, int[] array) {
		if(array == null) return;
		for(int i = 0; i < array.length; i+=2) {
			int x = array[i] + tileX;
			int y = array[i+1] + tileY;
			tileOccupied[x][y] = true;
		}
	}
	
	private void sortTiles() {
		g.sorter.sort(objectArray, new Comparator<HabitatObject>() {
			@Override
			public int compare(HabitatObject e1, HabitatObject e2) {
				// Sorts in descending tileY.
				return e2.tileY - e1.tileY;
			}
		});
	}
	private void finishedBuilding() {
		g.habitatHelper.load(this);
	}

	@Override
	public void draw() {

		for(int i = 0; i < grid.length; i+=2) {
			int x = grid[i];
			int y = grid[i+1];
			// Each absolute cell maps to x*50, y*25 and draws a 100x50 ground image.
			batch.draw(a.habitatGroundT[groundTexture], x*50, y*25, 100, 50);
		}
		
		drawBackFence();
		for(HabitatObject t : objectArray) {
			t.draw();
		}
		
		if(preliminaryPlacement) {
			drawPreliminaryPlacement();
		}
		
		drawFrontFence();
		
		if(cleaningT > 0) {
			// Alpha follows the remaining time only in the final unit, and the dust stops drawing
			// below 0.3.
			float alpha = cleaningT;
			if(alpha > 1) alpha = 1;
			batch.setColor(1, 1, 1, alpha);
			// Dust and broom sway side to side by 20 at twice the icon's angular speed.
			dust.setPosition(pos.x + MathUtils.sinDeg(iconDeg*2)*20, pos.y + (size*20) + 7);
			if(cleaningT > 0.3f) dust.draw(batch, delta);
			batch.draw(a.broomR, pos.x + MathUtils.sinDeg(iconDeg*2)*20 - a.w(a.broomR)/2, pos.y + (size*20), a.w(a.broomR), a.h(a.broomR));
			batch.setColor(1, 1, 1, 1);
		}
		if(feedingT > 0) {
			float alpha = feedingT;
			if(alpha > 1) alpha = 1;
			// feedingT starts at 5.9, so floor(feedingT/2) steps 2,1,0 and the food image index
			// steps 0,1,2 as the timer runs out.
			TextureRegion tex = a.habitatFoodR[2-MathUtils.floor(feedingT/2)];
			batch.setColor(1, 1 ,1 ,alpha);
			batch.draw(tex, pos.x - a.w(tex)/2, 
					pos.y + (size*20), a.w(tex), a.h(tex));
			for(Crumble c : crumble) {
				c.draw();
			}
			batch.setColor(1, 1, 1, 1);
		}
		
		if(showBuildProgress) {
			batch.draw(a.progressBkR, pos.x-18, (pos.y)+19, a.w(a.progressBkR), a.h(a.progressBkR));
			batch.draw(a.progressBarR, pos.x-18+1.7f, (pos.y)+19+1.5f, a.w(a.progressBarR)*buildT, a.h(a.progressBarR));
		}
	}
	/**
	 * Food crumb that reads the habitat's current delta and random generator; it is thrown left or
	 * right at random and is dropped once it falls 50 below its start.
	 */
	private class Crumble{
		private Vector2 pos = new Vector2(), vel = new Vector2();
		private int type = gen.nextInt(3);
		boolean active = true;
		private float originY;
		
		Crumble(float x, float y){
			pos.set(x, y);
			originY = y;
			
			vel.x = 50 + gen.nextFloat()*100;
			if(gen.nextInt(2) == 0) vel.x *= -1;
			vel.y = 120 + gen.nextFloat()*100;
		}
		public void update() {
			// Gravity is 540 per unit squared, with fall capped at 600; it uses the delta stored
			// by the latest update().
			vel.y -= 9*delta*60;
			if(vel.y < -600) {
				vel.y = -600;
			}
			if(pos.y < originY-50) {
				active = false;
			}
			pos.x += vel.x*delta;
			pos.y += vel.y*delta;
		
		}
		public void draw() {
			batch.draw(a.foodCrumbR[type], pos.x - a.w(a.foodCrumbR[type])/2, 
					pos.y - a.h(a.foodCrumbR[type])/2, 
					a.w(a.foodCrumbR[type])/2, a.h(a.foodCrumbR[type])/2, 
					a.w(a.foodCrumbR[type]), a.h(a.foodCrumbR[type]), 1, 1, 0);
		}
	}
	private void updateCrumbles() {
		// Iterating backward lets removeIndex run without skipping the next crumb.
		for(int i = crumble.size-1;i>=0;i--) {
			Crumble c = crumble.get(i);
			c.update();
			if(!c.active) crumble.removeIndex(i);
		}
		
		// Two crumbs every 0.175 units; 52 makes 26 bursts over about 4.5 units, inside the 5.9
		// feeding time during which this runs.
		if(crumblesToCreate > 0) {
			crumbleCD -= delta;
			if(crumbleCD < 0) {
				crumble.add(new Crumble(pos.x, pos.y + (size*20) + 17));
				crumble.add(new Crumble(pos.x, pos.y + (size*20) + 17));
				crumbleCD = 0.175f;
				crumblesToCreate -= 2;
			}
		}
	}
	private void drawPreliminaryPlacement() {
		batch.setColor(1, 1, 1, 0.5f);
		// The preview is half size at half alpha, shifted per item by HabitatObject's offset
		// tables, with the build marker at the target tile.
		batch.draw(placingTexture, HabitatObject.X_OFFSET[itemToPlace] + 50 + (toPlaceX*50) - a.w(placingTexture)/4, 
				HabitatObject.Y_OFFSET[itemToPlace] + (toPlaceY*25), 
				a.w(placingTexture)*0.5f, a.h(placingTexture)*0.5f);
		
		g.m.drawTexture(a.buildR, (toPlaceX*50) + 50, (toPlaceY*25) + 13, 0.4f);
		batch.setColor(1, 1, 1, 1);
		
	}
	void setPreliminaryPlacement(boolean on, int itemWanted, TextureRegion placingTexture, int toPlaceX, int toPlaceY){
		preliminaryPlacement = on;
		
		this.itemToPlace = itemWanted;
		this.placingTexture = placingTexture;
		this.toPlaceX = toPlaceX;
		this.toPlaceY = toPlaceY;
		
	}
	/**
	 * Toggles only the flag, so the previously stored item and position are reused.
	 */
	void setPreliminaryPlacement(boolean on) {
		preliminaryPlacement = on;
	}
	/**
	 * Draws two rear edges of size segments each, stepping 50 in x and 25 in y down from row
	 * size*2-1; the local delta is the 0.85 passed to drawTexture and shadows the field.
	 */
	void drawBackFence() {
		int axn = 0;
		int bxn = 0;
		int ay = size*2-1;
		int by = size*2-1;
		for(int i = 0;i<size;i++) {
			float delta = 0.85f;
			g.m.drawTexture(a.habitatFenceR[0], pos.x + (50*axn) - 25, pos.y + (ay*25) + 30, delta);
			axn--;
			ay--;
		}
		for(int i = 0;i<size;i++) {
			float delta = 0.85f;
			g.m.drawTexture(a.habitatFenceR[1], pos.x + (50*bxn) + 23, pos.y + (by*25) + 31, delta);
			bxn++;
			by--;
		}
	}
	/**
	 * Called after the objects are drawn, so the front edges overlap them.
	 */
	void drawFrontFence() {
		int bxn = size-1;
		int by = size-1;
		for(int i = size-1;i>=0;i--) {
			float delta = 0.85f;
			g.m.drawTexture(a.habitatFenceR[3], pos.x + (50*bxn) + 23, pos.y + (by*25) + 33, delta);
			bxn--;
			by--;
		}
		
		int axn = -size+1;
		int ay = size-1;
		for(int i = -size;i<=-1;i++) {
			float delta = 0.85f;
			g.m.drawTexture(a.habitatFenceR[2], pos.x + (50*axn) - 21, pos.y + (ay*25) + 30, delta);
			axn++;
			ay--;
		}
	}

	@Override
	public boolean performAction(float touchedX, float touchedY) {
		if(actionCirc.contains(touchedX, touchedY)) {
			// update() never raises both needs at once, so only one branch applies.
			if(needToClean || needToFeed) {
				if(needToClean) {
					if(g.g.soundOn) {
						a.broomS.play();
					}
					needToClean = false;
					cleaningT = 4;
					// The dust is restarted at the tap point, then repositioned on each draw.
					dust.reset();
					dust.setPosition(touchedX, touchedY);
					dust.start();
				}else if(needToFeed) {
					needToFeed = false;
					feedingT = 5.9f;
					createCrumbles();
				}
				// Resetting actionTimer starts the next cooldown; update() raises no new need
				// until it passes actionCD.
				actionTimer = 0;
				return true;
			}
		}
		return false;
	}
	void createCrumbles() {
		crumblesToCreate = 52;
		crumbleCD = 0.1f;
	}
	@Override
	public void drawOverlayIcon() {
		if(needToClean) {
			batch.draw(a.needCleaningR, pos.x - a.w(a.needCleaningR)/2, 
					pos.y + 10, 
					a.w(a.needCleaningR)/2, a.h(a.needCleaningR)/2, 
					a.w(a.needCleaningR), a.h(a.needCleaningR), iconPulse, iconPulse, 0);
		}else if(needToFeed) {
			batch.draw(a.needFoodR, pos.x - a.w(a.needFoodR)/2, 
					pos.y + 10, 
					a.w(a.needFoodR)/2, a.h(a.needFoodR)/2, 
					a.w(a.needFoodR), a.h(a.needFoodR), iconPulse, iconPulse, 0);
		}
		if(smileyT > 0) {
			// The smiley fades and rises 40 per unit over its 2 units: at smileyT 1 it is half
			// transparent and 40 above its start.
			batch.setColor(1, 1, 1, smileyT/2);
			batch.draw(a.smileyR, pos.x - a.w(a.smileyR)/2, 
					pos.y + (size*20) + 17 + ((2-smileyT)*40), 
					a.w(a.smileyR), a.h(a.smileyR));
			batch.setColor(1, 1, 1, 1);
		}
	}
	
	void load() {
	}
	void save() {
	}
	public void activateTile(int pointer) {

	}
}
