/*
 * Shows the level-progression map: after its assets finish loading, the player's piece walks from
 * the previous checkpoint to the current one. On arrival either a chest opens and spawns coins, or
 * a dialog slides in listing what this level unlocks. A chest that opens also brings up that
 * dialog after the coin event. dialogTween (panel, 0 to 1) and dialogTextTween (rows, 0 to 1) are
 * chained: opening runs the panel then the text, and closing runs the text then the panel.
 * Gestures scroll the map only after the piece has arrived and no dialog is shown, and scroll the
 * dialog list only when it is long enough.
 */
package com.fenlavex.rooms;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.fenlavex.corgi.Game;
import com.fenlavex.handlers.AppHandler;
import com.fenlavex.interfaces.SpineListener;
import com.fenlavex.utils.CoinManager;
import com.fenlavex.utils.SpineObject;
import com.fenlavex.utils.Tools;
import com.fenlavex.utils.Tweenable;
import com.fenlavex.utils.shop.Level;

public class ProgressionMap extends AppHandler {
	
	static final boolean PORTRAIT = true;
	static final int WIDTH = 480, HEIGHT = 800, MUSIC = 7;
	/**
	 * Lowest value of mapPos; the map scrolls within [-3200, 0], and every map element is drawn at
	 * its map y plus mapPos.
	 */
	static final float MAP_MAX = -3200;
	
	protected static final String folder = "rooms/progression_map";
	
	/**
	 * dialog stays true from the start of the slide-in until the panel has fully slid out, so
	 * drawDialog runs during both animations.
	 */
	boolean justTouched, isTouched, dialog, canLeave, walking, pieceAtTarget;
	/**
	 * dialogPos is the list scroll offset added to each row's y; flingVel is the per-frame scroll
	 * step that updateSwipe applies and decays.
	 */
	float mapPos, flingVel, x, y, delta, dialogPos;
	
	Tweenable dialogTween = new Tweenable();
	Tweenable dialogTextTween = new Tweenable();
	SkeletonData chestD;
	
	TextureRegion backgroundR, background1R, dialogR;
	TextureRegion[] clothesIconR = new TextureRegion[6];
	int test = 1;
	CoinManager coinManager;
	AssetManager manager;
	Rectangle dialogBounds = new Rectangle(92,133,294,470);
	Tweenable pos = new Tweenable();
	
	/**
	 * levelArrays, unlockType and unlockIcon share indices: levelArrays[i] holds the levels at
	 * which items of category unlockType[i] unlock, and each matching value counts as one item.
	 */
	int[][] levelArrays = new int[][] {Level.SHIRT, Level.HAT, Level.BEARD, Level.GLASSES, Level.SKIN, Level.PUPILS,
			Level.KITCHEN_CARPET, Level.KITCHEN_COUNTER, Level.KITCHEN_FLOOR, Level.KITCHEN_WALL, Level.KITCHEN_WINDOW, Level.KITCHEN_FRIDGE,
			Level.BATHROOM_TOILET, Level.BATHROOM_WASHER, Level.BEDROOM_LAMP, Level.BEDROOM_SHEETS};
	String[] unlockType = new String[] {"Shirt", "Hat", "Beard", "Glasses", "Skin", "Pupils", "Carpet", "Counter", "Floor", "Wall", "Window",
			"Fridge", "Toilet", "Washer", "Lamp", "Sheet"};
	TextureRegion[] unlockIcon = new TextureRegion[unlockType.length];
	
	/**
	 * Checkpoint positions in map space as x,y pairs; checkpoint n is at [2n] and [2n+1], and y
	 * grows up the map.
	 */
	float[] cpCoords = new float[] {
		57,97,
		179,112,
		283,116,
		393,148,
		423,229,
		336,297,
		209,332,
		89,385,
		76,487,
		190,582,
		321,597,
		411,684,
		426,782,
		343,864,
		217,891,
		82,925,
		72,1047,
		198,1113,
		323,1162,
		414,1251,
		421,1357,
		344,1435,
		214,1469,
		97,1511,
		68,1620,
		195,1681,
		329,1719,
		419,1797,
		359,1882,
		238,1948,
		102,2027,
		161,2107,
		281,2117,
		390,2149,
		422,2232,
		334,2301,
		207,2334,
		84,2386,
		73,2490,
		191,2563,
		319,2597,
		410,2685,
		424,2781,
		340,2866,
		215,2891,
		79,2927,
		69,3048,
		196,3114,
		320,3162,
		412,3253,
		419,3360,
		342,3436,
		211,3468,
		94,3510,
		62,3620,
		191,3683,
		326,3720,
		418,3799,
		355,3883,
		234,3950
	};
	
	Circle exitCirc = new Circle(440,760,40);
	Circle closeDialog = new Circle(240,75,45);
	Array<Entry> entries = new Array<Entry>();
	Array<Chest> chests = new Array<Chest>();
	
	GestureDetector detector;
	ShapeRenderer debug;
	
	/**
	 * Every callback returns false, so no event is marked as handled.
	 */
	GestureDetector.GestureAdapter adapter = new GestureDetector.GestureAdapter() {
		@Override
		public boolean touchDown(float x, float y, int pointer, int button) {
			// A touch inside a scrollable dialog stops any fling still in progress.
			if (canScrollDialog())
				flingVel=0;
			return false;
		}
		
		public boolean pan(float x, float y, float deltaX, float deltaY) {
			if (dialog) {
				if (canScrollDialog())
					dialogPos-=deltaY/Tools.Sy;
			} else if (canScrollMap()) {
				mapPos-=deltaY/Tools.Sy;
				mapPos = MathUtils.clamp(mapPos, MAP_MAX, 0);
			}
			return false;
		}
		
		public boolean fling(float velocityX, float velocityY, int button) {
			if (canScrollDialog())
				flingVel=velocityY/35f/Tools.Sy;
			return false;
		}
	};
	
	public ProgressionMap (Game game) {
		super(game);
		coinManager = new CoinManager(game);
		manager = new AssetManager();
		detector = new GestureDetector(adapter);
		debug = new ShapeRenderer();
		
		landscape = false;
	}
	
	/**
	 * Copies the input state once per frame so every check below sees the same touch; while assets
	 * load, only loading progresses.
	 */
	public void update (float delta) {
		this.delta = delta;		
		isTouched = m.isTouched;
		justTouched = m.justTouched;
		x = m.x;
		y = m.y;
		
		if (loadingAssets) {
			updateAssets();
			return;
		}

		// backInputT stops one back press from leaving more than once within half a second. Like
		// the exit button, back waits for canLeave and the dialog panel fully closed.
		if (Gdx.input.isKeyPressed(Input.Keys.BACK) && g.backInputT < 0 && canLeave && dialogTween.getX() == 0) {
			g.backInputT = .5f;
			leave();
		}
		
		coinManager.update(delta);
		updateSwipe();
		
		for (Chest chest:chests)
			chest.update();
		
		if (justTouched) {
			// The exit button works only once leaving is allowed and the dialog panel is fully
			// retracted.
			if (canLeave && dialogTween.getX() == 0 && exitCirc.contains(x, y)) {
				leave();
			}
			else if (dialogTextTween.getX() == 1 && closeDialog.contains(x, y)) {
				startTextTween(0);
				g.playSound(a.menuButtonS);
			}
		}
	}

	public void load() {
		g.m.setOrientation(PORTRAIT);
		g.app = this;
		loadAssets();
		Gdx.input.setInputProcessor(detector);
		setupPieceMovement();
		
		canLeave = false;
		
		dialogPos = 0;
		flingVel = 0;
		
		g.pet.setSize(.27f);
		g.pet.setShadowAlpha(1f);
		g.pet.setShadowActive(true);
		
		// E.g. a piece at y 3950 gives -3650, which the clamp raises to -3200.
		mapPos = -pos.getY() + 300; // set map position in the middle of the player
		mapPos = MathUtils.clamp(mapPos, MAP_MAX, 0); // clamp to the edges
	}
	
	public void onAssetsLoaded () {
		setUnlockIcons();
		
		// Chests sit on checkpoints 4, 9, …, 59 (i*5-1), keeping only those at or beyond the
		// target checkpoint level-1. E.g. level 10 keeps 9, 14, …, 59, and chest 9 opens on
		// arrival.
		for (int i=1; i <= 12; i++) {
			int index = i*5 - 1;
			int level = g.stats.level - 1;
			if (level <= index) {
				chests.add(new Chest(index));
			}
		}
	}
	
	private void setUnlockIcons () {
		// Reorders the atlas icons to match unlockType order, since the atlas arrays use a
		// different order.
		unlockIcon[0] = clothesIconR[0];
		unlockIcon[1] = clothesIconR[1];
		unlockIcon[2] = clothesIconR[5];
		unlockIcon[3] = clothesIconR[2];
		unlockIcon[4] = clothesIconR[4];
		unlockIcon[5] = clothesIconR[3];
		unlockIcon[6] = a.kitchenShopR[4];
		unlockIcon[7] = a.kitchenShopR[5];
		unlockIcon[8] = a.kitchenShopR[0];
		unlockIcon[9] = a.kitchenShopR[1];
		unlockIcon[10] = a.kitchenShopR[3];
		unlockIcon[11] = a.kitchenShopR[2];
		unlockIcon[12] = a.bathroomShopR[2];
		unlockIcon[13] = a.bathroomShopR[5];
		unlockIcon[14] = a.bedroomShopR[4];
		unlockIcon[15] = a.bedroomShopR[3];
	}
	
	private void setupPieceMovement () {
		pieceAtTarget = false;
		
		// Walks from checkpoint level-2 to level-1, with the start floored at 0. E.g. level 5
		// walks from checkpoint 3 to checkpoint 4.
		int origin = Math.max(0, g.stats.level - 2);
		pos.setX(cpCoords[origin*2]);
		pos.setY(cpCoords[origin*2+1]);
		float x = cpCoords[(origin+1)*2];
		float y = cpCoords[(origin+1)*2+1];
		// A two-second linear walk after a 1.5 s delay; BEGIN starts the walk animation and
		// COMPLETE hands over to onArrivedAtTarget.
		Tween.to(pos, 2, 2f).target(x, y).ease(TweenEquations.easeNone).delay(1.5f)
				.setCallbackTriggers(TweenCallback.BEGIN | TweenCallback.COMPLETE)
				.setCallback(new TweenCallback() {
			public void onEvent(int type, BaseTween<?> tween) {
				if (type == TweenCallback.BEGIN) {
					walking = true;
					g.pet.setAnimation("walk", true);
				} else if (type == TweenCallback.COMPLETE) {
					onArrivedAtTarget();
				}
			}
		}).start(m.tweenManager);
	}
	
	private void onArrivedAtTarget () {
		g.pet.setIdle();
		walking = false;
		pieceAtTarget = true;
		
		int level = g.stats.level;
		// Entries are filled before the chest check, so a dialog opened later by the chest already
		// has its rows.
		populateDialog(level);
		for (Chest chest : chests) {
			// A chest on the reached checkpoint delays the dialog until its coin event, which
			// starts Chest.openDialogT; otherwise the dialog opens at once.
			if (chest.index == level - 1) {
				chest.activate();
				return;
			}
		}
		activateDialog();
	}
	
	private void activateDialog () {
		// With nothing unlocked at this level, no dialog is shown and leaving is enabled
		// immediately.
		if (entries.size == 0) {
			canLeave = true;
			return;
		}
		dialog = true;
		startDialogTween(1);
	}
	
	private void startDialogTween (float x) {
		g.playSound(a.swoshS);
		Tween.to(dialogTween, 0, 1f).target(x).ease(TweenEquations.easeInOutQuart)
				.setCallback(new TweenCallback() {
			public void onEvent(int type, BaseTween<?> tween) {
				if (type == TweenCallback.COMPLETE) {
					// After the slide-in the text flies in; after the slide-out dialog is cleared
					// so drawing stops.
					if (dialogTween.getX() == 1) {
						startTextTween(1);
						g.playSound(a.openGiftS);
					} else {
						dialog = false;
					}
				}
			}
		}).start(m.tweenManager);
	}
	
	private void startTextTween (float x) {
		Tween.to(dialogTextTween, 0, 1f).target(x)
				.ease(x==1 ? TweenEquations.easeOutBack : TweenEquations.easeInBack)
				.setCallback(new TweenCallback() {
			public void onEvent(int type, BaseTween<?> tween) {
				// canLeave turns on as the panel starts sliding out, but the exit checks still
				// wait for dialogTween to reach 0.
				if (type == TweenCallback.COMPLETE && dialogTextTween.getX() == 0) {
					startDialogTween(0);
					canLeave = true;
				}
			}
		}).start(m.tweenManager);
	}
	
	private void populateDialog (int level) {
		int e = 0;
		for (int i=0; i < levelArrays.length; i++) {
			int count = 0;
			
			for (int ii=0; ii < levelArrays[i].length; ii++) {
				if (levelArrays[i][ii] == level) {
					count++;
					// Carpets (6) and windows (10) add one extra per match, and floor (8) and wall
					// (9) add two. E.g. one floor match gives count 3, shown as "3 Floors".
					if (i == 6 || i == 10) {
						count++; // double carpets and windows
					} else if (i > 7 && i < 10) {
						count += 2;
					}
				}
			}
			
			if (count > 0) {
				// e only advances for categories with items, so rows stack without gaps.
				entries.add(new Entry(e, i, count));
				e++;
			}
		}
	}
	
	private void loadAssets () {
		loadingAssets = true;
		Tools.setupLoadingScreen(g.pet);
		manager.load("music/music7.mp3", Music.class);
		manager.load(folder + "/items.atlas", TextureAtlas.class);
		manager.load(folder + "/items.atlas", TextureAtlas.class);
		manager.load(folder + "/chest/skeleton.atlas", TextureAtlas.class);
	}
	
	private void updateAssets () {
		loadingProgress = manager.getProgress();
		// manager.update() returns true once everything queued has loaded; clearing loadingAssets
		// makes this block and onAssetsLoaded run once per load.
		if (manager.update()) {
			a.setMusic(manager.get("music/music7.mp3", Music.class));
			
			TextureAtlas atlas = manager.get(folder + "/items.atlas", TextureAtlas.class);
			TextureAtlas chestAtlas = manager.get(folder + "/chest/skeleton.atlas", TextureAtlas.class);
			chestD = a.createSkeletonData(chestAtlas, folder + "/chest", 1);
			
			backgroundR = atlas.findRegion("background");
			background1R = atlas.findRegion("background1");
			dialogR = atlas.findRegion("dialog");
			Tools.loadArray(atlas, clothesIconR, "icon");
			
			loadingAssets = false;
			onAssetsLoaded();
		}
	}
	
	public void dispose () {
		chests.clear();
		entries.clear();
		// Unloads this screen's assets and detaches the gesture detector so it no longer receives
		// input.
		manager.clear();
		Gdx.input.setInputProcessor(null);
	}

	public void leave () {
		g.appTransition.start(Game.APP_TO_MAIN);
	}
	
	public void draw () {
		b.begin();
		
		// The backgrounds are opaque, so blending is off for them; the second background sits 2000
		// units above the first.
		b.disableBlending();
		
		// background
		b.draw(backgroundR, 0, mapPos);
		b.draw(background1R, 0, mapPos + 2000);
		
		b.enableBlending();
		
		for (Chest chest : chests)
			chest.draw();
		
		coinManager.draw(0, mapPos);
		// Drawn 5 units below the piece position; while walking, the animation advances at 0.6
		// speed.
		g.pet.draw(pos.getX(), pos.getY() + mapPos - 5, delta * (walking ? .6f : 1));
		
		if (canLeave)
			m.drawTexture(a.button_exitR, exitCirc.x, exitCirc.y, 1 - dialogTween.getX());
		
		if (dialog)
			drawDialog();
		
		g.drawCoins(8, 260);
		
		b.end();
	}
	
	private void drawDialog () {
		// The overlay darkness and the panel follow dialogTween, so both fade with the slide.
		m.drawOverlay(Color.BLACK, .5f * dialogTween.getX());
		m.drawTexture(dialogR, 240, 370, dialogTween.getX());
		a.font.getData().setScale(.4f);
		a.font.setColor(Color.WHITE);
		
		// draw items icons and text
		b.flush();
		// set the clip region, scissor testing
		Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
		// dialogBounds is in virtual units and is scaled by Tools.Sx/Sy into pixels for glScissor.
		Gdx.gl.glScissor((int) (dialogBounds.x * Tools.Sx), (int) (dialogBounds.y * Tools.Sy), (int) (dialogBounds.width * Tools.Sx),
				(int) ((dialogBounds.height + 2) * Tools.Sy));
		
		for (Entry e: entries) {
			e.draw();
		}
		
		b.flush();
		Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
	}
	
	void updateSwipe () {
		// Speeds of 3.5 or less move nothing but still decay by 0.93 each frame.
		if (flingVel > 3.5f || flingVel < -3.5f)
			dialogPos-=flingVel;
		flingVel *= .93f;
		
		// Maximum scroll is (rows-8)*62+30; e.g. 10 rows give 154, and 8 or fewer give 30.
		// Reaching either bound stops the fling.
		if (dialogPos < 0 || dialogPos > Math.max(0, entries.size - 8)*62+30)
			flingVel=0;
		dialogPos = MathUtils.clamp(dialogPos, 0, Math.max(0, entries.size - 8)*62+30);
	}
	
	boolean canScrollMap () {
		return (pieceAtTarget && !dialog);
	}
	
	boolean canScrollDialog () {
		// Scrolling the dialog needs more than 7 rows and a touch inside the panel.
		return (dialog && dialogBounds.contains(x, y) && entries.size > 7);
	}

	class Entry {
		int type, order;
		String s;
		
		Entry (int order, int type, int count) {
			this.order = order;
			this.type = type;
			// E.g. count 2 of type 1 gives "2 Hats"; type 5 takes no "s".
			s = count + " " + unlockType[type] + (count > 1 && type != 5  ? "s" : "");
		}
		
		void draw () {
			// Rows are 62 units apart; the text tween slides them from x -220 to 130.
			m.drawTexture(unlockIcon[type], -220 + 350 * dialogTextTween.getX(), 571 - order*62 + dialogPos, .7f);
			a.font.draw(b, s, -185 + 350 * dialogTextTween.getX(), 582 - order*62 + dialogPos);
		}
	}
	
	class Chest {
		SpineObject spineObject;
		boolean active;
		int index;
		float posX, posY;
		float openDialogT;
		
		Chest (int index) {
			this.index = index;
			posX = cpCoords[index*2];
			// Placed 5 units above its checkpoint.
			posY = cpCoords[index*2+1] + 5;
			spineObject = new SpineObject(g, chestD);
			spineObject.setPosition(posX, posY);
			spineObject.setAnimation("idle", true);
			spineObject.setSize(.5f);
			spineObject.setListener(new SpineListener() {
				@Override
				public void onEvent(String name) {
					// Coins are tied to the "spawn_coins" event of the opening animation, not to
					// activate() itself.
					if (name.equals("spawn_coins"))
						spawnCoins();
				}
			});
		}
		
		void update () {
			if (openDialogT > 0) {
				openDialogT -= delta;
				if (openDialogT <= 0)
					activateDialog();
			}
		}
		
		void spawnCoins () {
			// Chests at index 4 and 9 give 250 coins; chests from 14 on give 500 coins and more
			// coin sprites.
			boolean rare = index > 10;
			g.addCoins(rare ? 500 : 250);
			coinManager.addCoins(rare ? 35 : 20, posX, posY + 10, .7f);
			g.playSound(a.coinS);
			// update() counts this down and opens the dialog 0.8 s after the coins appear.
			openDialogT = .8f;
		}
		
		void activate () {
			g.playSound(a.openGiftS);
			active = true;
			spineObject.setAnimation("win_coin", false); // animate
			// Shifts the chest to fit the opening animation; checkpoint 29 gets its own offset.
			if (index == 29) {
				posX += 85;
				posY -= 20;
			}
			else
				posY += 75;
		}
		
		void draw () {
			spineObject.setPosition(posX, posY + mapPos);
			// A zero delta keeps chests that are not active on their first idle frame.
			spineObject.render(active ? delta : 0);
		}
	}
	
	private void drawDebug() {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		// Projects the debug renderer onto the 480×800 virtual screen.
		debug.getProjectionMatrix().setToOrtho2D(0, 0, WIDTH, HEIGHT);
		debug.updateMatrices();
		debug.setColor(Color.RED.r, Color.RED.g, Color.RED.b, .6f);
		
		debug.begin(ShapeRenderer.ShapeType.Filled);
		
		debug.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
	}

}
