/*
 * Runs an isometric zoo-building room: each frame update advances timers, fades and tiles, and
 * draw renders the world through the camera and then a fixed 800x480 GUI. Every entity is a Tile
 * in one list that is re-sorted by drawOrderY, with two WIDTH x HEIGHT occupancy grids, one for
 * roads and one for everything else. Taps become tile coordinates through translateTile, and
 * tappedOnScreen routes them by the active mode flags to placing, selecting, bulldozing or the
 * habitat editor. GUI panels fade through the alpha and targetAlpha arrays, and setAlpha ends or
 * starts a mode when a panel finishes fading. load must come first; until onAssetsLoaded clears
 * loadingAssets, update only pumps asset loading and saveData does nothing.
 */
package com.fenlavex.rooms.zoo2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Sort;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.fenlavex.corgi.Game;
import com.fenlavex.handlers.AppHandler;
import com.fenlavex.utils.Tools;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;

public class Zoo2 extends AppHandler
{

	/**
	 * Prefixed to every preference key read and written here, so these keys stay apart from other
	 * rooms' keys in the shared prefs.
	 */
	static final String save_prep = "zoo2_";

	//gameplay
	float zooValue;
	
	/**
	 * Mode flags read by update, draw and tappedOnScreen. They are set through placingHabitat,
	 * buildingVendor, buildingVanity and placingRoad, each of which also clears the pending
	 * toPlaceX/toPlaceY cell.
	 */
	boolean placingVanity,placingVendor,placingHabitat,placingRoad;
	
	//coin money
	float coinT;
	/**
	 * Cycles 0..9, one step every COIN_CD seconds in updateCoin, so a full loop takes 0.8 s.
	 */
	public int coinFrame;
	protected static final float COIN_CD = 0.08f;
	
	protected static final float HABITAT_MENU_HEIGHT = 100;
	/**
	 * Per-panel opacity (alpha), goal (targetAlpha) and rate per second (ALPHA_SPEED), indexed by
	 * the A_ and ROTATION constants. At rate 3 a full fade takes about 0.33 s. Index 6 has rate 0,
	 * so its alpha cannot move from 1.
	 */
	float alpha[] =			{0,0,1,0,0,1,1,0,0,0,0,0},
		  targetAlpha[] =	{0,0,1,0,0,1,1,0,0,0,0,0},
		  ALPHA_SPEED[] =	{3,3,3,3,3,.4f,0,3,3,1,1,3};
	//0:shop, 1:build, 2:submenu, 3:bulldozer, 4:levelup, 7:habitat,
	//8:road, 9:menuRotate, 10:settingsRotate, 11:construct habitat

	//zoo extras
	public int tmpX,tmpY,habitat;
	/**
	 * Index 0..4 picked by tapping roadTypeCirc; it selects the a.roadR preview and is passed to
	 * each new Road.
	 */
	public int roadType;
	/**
	 * Most of these are compared with Tile.category. ENTRANCE_INCOME is compared with Tile.type
	 * instead and is also passed to the Entrance constructor.
	 */
	protected static final int
		ENTRANCE_ROAD = 8,
		ENTRANCE_INCOME = 98, ENTRANCE = 2,
		HABITAT = 4, PEDESTRIAN = 5, ROAD = 6, VENDOR = 7,
		VANITY = 3, PLANT = 1, SHOP = 0;
	/**
	 * Sizes of both occupancy grids, indexed [x][y]. Valid cells also need y <= HEIGHT-2 and, on
	 * odd rows, x <= WIDTH-3.
	 */
	protected static final int HEIGHT = 120, WIDTH = 60;
	/**
	 * Cell awaiting a confirming second tap; -1 means none, and draw shows no preview.
	 */
	public int toPlaceX, toPlaceY;
	public int vanityToPlace, vendorToPlace;
	/**
	 * handA is the opacity of the "spot taken" hand hint: set to 1 and fading at 0.7 per second.
	 * sortTilesT accumulates time toward the half-second re-sort.
	 */
	float handA, sortTilesT;
	/**
	 * justPlacedHabitat is set by placeHabitat. While true it blocks the exit tap, hides the exit
	 * button, and stops setAlpha from reopening the submenu when the construct-habitat panel fades
	 * out.
	 */
	boolean isTouched, justTouched, possiblePlacement, justPlacedHabitat;
	/**
	 * Compared against the road count in spawnPedestrians, lowered in removePedestrian and reset
	 * to 0 in dispose.
	 */
	public int pedestriansActive;
	float delta, spawnPedestrianCD;
	
	//overlay icon
	float iconPulse, iconDeg;
	
	/**
	 * Cache for getHabitatGrid; it is replaced whenever a different size is requested.
	 */
	int[] habitatGrid;
	
	/**
	 * Indexes into alpha, targetAlpha and ALPHA_SPEED.
	 */
	protected static final int
		A_BUILD = 1, A_SHOP = 0, A_GUI = 2, A_BULLDOZER = 3,
		A_LEVELUP = 4, A_HABITAT = 7, A_ROAD = 8, 
		A_CONSTRUCT_HABITAT = 11,
		MENU_ROTATION = 9, SETTINGS_ROTATION = 10;
	protected static final int CLOUDS_MADE = 10;
	/**
	 * Parallel per-cloud arrays. A speed of 0 marks a cloud that drawClouds has not yet placed.
	 */
	private float[] cloudX = new float[CLOUDS_MADE], cloudY = new float[CLOUDS_MADE],
			cloudSpeed = new float[CLOUDS_MADE], cloudSize = new float[CLOUDS_MADE];
	
	Array<FlyingCoin> flyingCoins = new Array<FlyingCoin>();
	Vector3 mouse = new Vector3();
	float x,y;
	/**
	 * All entities, kept in descending drawOrderY order by sortTiles, which also fixes their order
	 * within each draw pass.
	 */
	Array<Tile> tiles;
	/**
	 * Scratch list of indexes into tiles, refilled on every spawn attempt.
	 */
	Array<Integer> availTiles;
	TextureRegion placingTexture;
	Array<ScoreText> scoreText;
	Tile tileSelected;
	float tapCD;
	
	Random gen = new Random();
		
	//camera
	CamController controller;
	OrthographicCamera cam;
	boolean bulldozer;
	
	Zoo2Assets a;
	Particles particles;
	Shop shop;
	HabitatHelper habitatHelper;
	InputMultiplexer multiplexer;
	GestureDetector gestureDetector;
	SubMenu subMenu;
	
	/**
	 * Separate grids, so roads and buildings only block their own kind: placeRoad checks
	 * roadOccupied, and buildings check tileOccupied.
	 */
	boolean[][] tileOccupied, roadOccupied;
	
	SkeletonRenderer renderer;
	
	/**
	 * Builds GUI hit circles in 800x480 screen coordinates, the helpers and the camera. It also
	 * builds the input multiplexer, where the gesture detector is added first so it sees events
	 * before the habitat editor's detector.
	 */
	public Zoo2(Game game)
	{
		super(game);
		tileOccupied = new boolean[WIDTH][HEIGHT];
		roadOccupied = new boolean[WIDTH][HEIGHT];
		
		exitCirc = new Circle(186,448,40);

		tiles = new Array<Tile>();
		availTiles = new Array<Integer>();
		scoreText = new Array<ScoreText>();

		buildCirc = new Circle(749,434,40);
	
		bottomRightCirc = new Circle(675,448,40);
		
		bottomRightRoadCirc = new Circle(746,50,50);
		
		fenceTop = new Circle(746,393,40);
		fenceMiddle = new Circle(746,292,40);
		fenceBottom = new Circle(746,193,40);
		roadTypeCirc = new Circle[5];
		toPlaceX=-1; toPlaceY=-1;
		habitatSize = new int[]{4,6,8};
		
		a = new Zoo2Assets(this);
		particles = new Particles(this);
		shop = new Shop(this);
		habitatHelper = new HabitatHelper(this);
		renderer = new SkeletonRenderer();
		subMenu = new SubMenu(this);
		shapeRenderer = new ShapeRenderer();

		landscape = true;
		cam = new OrthographicCamera(800,480);
		controller = new CamController(cam,this);
		// libGDX argument order: half tap square size 20, tap interval 0.5 s, long press 2 s, max
		// fling delay 0.15 s.
		gestureDetector = new GestureDetector(20,.5f,2,.15f,controller);
		multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(gestureDetector);
		multiplexer.addProcessor(habitatHelper.detector);
		sorter = new Sort();
		
		roadTypeCirc[0] = new Circle(759,440,35);
		roadTypeCirc[1] = new Circle(759,365,35);
		roadTypeCirc[2] = new Circle(759,290,35);
		roadTypeCirc[3] = new Circle(759,215,35);
		roadTypeCirc[4] = new Circle(759,140,35);
		
        // These cells are marked occupied before any tiles load, so buildings can never be placed
        // on them.
        tileOccupied[0][2] = true;
        tileOccupied[2][0] = true;
        tileOccupied[0][4] = true;
        tileOccupied[1][3] = true;
        tileOccupied[3][1] = true;
        tileOccupied[4][0] = true;
        tileOccupied[2][4] = true;
        // Only a starting value; loadSavedData replaces the zoom, using 1 when no value was saved.
        cam.zoom = 0.8f;
	}
	
	@Override
	public void load()
	{
		g.m.setOrientation(false);
		g.app = this;
		// Until onAssetsLoaded clears this flag, update only calls a.update and saveData returns
		// at once.
		loadingAssets = true;
		Tools.setupLoadingScreen(g.pet);
		a.load();
	}
	
	public void onAssetsLoaded()
	{
		Gdx.input.setInputProcessor(multiplexer);
		// The zoo's manager disposes its track when the zoo is disposed.
		g.a.setMusic(a.manager.get("rooms/zoo2/sounds/music.mp3", Music.class));
		// Runs after input and music are set up and before loadingAssets is cleared, so the first
		// normal update already sees the restored tiles and camera.
		loadSavedData();
		loadingAssets = false;
	}
	
//saving
	
	public void saveData()
	{
		// Skipped while loading, because the tile list is still empty then and saving would
		// overwrite the stored zoo with nothing.
		if (loadingAssets) return;
		// The count covers every tile, including the fixed entrance pieces and pedestrians. Keys
		// at the same index i describe one tile, and entries beyond this count from an earlier,
		// larger save are never read.
		prefs.putInteger(save_prep+"tilesToLoad", tiles.size);
		
		prefs.putFloat(save_prep+"camX", cam.position.x);
		prefs.putFloat(save_prep+"camY", cam.position.y);
		prefs.putFloat(save_prep+"camZoom",cam.zoom);
		
		prefs.putFloat(save_prep+"zooValue",zooValue);
		
		for(int i=0;i<tiles.size;i++)
		{
			Tile tile = tiles.get(i);

			prefs.putInteger(save_prep+"size"+i, tile.size);
			prefs.putInteger(save_prep+"tileX"+i, tile.tileX);
			prefs.putInteger(save_prep+"tileY"+i, tile.tileY);
			prefs.putInteger(save_prep+"category"+i, tile.category);
			prefs.putInteger(save_prep+"type"+i, tile.type);
			
			// Habitat objects go under "habitat"+i keys, with their own count, so loadTiles can
			// rebuild them with placeObject.
			if (tile.category == HABITAT)
			{
				Habitat habitat = (Habitat)tile;
				prefs.putInteger(save_prep+"habitat"+i+"groundTexture", habitat.groundTexture);
				prefs.putInteger(save_prep+"habitat"+i+"size", habitat.objectArray.size);
				for (int t=0;t<habitat.objectArray.size;t++)
				{
					prefs.putInteger(save_prep+"habitat"+i+"X"+t, habitat.objectArray.get(t).tileX);
					prefs.putInteger(save_prep+"habitat"+i+"Y"+t, habitat.objectArray.get(t).tileY);
					prefs.putInteger(save_prep+"habitat"+i+"Item"+t, habitat.objectArray.get(t).item);
					prefs.putInteger(save_prep+"habitat"+i+"Type"+t, habitat.objectArray.get(t).type);
				}
			}
		}
	}
	
	private void loadSavedData()
	{
		// On a first run the missing keys read as 0, which puts the camera at (0,0); limitCamera
		// then clamps it into bounds on the next update.
		zooValue = prefs.getFloat(save_prep+"zooValue");
		
		cam.position.x = prefs.getFloat(save_prep+"camX");
		cam.position.y = prefs.getFloat(save_prep+"camY");
		cam.zoom = prefs.getFloat(save_prep+"camZoom",1);
		
		loadTiles();
	}
	
	private void loadTiles()
	{
		//load default main tiles (ones that dont need data to generate) 

		tiles.add(new Entrance(this, ENTRANCE_INCOME, ENTRANCE, 4,false));
        //road tiles leading from the entrance
        for (int i=0;i<10;i++)
        {
        	// Ten fixed road tiles on the diagonal (0,0)..(9,9) are marked in both grids, so
        	// neither roads nor buildings can go there; entranceTile tests the same cells.
        	tiles.add(new Road(this,99,i,i,false));
        	roadOccupied[i][i]=true;
        	tileOccupied[i][i]=true;
        }
		
		int tileX, tileY, type, size, category;
		// When there is no saved data the count reads as 0, so only the fixed tiles exist.
		// Categories other than the four cases are read and then skipped.
		for (int i=0; i < prefs.getInteger(save_prep+"tilesToLoad");i++)
		{
			tileX = prefs.getInteger(save_prep+"tileX"+i);
			tileY = prefs.getInteger(save_prep+"tileY"+i);
			type = prefs.getInteger(save_prep+"type"+i);
			size = prefs.getInteger(save_prep+"size"+i);
			category = prefs.getInteger(save_prep+"category"+i);
			switch (category)
			{
				case VANITY:
					tiles.add(new Vanity(this, type, tileX, tileY, false));
					// The extra offsets cover the rest of the footprint, and the anchor cell is
					// marked separately on the next line.
					occupyTiles(tileX,tileY, getExtraSizeArray(type, Vanity.EXTRA_LARGE));
					tileOccupied[tileX][tileY]=true;
				break;
				case HABITAT:
					// The habitat grid's first pair is always (0,0), so the anchor cell is covered
					// by occupyTiles. The cached array is shared with later getHabitatGrid calls.
					Habitat habitat = new Habitat(this, size,tileX,tileY,false,getHabitatGrid(size));
					habitat.groundTexture= prefs.getInteger(save_prep+"habitat"+i+"groundTexture");
					tiles.add(habitat);
					occupyTiles(tileX,tileY, getHabitatGrid(size));
					int habitatObjects = prefs.getInteger(save_prep+"habitat"+i+"size");
					for (int t=0; t < habitatObjects;t++)
					{
						habitat.placeObject(prefs.getInteger(save_prep+"habitat"+i+"Item"+t), 
								prefs.getInteger(save_prep+"habitat"+i+"X"+t), prefs.getInteger(save_prep+"habitat"+i+"Y"+t), 
								prefs.getInteger(save_prep+"habitat"+i+"Type"+t));
					}
				break;
				case ROAD:
					// Roads mark only roadOccupied, so a building tile can still be placed over
					// the same cell.
					tiles.add(new Road(this,type,tileX,tileY,false));
					roadOccupied[tileX][tileY]=true;
					break;
				case VENDOR:
					Vendor vendor = new Vendor(this, type, tileX, tileY, false);
					tiles.add(vendor);
					occupyTiles(tileX,tileY, getExtraSizeArray(type, Vendor.EXTRA_LARGE));
					tileOccupied[tileX][tileY]=true;
				break;
			}
		}
		sortTiles();
	}
	
	@Override
	public void dispose()
	{
		// loadTiles appends without clearing, so tiles are emptied here to avoid duplicates when
		// the room is entered again. The pedestrians go with them.
		tiles.clear();
		pedestriansActive = 0;
		a.dispose();
		a.loadShop(false);
	}
	
	@Override
	public void leave()
	{
		// Saving happens before the transition starts. Clearing the input processor stops any
		// further taps from reaching this room.
		saveData();
		g.appToLoad = g.appLoader;
		g.appTransition.start(Game.APP_TO_APP);
		Gdx.input.setInputProcessor(null);
	}
	
	@Override
	public void update(float delta)
	{
		this.delta=delta;
		isTouched = m.isTouched;
		justTouched = m.justTouched;
		x = m.xLand;
		y = m.yLand;
		if (loadingAssets)
		{
			a.update();
			return;
		}
		// Re-sorts twice a second so that moving tiles such as pedestrians keep a correct draw
		// order without sorting every frame.
		if ((sortTilesT+=delta)>.5f)
		{
			sortTilesT=0;
			sortTiles();
		}
		
		if (handA>0) handA-=0.7f*delta;
		setAlpha();
		// Walks backwards so that removeIndex does not skip the next coin.
		for (int i = flyingCoins.size-1;i>=0;i--)
		{
			FlyingCoin flyingCoin = flyingCoins.get(i);
			flyingCoin.update(delta);
			if (!flyingCoin.active)
			{
				flyingCoins.removeIndex(i);
			}
		}
		
		// The counter starts at 0, so the first loaded frame tries a spawn straight away.
		if (!((spawnPedestrianCD-=delta)>0))
		{
			spawnPedestrians();
			spawnPedestrianCD = 5 + gen.nextFloat()*18; //5-23
		}
		
		// A scale that oscillates between 0.88 and 1.00, one full cycle every 360/160 = 2.25 s; it
		// is used to pulse the selected icons.
		iconPulse = (0.06f * MathUtils.sinDeg(iconDeg+=160*delta) + 0.94f);
		updateCoin();
		controller.update();
		// Runs after the controller has moved or zoomed the camera, so the frame never draws out
		// of bounds.
		limitCamera();
		
		// mouse is the pointer in world coordinates for tile picking; x and y stay in screen
		// coordinates for the GUI circles.
		mouse.set(Gdx.input.getX(),Gdx.input.getY(), 0); 
		cam.unproject(mouse);
		
		//main tiles
		for (Tile tile : tiles)
		{
			tile.update(delta);
		}
		
		for (int i=scoreText.size-1;i>=0;i--)
		{
			ScoreText thisScoreText = scoreText.get(i);
			thisScoreText.update(delta);
			if (thisScoreText.alpha<= 0)
			{
				scoreText.removeIndex(i);
			}
		}
		if (tapCD>=0) tapCD -=delta;
		// Only one target receives input, checked in this order: the habitat editor, then the
		// shop, then the GUI buttons below on a fresh touch.
		if (habitatHelper.active)
		{
			habitatHelper.update(delta);
		}
		else if (shop.active) 
		{
			shop.update(delta);
		}
		else if (justTouched)
		{
			if (bulldozer)
			{
				if (bottomRightCirc.contains(x, y)) stopBuilding(A_BULLDOZER);
			}
			else
				if (placingVanity || placingVendor)
			{
				if (bottomRightCirc.contains(x, y)) stopBuilding(A_BUILD);
			}
			else if (placingHabitat)
			{
				updateHabitatExtras();
				if (bottomRightRoadCirc.contains(x, y))
				{
					stopBuilding(A_CONSTRUCT_HABITAT);
					justPlacedHabitat = false;
				}
			}
			else if (placingRoad)
			{
				if (bottomRightRoadCirc.contains(x, y)) stopBuilding(A_ROAD);
				
				// The circles are 75 apart with radius 35, so at most one matches a tap.
				for (int i=0;i<5;i++)
				{
					if (roadTypeCirc[i].contains(x, y)) 
					{
						roadType = i;
						tapCD = .2f;
						placingTexture = a.roadR[i];
					}
				}
			}
			else
			{
				if (exitCirc.contains(x, y) && !justPlacedHabitat)
				{
					leave();
				}
				else if (buildCirc.contains(x, y))
				{
					subMenu.tapMenu();
					tapCD=0.2f;
				}
				else if (alpha[A_GUI]>=0.95f) subMenu.tapButton(x,y);
			}
		}
	}
	
	/**
	 * Only starts a fade of the mode's panel. setAlpha does the actual cleanup when that alpha
	 * reaches 0: for the bulldozer, after about 0.33 s, bulldozer becomes false and the submenu
	 * fades back in.
	 */
	void stopBuilding(int category)
	{
		targetAlpha[category] = 0;
		tapCD = 0.2f;
	}
	
	public void placingHabitat(boolean placing)
	{
		placingHabitat = placing;
		clearToPlace();
	}
	
	public void buildingVendor(boolean placing)
	{
		placingVendor = placing;
		clearToPlace();
	}
	
	public void buildingVanity(boolean placing)
	{
		placingVanity = placing;
		clearToPlace();
	}

	/**
	 * Removes every pedestrian standing on the given cell, walking backwards so indexes stay
	 * valid, then re-sorts.
	 */
	void removePedestrian(int tileX, int tileY)
	{
		for (int i = tiles.size -1; i >= 0; i--)
		{
			Tile tile = tiles.get(i);
			if (tile.category == PEDESTRIAN && tile.tileX == tileX && tile.tileY == tileY)
			{
				tiles.removeIndex(i);
				pedestriansActive--;
			}
		}
		sortTiles();
	}
	
	/**
	 * Adds one pedestrian on a random ROAD tile; ENTRANCE_ROAD tiles count toward the cap but are
	 * never used as spawn points. With 20 road tiles the cap is floor(20/9) = 2, so a spawn goes
	 * ahead while pedestriansActive is 0..2.
	 */
	public void spawnPedestrians()
	{
		int road = 0;
		for (int i=0;i<tiles.size;i++)
		{
			Tile tile = tiles.get(i);
			if (tile.category == ROAD || tile.category == ENTRANCE_ROAD) road++;
		}
		if (pedestriansActive> MathUtils.floor(road/9f)) return;
		availTiles.clear();
		for (int i=0;i<tiles.size;i++)
		{
			if (tiles.get(i).category == ROAD) availTiles.add(i);
		}
		if (availTiles.size<=0) return;
		Tile randTile = tiles.get(availTiles.get(gen.nextInt(availTiles.size)));
		Pedestrian pedestrian= new Pedestrian(this, 0, randTile.tileX, randTile.tileY,false);
		tiles.add(pedestrian);
		sortTiles();
	}
	
	private void clearToPlace()
	{
		toPlaceX = -1;
		toPlaceY = -1;
	}
	
	/**
	 * Does nothing when coins are short. Otherwise it charges the cost and marks the footprint,
	 * and buildingVendor(true) keeps vendor mode on while clearing the pending cell, so the next
	 * placement needs two fresh taps.
	 */
	private void placeVendor()
	{
		if (g.coins>=Shop.VENDOR_COST[vendorToPlace])
		{
			makePurchase(Shop.VENDOR_COST[vendorToPlace]);
			if (g.soundOn) a.buildS.play();
			tiles.add(new Vendor(this, vendorToPlace, toPlaceX, toPlaceY, true));
			occupyTiles(toPlaceX,toPlaceY, getExtraSizeArray(vendorToPlace, Vendor.EXTRA_LARGE));
			tileOccupied[toPlaceX][toPlaceY] = true;
			buildingVendor(true);
			sortTiles();
		}
	}
	
	/**
	 * Money spent also raises zooValue by the same amount.
	 */
	void makePurchase(int amount)
	{
		g.coins-=amount;
		zooValue+=amount;
	}
	
	private void placeVanity()
	{
		if (g.coins>=Shop.VANITY_COST[vanityToPlace])
		{
			makePurchase(Shop.VANITY_COST[vanityToPlace]);
			if (g.soundOn) a.buildS.play();
			tiles.add(new Vanity(this, vanityToPlace, toPlaceX, toPlaceY, true));
			occupyTiles(toPlaceX,toPlaceY, getExtraSizeArray(vanityToPlace, Vanity.EXTRA_LARGE));
			tileOccupied[toPlaceX][toPlaceY] = true;
			buildingVanity(true);
			sortTiles();
		}
	}
	
	/**
	 * Charges no coins. It ends placing mode and fades out the construct panel, but because
	 * justPlacedHabitat is now true, setAlpha will not reopen the submenu when that panel reaches
	 * 0.
	 */
	void placeHabitat()
	{
		tiles.add(new Habitat(this, habitatSize[habitat],toPlaceX,toPlaceY,
				true, getHabitatGrid(habitatSize[habitat])));
		occupyTiles(toPlaceX,toPlaceY, getHabitatGrid(habitatSize[habitat]));
		placingHabitat(false);
		justPlacedHabitat = true;
		if (g.soundOn) a.buildS.play();
		targetAlpha[A_CONSTRUCT_HABITAT] = 0; //construct habitat
		sortTiles();
	}
	
	/**
	 * Fades the submenu out. When it reaches 0, setAlpha sees placingRoad and fades in the
	 * road-type panel.
	 */
	public void startBuildingRoad()
	{
		targetAlpha[A_GUI] = 0; //submenu
		tapCD = 0.2f;
		placingRoad(true);
		placingTexture = a.roadR[0]; //default picture
	}
	
	/**
	 * Sorts by descending drawOrderY, scaled by 100 and truncated, so values closer than about
	 * 0.01 compare as equal: 3.456 and 3.451 both become 345.
	 */
	public void sortTiles()
	{
		sorter.sort(tiles, new Comparator<Tile>()
		{
			@Override
			public int compare(Tile tile1, Tile tile2)
			{
				return (int)(tile2.drawOrderY*100)-(int)(tile1.drawOrderY*100);
			}
		});
	}

	/**
	 * Searches in three passes, with earlier passes winning: a non-road, non-pedestrian tile
	 * anchored on the cell; then any cell inside a vanity, habitat or vendor footprint; then a
	 * road on the cell. A building therefore hides a road beneath it. Returns null when nothing
	 * matches.
	 */
	private Tile getTile(int tileX, int tileY)
	{
		for (Tile tile : tiles)
		{
			if (tile.tileX == tileX && tile.tileY == tileY &&
					tile.category != PEDESTRIAN && tile.category != ROAD)
			{
				return tile;
			}
		}
		for (Tile tile : tiles)
		{
			if (tile.category == VANITY)
			{
				int[] extra = getExtraSizeArray(tile.type, Vanity.EXTRA_LARGE);
				if (extra != null)
				{
					for (int i=0;i < extra.length; i+=2)
					{
						if (tileX == extra[i] + tile.tileX && tileY == extra[i+1] + tile.tileY)
						{
							return tile;
						}
					}
				}
			}
			else if (tile.category == HABITAT)
			{
				int[] extra = getHabitatGrid(tile.size);
				if (extra != null)
				{
					for (int i=0;i < extra.length; i+=2)
					{
						if (tileX == extra[i] + tile.tileX && tileY == extra[i+1] + tile.tileY)
						{
							return tile;
						}
					}
				}
			}
			else if (tile.category == VENDOR)
			{
				int[] extra = getExtraSizeArray(tile.type, Vendor.EXTRA_LARGE);
				if (extra != null)
				{
					for (int i=0;i < extra.length; i+=2)
					{
						if (tileX == extra[i] + tile.tileX && tileY == extra[i+1] + tile.tileY)
						{
							return tile;
						}
					}
				}
			}
		}
		for (Tile tile : tiles)
		{
			if (tile.tileX == tileX && tile.tileY == tileY && tile.category == ROAD)
			{
				return tile;
			}
		}
		return null;
	}
	
	@Override
	public void draw()
	{
		b.begin();
		
		cam.update();
		b.setColor(1,1,1,1);
		b.setProjectionMatrix(cam.combined);
		// The 3x3 grid of 1000-unit background squares covering 0..3000 is drawn with blending
		// off. Blending is turned back on before any sprite.
		b.disableBlending();
		b.draw(a.backgroundR,0,2000,1000,1000);
		b.draw(a.backgroundR,1000,2000,1000,1000);
		b.draw(a.backgroundR,2000,2000,1000,1000);
		b.draw(a.backgroundR,0,1000,1000,1000);
		b.draw(a.backgroundR,1000,1000,1000,1000);
		b.draw(a.backgroundR,2000,1000,1000,1000);
		b.draw(a.backgroundR,0,0,1000,1000);
		b.draw(a.backgroundR,1000,0,1000,1000);
		b.draw(a.backgroundR,2000,0,1000,1000);
		b.enableBlending();
		b.draw(a.roadT[0], -50, -25,100,50);

		// Layered passes: roads, then pedestrians, then everything else, then overlay icons.
		// Pedestrians therefore always appear over roads and under buildings, whatever their
		// drawOrderY.
		for (Tile tile : tiles)
		{
			if (tile.category == ROAD || tile.category == ENTRANCE_ROAD) tile.draw();
		}
		for (Tile tile : tiles)
		{
			if (tile.category == PEDESTRIAN) tile.draw();
		}
		for (Tile tile : tiles)
		{
			if (tile.category != PEDESTRIAN && tile.category != ROAD && tile.category != ENTRANCE_ROAD)
				tile.draw();
		}
		for (Tile tile : tiles)
		{
			if (tile.category == HABITAT || tile.category == VENDOR)
				tile.drawOverlayIcon();
		}
		
		// The entrance picture is drawn after all tiles so it covers them, with the entrance
		// income icon drawn on top of it.
		b.draw(a.entranceR,0,0,a.w(a.entranceR)/2f, a.h(a.entranceR)/2f);
		for (Tile tile : tiles)
		{
			if (tile.type == ENTRANCE_INCOME) tile.drawOverlayIcon();
		}

		for (ScoreText thisText : scoreText)
		{
			thisText.draw();
		}
		
		//show where the selection can be placed
		if (toPlaceX>=0 && toPlaceY >=0)
		{
			b.setColor(1,1,1,0.5f);
			if (placingVanity)
			{
				if (possiblePlacement) 
					b.draw(a.testR, toPlaceX*50, toPlaceY*25, a.w(a.testR), a.h(a.testR));
				else 
					b.draw(a.failR, toPlaceX*50, toPlaceY*25, a.w(a.failR), a.h(a.failR));
				drawExtras(getExtraSizeArray(vanityToPlace, Vanity.EXTRA_LARGE));
					b.draw(placingTexture, toPlaceX*50 +50 + Vanity.X_OFFSET[vanityToPlace] - a.w(placingTexture)/4f,
							Vanity.Y_OFFSET[vanityToPlace] + toPlaceY*25 , 
							a.w(placingTexture)/2f, a.h(placingTexture)/2f);
			}
			else if (placingVendor)
			{
				if (possiblePlacement) 
					b.draw(a.testR, toPlaceX*50, toPlaceY*25, a.w(a.testR), a.h(a.testR));
				else 
					b.draw(a.failR, toPlaceX*50, toPlaceY*25, a.w(a.failR), a.h(a.failR));
				drawExtras(getExtraSizeArray(vendorToPlace, Vendor.EXTRA_LARGE));
				b.draw(placingTexture, toPlaceX*50 + 50 - a.w(placingTexture)/4f, toPlaceY*25, 
						a.w(placingTexture)/2f, a.h(placingTexture)/2f);
			}
			else if (placingHabitat)
			{
				drawExtras(getHabitatGrid(habitatSize[habitat]));
			}
			// The build icon sits at the tile's centre, 50 right and 13 up from its corner.
			if (possiblePlacement) 
				m.drawTexture(a.buildR, toPlaceX*50 +50, (toPlaceY*25) +13,0.4f);
			b.setColor(1,1,1,1);
		}
		
		particles.draw(delta);
		
		drawClouds();
		
        b.end();

        drawGUI();
	}

	/**
	 * Builds size rows widening by 2 and then size-1 rows narrowing again, as (dx,dy) pairs. For
	 * size 2: (0,0), (-1,1), (1,1), (0,2), which is 4 pairs in an array of length 8 = size*size*2.
	 * The cache is keyed only by length.
	 */
	int[] getHabitatGrid(int size)
	{
		//diamond shaped grid of tile offsets, cached for the last size
		if (habitatGrid == null || habitatGrid.length != size*size*2)
		{
			habitatGrid = new int[size*size*2];
			
			int start=0, end=0, t=0;
			for (int i=0; i<= (size*2)-2;i++)
			{
				for (int k=start;k<=end;k+=2)
				{
					habitatGrid[t++] = k;
					habitatGrid[t++] = i;
				}
				if (i<size-1)
				{
					start--;
					end++;
				}
				else
				{
					start++;
					end--;
				}
			}
		}
		return habitatGrid;
	}
	
	/**
	 * A cloud with speed 0 is first placed at a random x in 0..3000. After drifting past 3050 it
	 * restarts at -150..-400. Each gets a random y of 200..3000, a speed of 5..13 units per second
	 * and a scale of 0.4..1.0; its shadow is drawn 100 below.
	 */
	private void drawClouds()
	{
		for (int i=0; i<CLOUDS_MADE;i++)
		{
			cloudX[i]+=delta*cloudSpeed[i];
			if (cloudSpeed[i]==0 || cloudX[i]>3000+50)
			{
				if (cloudSpeed[i]==0)
					cloudX[i]=gen.nextFloat()*3000;
				else
					cloudX[i]=-150-gen.nextFloat()*250;
				cloudY[i]=200+gen.nextFloat()*2800;
				cloudSpeed[i]=5+gen.nextFloat()*8;
				cloudSize[i] = 0.4f + gen.nextFloat()*.6f;
			}
			b.draw(a.cloudShadowR, cloudX[i]-cloudSize[i]*20, cloudY[i]-100,
					a.w(a.cloudShadowR)*cloudSize[i], a.h(a.cloudShadowR)*cloudSize[i]);
			b.draw(a.cloudR, cloudX[i], cloudY[i], a.w(a.cloudR)*cloudSize[i], a.h(a.cloudR)*cloudSize[i]);
		}
	}
	
	/**
	 * Outlines each footprint offset around the pending cell with the test or fail texture,
	 * matching possiblePlacement. A null array means there is no extra footprint.
	 */
	private void drawExtras(int[] extraArray)
	{
		if (extraArray==null) return;
		for (int i=0;i<extraArray.length;i+=2)
		{
			int x = toPlaceX + extraArray[i];
			int y = toPlaceY +extraArray[i+1];
			if (possiblePlacement) 
				b.draw(a.testR, x*50, y*25, a.w(a.testR), a.h(a.testR));
			else 
				b.draw(a.failR, x*50, y*25, a.w(a.failR), a.h(a.failR));
		}
	}
	
	/**
	 * Offsets are not bounds-checked here; callers must first have checked them with
	 * extrasGotSpace, or be restoring positions saved after such a check.
	 */
	private void occupyTiles(int placeX, int placeY, int[] extraArray)
	{
		if (extraArray==null) return;
		for (int i=0;i<extraArray.length;i+=2)
		{
			int x = placeX + extraArray[i];
			int y = placeY +extraArray[i+1];
			tileOccupied[x][y] = true;
		}
	}
	
	/**
	 * Uses the same bounds rules as tappedOnScreen. The anchor cell needs no check here, because
	 * an occupied anchor routes the tap to selection before placement is ever considered.
	 */
	boolean extrasGotSpace(int placeX, int placeY, int[] extraArray, boolean[][] whichOccupied)
	{
		if (extraArray==null) return true;
		for (int i=0;i<extraArray.length;i+=2)
		{
			int x = placeX + extraArray[i];
			int y = placeY +extraArray[i+1];
			if (x < 0 || y < 0 || (y%2!=0 && x > (WIDTH-3)) || y > (HEIGHT-2))
				return false;
			if (whichOccupied[x][y]) return false;
		}
		return true;
	}
	
	/**
	 * Each row is {type, dx0, dy0, dx1, dy1, ...}. For type 2 and a row {2, 1,1, -1,1}, this
	 * returns the copy {1,1,-1,1}. Returns null when no row matches the type.
	 */
	int[] getExtraSizeArray(int type, int[][] extraArray)
	{
		for (int i=0;i<extraArray.length;i++)
		{
			if (type == extraArray[i][0])
				return Arrays.copyOfRange(extraArray[i], 1, extraArray[i].length);
		}
		return null;
	}
	
	public void drawGUI()
	{
		// Switches to fixed 800x480 screen coordinates. draw() sets the camera matrix again at the
		// start of every frame, so this does not leak into the world pass.
		b.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
		b.begin();
		
		if (shop.active) shop.draw();
		
		//build menu
		if (alpha[A_GUI] > 0)
		{
			b.setColor(1,1,1,alpha[A_GUI]);
			subMenu.draw();
			b.setColor(1,1,1,1);
		}
		if (alpha[A_BUILD]>0)
		{
			b.setColor(1,1,1,alpha[A_BUILD]);
			drawBuildPlacingTexture(false);
			if (handA>0)
			{
				b.setColor(1,1,1,handA);
				b.draw(a.handR,542,372,a.w(a.handR)/2f,
						a.h(a.handR)/2f,
						a.w(a.handR), a.h(a.handR), .6f,.6f,-120);
			}
			b.setColor(1,1,1,1);
		}
		
		//road types
		if (alpha[A_ROAD]>0)
		{
			b.setColor(1,1,1,alpha[A_ROAD]);
			for (int i=0;i<5;i++)
			{
				if (roadType==i)
					b.draw(a.roadIconR[i], 730, 410-i*75,
						a.w(a.roadIconR[i])/2f,
						a.h(a.roadIconR[i])/2f,
						a.w(a.roadIconR[i]), a.h(a.roadIconR[i]),
						iconPulse,iconPulse,0);
				else
					b.draw(a.roadIconR[i],730,410-i*75,a.w(a.roadIconR[i]),
							a.h(a.roadIconR[i]));
			}
			b.draw(a.roadIconR[5],730,15,a.w(a.roadIconR[5]),a.h(a.roadIconR[5]));
			b.setColor(1,1,1,1);
		}
		
		//construct habitat
		if (alpha[A_CONSTRUCT_HABITAT]>0)
		{
			b.setColor(1,1,1,alpha[A_CONSTRUCT_HABITAT]);
			
			//selected habitat extra
			habitatSizeExtras();
			
			//stop button
			b.draw(a.roadIconR[5],711,18,
					a.w(a.roadIconR[5])*1.18f, a.h(a.roadIconR[5])*1.18f);
			
			b.setColor(1,1,1,1);
		}
		
		//bulldozer
		if (alpha[A_BULLDOZER]>0)
		{
			b.setColor(1,1,1,alpha[A_BULLDOZER]);
			b.draw(a.buyBackgroundR,642,388,a.w(a.buyBackgroundR)
					,a.h(a.buyBackgroundR));
			b.draw(a.icon_bulldozerR,711,400, a.w(a.icon_bulldozerR)/2f,
					a.h(a.icon_bulldozerR)/2f
					,a.w(a.icon_bulldozerR), 
					a.h(a.icon_bulldozerR),
					0.8f*iconPulse,0.8f*iconPulse,0);
			
			b.setColor(1,1,1,1);
		}
		
		for (FlyingCoin coin : flyingCoins) coin.draw();
		
		g.drawCoins(0,-58);

		if (alpha[A_HABITAT]>0)
		{
			habitatHelper.draw();
			// While the habitat editor is visible, the exit button is drawn at 1 minus its alpha,
			// so one fades in as the other fades out. The shop check below overrides this when the
			// shop is showing.
			b.setColor(1,1,1,1-alpha[A_HABITAT]);
		}
		
		if (alpha[A_SHOP] > 0)//exit button
			b.setColor(1, 1, 1, 1 - alpha[A_SHOP]);

		// The exit button appears only when no mode is active and no habitat was just placed.
		if (!bulldozer && !placingHabitat && !placingRoad && !placingVanity && !placingVendor && !justPlacedHabitat)
			m.drawTexture(g.a.button_exitR,exitCirc.x,exitCirc.y);
		b.setColor(Color.WHITE);
		b.end();
	}
	
	/**
	 * Fits the texture inside a 90x90 box, keeping its aspect ratio, then centres it on (755,435)
	 * with a pulse. A 180x120 texture gives scaleX 0.5 and scaleY 0.75, so it uses 0.5 and draws
	 * at 90x60.
	 */
	void drawBuildPlacingTexture(boolean habitatItem)
	{
		float scaleX = 1, scaleY = 1;
		if(a.w(placingTexture) > 90)
				scaleX = 1 * (90/a.w(placingTexture));
		if(a.h(placingTexture) > 90)
				scaleY = 1 * (90/a.h(placingTexture));
		
		float scale = scaleX < scaleY ? scaleX : scaleY;
		if (!habitatItem) b.draw(a.buyBackgroundR,642,388,a.w(a.buyBackgroundR)
				,a.h(a.buyBackgroundR));
		else 
		{
			b.draw(a.buyHabitatItemR,708,387,a.w(a.buyHabitatItemR)
					,a.h(a.buyHabitatItemR));
		}
		
		b.draw(placingTexture, 755 - (a.w(placingTexture)* scale)/2,
								   435 - (a.h(placingTexture)* scale)/2,
				   a.w(placingTexture)*scale/2, a.h(placingTexture)*scale/2,
				   a.w(placingTexture)*scale, a.h(placingTexture)*scale, iconPulse,iconPulse,0);
	}
	
	/**
	 * Selects an index into habitatSize {4,6,8} from the top, middle or bottom fence circle. It
	 * also drops the pending cell, because the footprint check depends on the size.
	 */
	void updateHabitatExtras()
	{
		if (fenceTop.contains(x,y)) 
			{
			clearToPlace();
			habitat=0;
			tapCD = .2f;
			}
		else if (fenceMiddle.contains(x,y)) 
			{
			clearToPlace();
			habitat=1;
			tapCD = .2f;
			}
		else if (fenceBottom.contains(x,y)) 
			{
			clearToPlace();
			habitat=2;
			tapCD = .2f;
			}
	}
	
	void habitatSizeExtras()
	{
		for (int i = 0; i < 3; i++)
		{
			// Draws from bottom to top: i = 0 draws size index 2 at y 160, and size index 0 ends
			// up at y 360, beside fenceTop. The selected size pulses between 0.94 and 1.06.
			if (habitat == 2-i) b.draw(a.habitatSizeR[2-i],711,160+i*100, 
					a.w(a.habitatSizeR[2-i])/2f,
					a.h(a.habitatSizeR[2-i])/2f,
					a.w(a.habitatSizeR[2-i]), a.h(a.habitatSizeR[2-i]),
					iconPulse+0.06f,iconPulse+0.06f,0);
			else 
				b.draw(a.habitatSizeR[2-i],711,160+i*100,a.w(a.habitatSizeR[2-i]),
						a.h(a.habitatSizeR[2-i]));
		}
	}
	
	/**
	 * The view's half-size is 400*zoom by 240*zoom, so the centre is clamped to keep the view
	 * within 0..3000 on both axes. At zoom 0.8, x stays within 320..2680.
	 */
	public void limitCamera()
	{
		if (cam.position.x > (400- 400*cam.zoom) + 2600)
			cam.position.x = (400- 400*cam.zoom) + 2600;
		else if (cam.position.x < 0 + 400*cam.zoom)
			cam.position.x = 0 + 400*cam.zoom;

		if (cam.position.y < 0 + 240 * cam.zoom)
            cam.position.y = 0 + 240 * cam.zoom;
		else if (cam.position.y > (240-240*cam.zoom) + 2760)
            cam.position.y = (240- 240*cam.zoom) + 2760;
	}
	
	/**
	 * Each 100x50 world cell holds one even tile, a diamond at its centre, and quarters of four
	 * odd tiles at its corners. Only coordinates with both parts even or both odd come out. For
	 * (260,80): cell (2,1), local (10,5), 5+5 < 25, so tile (4,2). For (210,95): local (-40,20),
	 * outside the diamond and top left, so tile (3,3).
	 */
	int[] translateTile(float x, float y)
	{
		int firstTileX = MathUtils.floor(x/100);
		int firstTileY = MathUtils.floor(y/50);
		//local coordinates, per 100 wide, 50 high square (aka one tile slot)
		float localX = (x-50 - (firstTileX*100)),
              localY = (y-25 - (firstTileY*50));
		//translate to closest valid tile
		final int tileX, tileY;
		if (Math.abs(localX/2) + Math.abs(localY) < 25) //center area tile
		{
			tileX = firstTileX * 2;
			tileY = firstTileY * 2;
		}
		else if (localY > 0 && localX < 0) //top left
		{
			tileX = firstTileX * 2 -1;
			tileY = firstTileY * 2 +1;
		}
		else if (localY < 0 && localX < 0) //bottom left
		{
			tileX = firstTileX * 2 -1;
			tileY = firstTileY * 2 -1;
		}
		else if (localY < 0 && localX > 0) //bottom right
		{
			tileX = firstTileX * 2 +1;
			tileY = firstTileY * 2 -1;
		}
		else //top right
		{
			tileX = firstTileX * 2 +1;
			tileY = firstTileY * 2 +1;
		}
		return new int[]{tileX,tileY};
	}
	
	public void tappedOnScreen()
	{
		// tapCD debounces taps for 0.2 s after a GUI button, so the same touch does not also act
		// on the world.
		if (shop.active || tapCD>0) return;
		
		int[] point = translateTile(mouse.x,mouse.y);
		tmpX = point[0];
		tmpY = point[1];
		
		if (tileSelected!=null && tileSelected.showTimer) tileSelected.showTimer = false;
		
		if (habitatHelper.active) 
		{
			habitatHelper.tappedScreen(tmpX,tmpY);
		}
		else if (tmpX <0 || tmpY < 0 || (tmpY%2!=0 && tmpX > (WIDTH-3)) || tmpY > (HEIGHT-2)) return;
		else if (vanityToPlace > VANITY && vanityToPlace < 12 && (fenceTop.contains(x,y)
				|| fenceMiddle.contains(x,y)
				|| fenceBottom.contains(x,y)))
		{
			return; //taps on the fence buttons are ignored
		}
		else if (placingRoad)
		{
			// A cell that already has a road shows the hand hint instead of building.
			if (!roadOccupied[tmpX][tmpY]) 
			{
				placeRoad(tmpX,tmpY);
			}
			else handA = 1;
		}
		else if (tileOccupied[tmpX][tmpY] || bulldozer || entranceTile(tmpX,tmpY))//select or bulldoze the tile
		{
			if ((placingVanity || placingHabitat || placingVendor))
			{
				//spot is taken while placing, show the hand hint
				if (placingVanity || placingRoad || placingHabitat || placingVendor) handA = 1;
				return;
			}
			// Bulldozer mode removes the tile. A habitat whose performAction returns false opens
			// in the editor. Vendors and the entrance handle the tap themselves.
			tileSelected = getTile(tmpX,tmpY);
			if (tileSelected !=null)
			{
				if (bulldozer)
				{
					removeTile(tileSelected);
				}
				else if (tileSelected.category == HABITAT)
				{
					if (!tileSelected.performAction(mouse.x,mouse.y))
					{
						//move to selected habitat on edit screen
						habitatHelper.load((Habitat)tileSelected);
					}
				}
				else if (tileSelected.category == VENDOR || tileSelected.type == ENTRANCE_INCOME)
				{
					//vendor or entrance
					tileSelected.performAction(mouse.x,mouse.y);
				}
			}
		}
		else if (toPlaceX == tmpX && toPlaceY == tmpY && possiblePlacement)
		{
			if (placingVanity) placeVanity();
			else if (placingVendor) placeVendor();
			else if (placingHabitat) placeHabitat();
		}
		else
		{
			toPlaceX = tmpX;
			toPlaceY = tmpY;
			if (placingHabitat)
				possiblePlacement = extrasGotSpace(tmpX,tmpY,getHabitatGrid(habitatSize[habitat]),tileOccupied);
			else possiblePlacement = (placingVanity && extrasGotSpace(tmpX,tmpY,getExtraSizeArray(vanityToPlace, Vanity.EXTRA_LARGE),tileOccupied)) ||
					(placingVendor && extrasGotSpace(tmpX,tmpY,getExtraSizeArray(vendorToPlace, Vendor.EXTRA_LARGE),tileOccupied));
		}
	}
	
	/**
	 * Entrance road tiles cannot be removed. A road frees only its roadOccupied cell; other tiles
	 * free their anchor and then their footprint offsets, mirroring how they were occupied.
	 */
	public void removeTile(Tile selectedTile)
	{
		//deletable?
		if (selectedTile.category==ENTRANCE_ROAD) return;
		if (selectedTile.category == ROAD) roadOccupied[selectedTile.tileX][selectedTile.tileY]=false;
		else tileOccupied[selectedTile.tileX][selectedTile.tileY]=false;
		if (g.soundOn) a.bulldozerS.play();
		int index = 0;
		for (Tile tile : tiles)
		{
			if (tile==selectedTile)
			{
				if(selectedTile.category == VANITY)
				{
					int[] extra = getExtraSizeArray(selectedTile.type, Vanity.EXTRA_LARGE);
					if (extra != null)
					{
						for (int i=0;i < extra.length; i+=2)
						{
							int x = selectedTile.tileX + extra[i];
							int y = selectedTile.tileY + extra[i+1];
							tileOccupied[x][y]=false;
						}
					}
				}
				else if(selectedTile.category == HABITAT)
				{
					int[] extra = getHabitatGrid(selectedTile.size);
					if (extra != null)
					{
						for (int i=0;i < extra.length; i+=2)
						{
							int x = selectedTile.tileX + extra[i];
							int y = selectedTile.tileY + extra[i+1];
							tileOccupied[x][y]=false;
						}
					}
				}
				else if(selectedTile.category == VENDOR)
				{
					int[] extra = getExtraSizeArray(selectedTile.type, Vendor.EXTRA_LARGE);
					if (extra != null)
					{
						for (int i=0;i < extra.length; i+=2)
						{
							int x = selectedTile.tileX + extra[i];
							int y = selectedTile.tileY + extra[i+1];
							tileOccupied[x][y]=false;
						}
					}
				}
				tiles.removeIndex(index);
			}
			index++;
		}
	}
	
	/**
	 * Besides fading, this runs hooks when a fade ends. When a mode panel reaches 0, the submenu
	 * fades back in and the mode flag is cleared. When the submenu reaches 0, the panel of
	 * whichever mode is set fades in. When a rotation fade-in completes, it opens the menu or
	 * settings.
	 */
	public void setAlpha()
	{
		for (int i=0;i<alpha.length;i++)
		{
			if (targetAlpha[i] < alpha[i]) //fade out
			{
				alpha[i]-=delta*ALPHA_SPEED[i];
				if (alpha[i] <= targetAlpha[i])
				{
					alpha[i] = targetAlpha[i];
					if (i==A_SHOP)
					{
						if (shop.active) shop.dispose();
					}
					else if (i==A_BUILD)
					{
						targetAlpha[A_GUI] = 1; //submenu
						buildingVanity(false);
						buildingVendor(false);
					}
					else if (i==A_ROAD)
					{
						targetAlpha[A_GUI]=1; //submenu
						placingRoad(false);
					}
					else if (i==A_BULLDOZER)
					{
						targetAlpha[A_GUI] = 1; //submenu
						bulldozer=false;
					}
					else if (i==A_CONSTRUCT_HABITAT && !justPlacedHabitat)
					{
						targetAlpha[A_GUI] = 1; //submenu
						placingHabitat(false);
					}
					else if (i==A_GUI) //gui buttons
					{
						if (bulldozer) targetAlpha[A_BULLDOZER] = 1;
						else if (placingRoad) targetAlpha[A_ROAD]=1;
						else if (placingHabitat) targetAlpha[A_CONSTRUCT_HABITAT] = 1;
					}
				}
			}
			else if (targetAlpha[i] > alpha[i]) //fade in
			{
				alpha[i]+=delta*ALPHA_SPEED[i];
				if (alpha[i] >= targetAlpha[i])
				{
					alpha[i] = targetAlpha[i];
					if (i == MENU_ROTATION) subMenu.menuOpen = true; //rotation adjust
					if (i == SETTINGS_ROTATION) subMenu.settingsOpen = true;
				}
			}
		}
	}
	
	public void placingRoad(boolean placing)
	{
		placingRoad = placing;
		clearToPlace();
	}
	
	/**
	 * Costs nothing and keeps road mode on. The new tile is not sorted here; the half-second
	 * re-sort in update picks it up.
	 */
	private void placeRoad(int tileX, int tileY)
	{
		if (g.soundOn) a.buildS.play();
		tiles.add(new Road(this,roadType,tileX,tileY, true));
		roadOccupied[tileX][tileY]=true;
		placingRoad(true);
	}
	
	/**
	 * Every value goes to addCoins, but floating text is shown only for positive amounts.
	 */
	public void addScore(int value, int tileX, float drawX, float drawY)
	{
		g.addCoins(value);
		if (value>0) 
			scoreText.add(new ScoreText(this,value,drawX,drawY,0));
	}
	
	public void updateCoin()
	{
		if ((coinT+=delta)>=COIN_CD)
		{
			// The timer is reset to 0 instead of having COIN_CD subtracted, so any time beyond
			// 0.08 s is dropped and frames can run a little slow.
			coinT=0;
			if (++coinFrame>9) coinFrame=0;
		}
	}
	
	/**
	 * True only for the ten diagonal entrance road cells (0,0)..(9,9) that loadTiles creates.
	 */
	boolean entranceTile(int mouseX,int mouseY)
	{
		for (int i=0; i< 10;i++)
		{
			if (mouseX == i && mouseY == i) return true;
		}
		return false;
	}

	/**
	 * Hit circles below are in 800x480 screen coordinates, compared against the landscape x and y.
	 */
	Circle exitCirc;
	
	//build
	Circle buildCirc;
	Circle bottomRightCirc, bottomRightRoadCirc;
	Circle fenceTop,fenceMiddle,fenceBottom,roadTypeCirc[];
	/**
	 * Habitat side lengths, indexed by the habitat field; getHabitatGrid turns one into a
	 * footprint.
	 */
	int habitatSize[];
	
	Sort sorter;
	ShapeRenderer shapeRenderer;

}
