/*
 * Runs a side-scrolling race room: it loads audio and atlas assets through an AssetManager, picks
 * a random tiled map, builds that map's objects, and counts down before the player and three
 * dummies may move. Each update copies touch state from g.m, steps asset loading until it
 * finishes, then handles exit, the restart timer and the countdown, updates input, player,
 * transition, dummies, their controllers and map objects, and finally moves the camera toward the
 * player. Drawing renders backdrop, tile layers, objects and racers through the map camera, then
 * the HUD in a fixed 800x480 projection. When the transition finishes, its listener loads another
 * random map, which clears the recorded inputEvent list that printInput dumps.
 */
package com.fenlavex.rooms.funrun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.fenlavex.corgi.Game;
import com.fenlavex.handlers.AppHandler;
import com.fenlavex.handlers.CamHandler;
import com.fenlavex.interfaces.TransitionListener;
import com.fenlavex.rooms.funrun.objects.Chest;
import com.fenlavex.rooms.funrun.objects.Goal;
import com.fenlavex.rooms.funrun.objects.Powerup;
import com.fenlavex.rooms.funrun.objects.Respawn;
import com.fenlavex.rooms.funrun.objects.Spawn;
import com.fenlavex.rooms.funrun.objects.Spring;
import com.fenlavex.rooms.funrun.objects.Trap;
import com.fenlavex.utils.Tools;
import com.fenlavex.utils.Transition;

public class FunRun extends AppHandler {
	// Free runner game!
	public static final int WELLINGTON = 0;
	/**
	 * Codes 0 to 3; the HUD draws powerupR[player.currentPowerup] from a four-slot array, so a
	 * held powerup code must stay in this range.
	 */
	public static final int BANANA = 1;
	public static final int SPEED = 2;
	public static final int DUCK = 3;
	
	public static final float RUN_SPEED = 260, BOOST_SPEED = 320, JUMP_VEL = 500;

	public static final float PET_SCALE = 0.3f;
	
	/**
	 * MathUtils.random(MAPS_MADE-1) is inclusive at both ends, so with 8 it picks 0..7 and
	 * map0.tmx through map7.tmx must all exist.
	 */
	static final int MAPS_MADE = 8;	//number of maps made (not the highest level number)
	
	// MUSIC codes
	static final int MUSIC = 28;

    /**
     * Prefix for every asset path in this room, e.g. "funrun/hit.mp3" and "funrun/maps/map3.tmx".
     */
    protected static final String folder = "funrun";
    
    /**
     * Copied from g.m at the start of each update, so every method sees one consistent touch state
     * per frame.
     */
    public boolean isTouched, justTouched;
	/**
	 * Cached per frame; drawStartCountdown grows its text using the delta from the last update.
	 */
	float delta, x, y;;
	
	// DRAW
	public TextureRegion shieldR, globeR, magnifyGlassR, backgroundR;
	public TextureRegion[] powerupR = new TextureRegion[4];
	public TextureRegion powerupPickupR, powerupButtonR;
	public TextureRegion spikesR, springR, springTopR, flagR, flagPoleR, prizeSignR, chestClosedR, chestOpenBackR, chestOpenFrontR, goalR;
	public TextureRegion pvpDisconnectR, pvpConnectR, pvpRandomR, pvpFriendR;
	
	// ANIMATIONS
    public TextureRegion[] stunnedR = new TextureRegion[3];
    public TextureRegion[] crashR = new TextureRegion[5];
	
	// SOUNDS
	public Sound hitS, springS, jumpS, victoryS, itemHitS, respawnS, speedS, wellingtonS, duckS;
	
	/**
	 * Seconds left before a restart; while positive it counts down, and the transition starts on
	 * the frame it reaches zero or below.
	 */
	float restartT;
	
	Goal goal;
	int mapLevel;
	/**
	 * Starts at 4 per map; the race starts when it reaches 0, and it keeps falling until -2 so "GO
	 * !!" stays on screen for two more seconds.
	 */
	float startCountdown, startCountdownSize;
	String countdownStr;
	Color countdownClr = new Color();
	
	public String victoryText;
	
	// EXIT BUTTON
	Circle exitCirc = new Circle(750, 440, 40);
	
	// PVP - 3 dummies
	public Array<Integer> runsBeingUsed = new Array<Integer>(); 	
	/**
	 * Direction changes recorded by Input, each stamped with player.gameTimer; cleared whenever a
	 * map loads.
	 */
	public Array<InputEvent> inputEvent = new Array<InputEvent>();
	public Array<Dummy> dummies = new Array<Dummy>();
	public Array<DummyController> dummyControllers = new Array<DummyController>();
	
	public Array<BaseObject> objects = new Array<BaseObject>();
	
	AssetManager manager = new AssetManager();
	Transition transition;	

	// VIEWS
	OrthographicCamera cam;
	CamHandler camHandler;
	
	public TiledHelper th;
	ShapeRenderer debug;
	
	// MAP
	public TiledMap map;
    public TiledMapTileLayer backgroundLayer, groundLayer, foregroundLayer;
    OrthogonalTiledMapRenderer mapRenderer;
    
    MapLayer objectLayer;
    
    // CLASSES
	public Player player;
	Input input;
		
	/**
	 * Builds three dummies, each linked to its own controller, then Input last because its
	 * constructor reads f.player.
	 */
	public FunRun(Game g) {
		super(g);
		
		transition = new Transition(g);
		// The transition's value is ignored; a finished transition always loads a fresh random
		// map.
		transition.setListener(new TransitionListener() {
			public void transitionDone(int value) {	// load the next level
				loadNewGame();
			}
		});
		
		landscape = true;
		
		cam = new OrthographicCamera();
		// An 800x480 virtual view, the same size the HUD projection and Input's touch scaling use.
		cam.setToOrtho(false, 800, 480);
		camHandler = new CamHandler(cam, true);
		
		th = new TiledHelper();
		debug = new ShapeRenderer();
		
		player = new Player(g, this, th);
		
		for(int i = 0; i < 3; i++) {
			dummies.add(new Dummy(g, this));
			dummyControllers.add(new DummyController(g, this, dummies.get(i)));
			dummies.get(i).setController(dummyControllers.get(i));
		}
		
		input = new Input(g, this);	
	}
	
	/**
	 * Uses the same random pick as onAssetsLoaded, so the same map can come up twice in a row.
	 */
	void loadNewGame() { // chooses which level to load next
		loadTiledMap( MathUtils.random(MAPS_MADE-1) );	//level selection here
	}
	
	@Override
	public void update(float delta) {
		this.delta = delta;
		isTouched = g.m.isTouched;
		justTouched = g.m.justTouched;
		x = g.m.xLand;
		y = g.m.yLand;
		
		// While assets load, nothing else updates; the frame only advances the asset manager.
		if(loadingAssets) {
			updateAssets();
			return;
		}
		
		// Since && binds tighter than ||, this exits on a tap inside the exit circle, or on the
		// back key only while g.backInputT is below zero; setting it to 0.5 blocks that back-key
		// branch until it drops below zero again.
		if(justTouched && exitCirc.contains(x, y) ||
		   Gdx.input.isKeyPressed(Keys.BACK) && g.backInputT < 0) {
			leave();
			g.backInputT = 0.5f;
			return;
		}
		
		updateRestart();
		updateStart();
		
		input.update(x, y, delta);
		player.update(delta);
		transition.update(delta);
		
		for(Dummy d : dummies) d.update(delta);
		for(DummyController d : dummyControllers) d.update(delta);
		
		// Iterates backwards so removeIndex does not shift the next unvisited object into the
		// current slot and skip it.
		for(int i = objects.size-1; i >= 0; i--) {
			BaseObject object = objects.get(i);
			object.update(delta);
			if(object.active == false) objects.removeIndex(i);
		}
		
		// Eases the camera toward the player; only loadTiledMap snaps it.
		updateCameraTarget(false);
	}
	
	private void updateRestart() {
		if(restartT > 0) {
			restartT -= delta;
			if(restartT <= 0) transition.start();
		}
	}

	/**
	 * With startCountdown at 4, a 0.016 s frame takes about 250 frames to reach 0; the
	 * movementDisabled check makes the start block run once, after which enableMovement presumably
	 * clears that flag.
	 */
	private void updateStart() { // initial countdown before starting game
		if(startCountdown > -2f) {
			startCountdown -= delta;
			if(startCountdown <= 0 && player.movementDisabled) { // start race
				player.enableMovement();
				for(int i = 0; i < dummyControllers.size; i++) {
					dummyControllers.get(i).start();
				}
			}
		}
	}
	
	@Override
	public void load() {
		g.m.setOrientation(false);
		
		g.app = this;
		player.pet = g.pet;		
		
		loadAssets();
	}

	/**
	 * Only queues the files; loading itself happens a step per frame in updateAssets. The music
	 * path resolves to "music/music28.mp3".
	 */
	private void loadAssets() {
		loadingAssets = true;
		Tools.setupLoadingScreen(g.pet);
		
		manager.load("music/music" + MUSIC + ".mp3", Music.class);
		manager.load(folder + "/items.atlas", TextureAtlas.class);
		manager.load(folder + "/hit.mp3", Sound.class);
		manager.load(folder + "/spring.mp3", Sound.class);
		manager.load(folder + "/jump.mp3", Sound.class);
		manager.load(folder + "/victory.mp3", Sound.class);
		manager.load(folder + "/itemHit.mp3", Sound.class);
		manager.load(folder + "/respawn.mp3", Sound.class);
		manager.load(folder + "/speed.mp3", Sound.class);
		manager.load(folder + "/wellington.mp3", Sound.class);
		manager.load(folder + "/duck.mp3", Sound.class);
	}

	/**
	 * manager.update() returns true once every queued asset has loaded, and only then are regions
	 * and sounds fetched from it.
	 */
	private void updateAssets() {
		loadingProgress = manager.getProgress();
		
		if(manager.update()) {
			a.setMusic(manager.get("music/music" + MUSIC + ".mp3", Music.class));
			
			TextureAtlas t = manager.get(folder + "/items.atlas", TextureAtlas.class);
			
			player.loadParticles();
			for(int i = 0; i < dummies.size; i++) {
				dummies.get(i).loadParticles();
			}
			
			pvpDisconnectR = t.findRegion("pvpDisconnect");
			pvpConnectR = t.findRegion("pvpConnect");
			pvpRandomR = t.findRegion("pvpRandom");
			pvpFriendR = t.findRegion("pvpFriend");
			shieldR = t.findRegion("shield");
			globeR = t.findRegion("globe");
			magnifyGlassR = t.findRegion("magnifyGlass");
			backgroundR = t.findRegion("background");
			powerupPickupR = t.findRegion("powerupPickup");
			powerupButtonR = t.findRegion("powerupButton");
			spikesR = t.findRegion("spikes");
			springR = t.findRegion("spring");
			springTopR = t.findRegion("springTop");
			flagR = t.findRegion("flag");
			flagPoleR = t.findRegion("flagPole");
			prizeSignR = t.findRegion("prizeSign");
			chestClosedR = t.findRegion("chestClosed");
			chestOpenBackR = t.findRegion("chestOpenBack");
			chestOpenFrontR = t.findRegion("chestOpenFront");
			goalR = t.findRegion("goal");
			
			hitS = manager.get(folder + "/hit.mp3", Sound.class);
			springS = manager.get(folder + "/spring.mp3", Sound.class);
			jumpS = manager.get(folder + "/jump.mp3", Sound.class);
			victoryS = manager.get(folder + "/victory.mp3", Sound.class);
			itemHitS = manager.get(folder + "/itemHit.mp3", Sound.class);
			respawnS = manager.get(folder + "/respawn.mp3", Sound.class);
			speedS = manager.get(folder + "/speed.mp3", Sound.class);
			wellingtonS = manager.get(folder + "/wellington.mp3", Sound.class);
			duckS = manager.get(folder + "/duck.mp3", Sound.class);
			
			Tools.loadArray(t, powerupR, "powerup");
			Tools.loadArray(t, crashR, "crash");
			Tools.loadArray(t, stunnedR, "stunned");
			
			// Cleared before onAssetsLoaded so the next update runs the game instead of the
			// loader.
			loadingAssets = false;
			onAssetsLoaded();
		}
	}
	
	/**
	 * Pointers start at -1, meaning no finger holds a direction button; postConstruct needs the
	 * loaded atlas for button textures.
	 */
	void onAssetsLoaded() {
		g.pet.setAnimation("idle0", true);
		g.pet.setSize(0.6f);

		loadTiledMap( MathUtils.random(MAPS_MADE-1) );	//level selection here
		
		input.rightPointer = -1;
		input.leftPointer = -1;
		input.postConstruct();

	}

	/**
	 * Disposes the previous map, reuses one renderer via setMap, and resets objects, recorded
	 * input, dummies and countdown for the new level. The map needs "ground" and "objects" layers,
	 * since both are dereferenced below; "background" and "foreground" may be absent because
	 * drawLayer skips null layers.
	 */
	public void loadTiledMap(int mapLevel) {
		if(map != null) map.dispose();
		
		String mapFile = folder + "/maps/map"+ mapLevel +".tmx";
		map = new TmxMapLoader().load(mapFile);
		this.mapLevel = mapLevel;
		victoryText = null;
		
		if(mapRenderer == null) mapRenderer = new OrthogonalTiledMapRenderer(map);
		else mapRenderer.setMap(map);
		
        backgroundLayer = (TiledMapTileLayer)map.getLayers().get("background");
        groundLayer = (TiledMapTileLayer)map.getLayers().get("ground");
        foregroundLayer = (TiledMapTileLayer)map.getLayers().get("foreground");
        objectLayer = map.getLayers().get("objects");
        
        th.setMapLayer(groundLayer);
        
        inputEvent.clear();
        objects.clear();
                
		// Only rectangle objects are read; objects with other names are ignored.
		for (MapObject m: objectLayer.getObjects()) {
			if(m instanceof RectangleMapObject) {
				String type = m.getName();
				MapProperties props = m.getProperties();

				Rectangle r = ((RectangleMapObject) m).getRectangle();
				// Objects anchor at the rectangle's bottom centre: a rectangle at x=100 with width
				// 50 gives x=125.
				float x = r.x + r.width/2;
				float y = r.y;
				
				if(type.equals("spawn")) {
					player.spawnLocation.set(x, y);
					// A 50x55 box centred on the spawn point, so its left edge is x-25; every
					// dummy gets the same box.
					player.bounds.set(x-25, y, 50, 55);
					for(int i = 0; i < dummies.size; i++) {
						dummies.get(i).bounds.set(x-25, y, 50, 55);
						dummies.get(i).spawnLocation.set(x, y);
					}
					objects.add(new Spawn(this, x, y));
				} else if(type.equals("jump")) {
					// Jump objects need an integer "force" property; a missing one comes back null
					// and fails when unboxed to int, as do a respawn's "id" and a goal's
					// "chestLeftSide".
					int force = props.get("force", Integer.class);
					objects.add(new Spring(this, x, y, force));
				} else if(type.equals("trap")) {
					objects.add(new Trap(this, x, y));
				} else if(type.equals("respawn")) {
					int id = props.get("id", Integer.class);
					objects.add(new Respawn(this, x, y, id));
				} else if(type.equals("powerup")) {
					objects.add(new Powerup(this, x, y));
				} else if(type.equals("goal")) {
					boolean chestLeftSide = props.get("chestLeftSide", Boolean.class);
					// If a map has several goals, the last one read is kept in goal.
					goal = new Goal(this, x, y, chestLeftSide);
					objects.add(goal);
				} else if(type.equals("chest")) {
					objects.add(new Chest(this, x, y));
				}
			}
		}
		
		// Snaps the camera to the spawn, then bounds it by the map's pixel size, e.g. 100 tiles of
		// 32 px give a width of 3200.
		updateCameraTarget(true);
		camHandler.setScreenLimits(0, groundLayer.getWidth() * groundLayer.getTileWidth(), 
				0, groundLayer.getHeight() * groundLayer.getTileHeight());
		
		// DUMMIES
		runsBeingUsed.clear();

		// RACE START
		startCountdown = 4;
		// The countdown text also starts at zero size and grows in drawStartCountdown.
		startCountdownSize = 0;
		
		player.reset();
		for(int i = 0; i < dummies.size; i++) {
			dummies.get(i).reset();
			// Each controller is handed the map number so it can load data for that level.
			dummyControllers.get(i).loadLevelData(mapLevel); // dummycontroller also need that mapLevel data!
		}
	}

	/**
	 * Targets the player's horizontal centre and a point 80 units above the bottom of its bounds;
	 * instant sets the camera directly, otherwise it moves there over time.
	 */
	private void updateCameraTarget(boolean instant) {
		final float offset = 1.3f;
		float centerX = player.bounds.x + player.bounds.width/2;
		float centerY = player.bounds.y + 80;
		
		if(instant) {
			camHandler.setValues(centerX, centerY, offset);
		} else {
			camHandler.setTarget(centerX, centerY, offset);
		}
		camHandler.update();

	}
	
	@Override
	public void dispose() {
		Gdx.input.setInputProcessor(null);
		map.dispose();
		manager.clear();
	}

	/**
	 * Clearing the input processor stops touches from reaching movementHandler during the
	 * transition back to g.appLoader.
	 */
	@Override
	public void leave() {
		Gdx.input.setInputProcessor(null);
		g.appToLoad = g.appLoader;
		g.appTransition.start(Game.APP_TO_APP);
	}

	@Override
	public void draw() {
		b.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
		// The backdrop fills the screen, so blending is switched off for it and back on
		// afterwards.
		b.disableBlending(); // draw the backdrop without any blending
		b.begin();
		b.draw(backgroundR, 0, 0);
		b.end();
		b.enableBlending();
		
		// Map
		camHandler.getCam().update();
		// The batch now uses the map camera so objects and racers scroll with the tiles.
		b.setProjectionMatrix(camHandler.getCam().combined);
		
		b.setColor(Color.WHITE);
        mapRenderer.setView(camHandler.getCam());
        drawLayer(backgroundLayer);
        drawLayer(groundLayer);
        drawLayer(foregroundLayer);
        
        b.begin();
		// Objects with drawOrder 0 go behind the racers and those with 1 in front.
		for(BaseObject object : objects) if(object.drawOrder == 0) object.draw();
		
		for(int i = 0; i < dummies.size; i++) dummies.get(i).draw();
		player.draw();
		
		for(BaseObject object : objects) if(object.drawOrder == 1) object.draw();
		b.end();

		// HUD
		b.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
		b.begin();
		m.drawTexture(a.button_exitR, exitCirc.x, exitCirc.y);
		
		g.drawCoins(0, -58);
		input.draw();
		
		drawVictoryText();
		drawStartCountdown();
		
		// The held powerup's icon sits on the powerup button, drawn at 0.3 alpha while cyclePowerT
		// is positive.
		if(player.currentPowerup >= 0 && !player.inGoal) {
			if(player.cyclePowerT > 0) b.setColor(1,1,1,0.3f);
			m.drawTexture(powerupR[player.currentPowerup], input.powerupCirc.x, input.powerupCirc.y);	
			b.setColor(Color.WHITE);
		}
		b.end();
		
		transition.draw();
	}

	/**
	 * A null victoryText, which every map load sets, draws nothing.
	 */
	private void drawVictoryText() {
		if(victoryText == null) return;
		
		a.font.setColor(Color.GREEN);
		a.font.getData().setScale(1f);
		a.font.draw(b, victoryText, 0, 270, 800f, Align.center, false);
	}

	/**
	 * From 4 down to 1 it shows red "Ready.." growing by delta up to 0.7; in (0, 1] yellow "Set.."
	 * grows three times faster; at 0 or below green "GO !!" grows four times faster up to 0.9.
	 * Colours are compared by reference to the static constants, so the size resets to zero only
	 * on the first frame of each new phase.
	 */
	private void drawStartCountdown() {
		if(startCountdown > -2) {
			if(startCountdown > 1) {
				if(startCountdownSize < 0.7f) startCountdownSize += delta;
				countdownClr = Color.RED;
				countdownStr = "Ready..";
			}
			if(startCountdown > 0 && startCountdown <= 1) {
				if(countdownClr == Color.RED) startCountdownSize = 0;
				
				if(startCountdownSize < 0.7f) startCountdownSize += delta*3;
				countdownClr = Color.YELLOW;
				countdownStr = "Set..";
			} else if (startCountdown <= 0) {
				if(countdownClr == Color.YELLOW) startCountdownSize = 0;
				if(startCountdownSize < 0.9f) startCountdownSize += delta*4;
				countdownClr = Color.GREEN;
				countdownStr = "GO !!";
			}
			if(startCountdownSize > 0) {
				a.font.setColor(countdownClr);
				a.font.getData().setScale(startCountdownSize);
				a.font.draw(b, countdownStr, 0, 270, 800f, Align.center, false);
			}
			a.font.setColor(Color.WHITE);
		}
	}
	
	/**
	 * Uses the map renderer's own batch; null layers are skipped so maps without a background or
	 * foreground layer still render.
	 */
	private void drawLayer(TiledMapTileLayer... layers) {
        mapRenderer.getBatch().begin();
        for(int i=0;i<layers.length;i++) {
            if(layers[i] != null) mapRenderer.renderTileLayer(layers[i]);
        }
        mapRenderer.getBatch().end();
	}
	
	/**
	 * Fills the player's bounds in translucent red; blending is enabled only for this so the 0.5
	 * alpha shows.
	 */
	public void drawDebug() {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		debug.setProjectionMatrix(camHandler.getCam().combined);
		
		debug.setColor(Color.RED.r, Color.RED.g, Color.RED.b, 0.5f);
		debug.begin(ShapeType.Filled);
		debug.rect(player.bounds.x, player.bounds.y, player.bounds.width, player.bounds.height);
		debug.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
	}

	/**
	 * Each line prints the numeric event code and its timestamp, e.g. "fr_input: 1, 2.5" for a
	 * left press at 2.5.
	 */
	public void printInput() {	// prints recorded input events to the console
		System.out.println("fr_input: -- LEVEL: " + mapLevel + " --");
		for(int i = 0; i < inputEvent.size; i++) {
			InputEvent e = inputEvent.get(i);
			System.out.println("fr_input: " + e.event + ", " + e.timeStamp);
		}
		System.out.println("fr_input: -- END OF LEVEL --");
	}
}
