/*
 * Runs a sticker-album room in which the player opens sticker packs and drags the revealed sticker
 * onto its slot across five swipeable album pages. update reads touch input, runs the asset load
 * until it finishes, then drives the draggable card, the page swipe and the pack and exit buttons,
 * while draw renders pages, placed stickers, page dots, the pack button and the spine overlays. A
 * pack's "done" spine event picks a random unobtained sticker, and the drag listener marks it
 * obtained only when it is dropped inside the matching bound on the matching page. Progress is
 * saved to and loaded from prefs under keys prefixed "stickers_".
 */
package com.fenlavex.rooms;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.input.GestureDetector.GestureAdapter;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonData;
import com.fenlavex.corgi.Game;
import com.fenlavex.handlers.AppHandler;
import com.fenlavex.interfaces.DragableListener;
import com.fenlavex.interfaces.SpineListener;
import com.fenlavex.utils.DragableObject;
import com.fenlavex.utils.SpineObject;
import com.fenlavex.utils.Tools;
import com.fenlavex.utils.Tweenable;

public class Stickers extends AppHandler{
	
	//Assets
	protected static final String folder = "rooms/stickers";
	
	TextureAtlas atlas, animationA, placeAnimationA;
	SkeletonData animationD, placeAnimationD;
	
	Sound sticker_openS, stickers_epicS, stickers_rareS;
	AssetManager manager = new AssetManager();
	
	//Regions
	TextureRegion[] pageR = new TextureRegion[THEMES];
	/**
	 * Holds 35 stickers, laid out as five pages of seven, so sticker index = page * 7 + slot; for
	 * example sticker 16 is slot 2 on page 2.
	 */
	TextureRegion[] stickerR = new TextureRegion[35];
	
	TextureRegion cardsCollectedR, pageDotR, cardR, buyCoinsR, buyVideoR, cardsAvailableR;
	
	//Constants
	final static int RARE = 0, EPIC = 1, NO_STICKER = -1, THEMES = 5;
	
	/**
	 * Exit button hit area; draw also uses its centre to place the exit texture, so moving it
	 * moves both.
	 */
	Circle exitCirc = new Circle(432, 660, 40);
	
	//Object
	boolean[] stickerObtained = new boolean[stickerR.length];
	
	/**
	 * -1 means no sticker is waiting to be placed; any other value indexes stickerR and
	 * stickerObtained and is drawn as the draggable card.
	 */
	int stickerBeingPlaced = -1;
	int stickersCollected;
	
	//Rectangles
	Rectangle takeStickerRect = new Rectangle(0, 0, 107, 119);
	/**
	 * Touch area the pending card must be pressed in to start a drag, near the draggable's origin
	 * at (420, 40).
	 */
	Rectangle stickerRect = new Rectangle(355, 0, 125, 126);
	
	//Sticker bounds per page
	Rectangle[] page0, page1, page2, page3, page4;
	/**
	 * Slot positions per page, indexed [page][slot]; widths and heights stay zero until
	 * onAssetsLoaded sizes them from the sticker regions, so contains() cannot match before that.
	 */
	Rectangle[][] pageBounds;
	
	//Spine
	SpineObject spine, spinePlace;
	
	public int stickersAvailable;
	public boolean fromMainRoom;
	
	//Misc
	String savePrep = "stickers_";
	/**
	 * cardDeg drives the bobbing of the waiting card; videoAdCooldown counts down seconds before
	 * another rewarded ad may be requested.
	 */
	float delta, cardDeg, videoAdCooldown;
	
	//Touch
	boolean isTouched, justTouched;
	float x, y;
	
	//Listeners and input
	DragableListener dragableListener;
	SpineListener spineListener;
	GestureAdapter adapter;
	GestureDetector detector;
	
	//Draggable object
	DragableObject dragable;
	
	ShapeRenderer debug;
	Tweenable promptTween;
	
	//Menu
	float menuPos;
	/**
	 * Page nearest to menuPos, recomputed every frame by updateSwipe and read by the drag listener
	 * and the dot drawing.
	 */
	int page;
	
	public Stickers(Game _game){
		super(_game);
		
		page0 = new Rectangle[]{
				new Rectangle(21, 444, 0, 0),
				new Rectangle(313, 506, 0, 0),
				new Rectangle(16, 291, 0, 0),
				new Rectangle(310, 304, 0, 0),
				new Rectangle(44, 189, 0, 0),
				new Rectangle(289, 99, 0, 0),
				new Rectangle(85, 25, 0, 0)
		};
		
		page1 = new Rectangle[]{
				new Rectangle(16, 402, 0, 0),
				new Rectangle(183, 553, 0, 0),
				new Rectangle(155, 248, 0, 0),
				new Rectangle(318, 351, 0, 0),
				new Rectangle(41, 85, 0, 0),
				new Rectangle(324, 213, 0, 0),
				new Rectangle(204, 12, 0, 0)
		};
		
		page2 = new Rectangle[]{
				new Rectangle(194, 526, 0, 0),
				new Rectangle(37, 446, 0, 0),
				new Rectangle(315, 372, 0, 0),
				new Rectangle(36, 219, 0, 0),
				new Rectangle(299, 245, 0, 0),
				new Rectangle(25, 16, 0, 0),
				new Rectangle(252, 14, 0, 0)
		};
		
		page3 = new Rectangle[]{
				new Rectangle(30, 492, 0, 0),
				new Rectangle(265, 457, 0, 0),
				new Rectangle(26, 200, 0, 0),
				new Rectangle(149, 307, 0, 0),
				new Rectangle(16, 19, 0, 0),
				new Rectangle(295, 191, 0, 0),
				new Rectangle(196, 7, 0, 0)
		};
		
		page4 = new Rectangle[]{
				new Rectangle(71, 525, 0, 0),
				new Rectangle(326, 412, 0, 0),
				new Rectangle(28, 370, 0, 0),
				new Rectangle(302, 205, 0, 0),
				new Rectangle(15, 179, 0, 0),
				new Rectangle(308, 42, 0, 0),
				new Rectangle(19, 7, 0, 0)
		};
		
		pageBounds = new Rectangle[][]{page0, page1, page2, page3, page4};

		dragableListener = new DragableListener() {
			
			@Override
			public void releasedObject(float x, float y) {
				// Checks only the seven slots of the page currently in view, so the right page
				// must be showing when the card is dropped.
				for (int i = 0; i < 7; i++){
					
					if (pageBounds[page][i].contains(x, y)){
						//Check this is the right card
						if (page * 7 + i == stickerBeingPlaced){
							//Mark card 
							stickerObtained[stickerBeingPlaced] = true;
							
							//Remove dragable cardR
							dragable.setActive(false);
							// Clears the stamp's previous animation so the new stamp restarts from
							// the slot centre.
							spinePlace.clearAnimations();
							
							//Add experience
							g.stats.addExperience(50);
							
							//Position stamp
							spinePlace.setPosition(pageBounds[page][i].x + pageBounds[page][i].width / 2, 
									pageBounds[page][i].y + pageBounds[page][i].height / 2);
							
							// Slot quality depends only on the position within the page: slots 4
							// and 5 are rare, slot 6 is epic, others are normal.
							if (checkQuality(RARE, stickerBeingPlaced)){
								spinePlace.setAnimation("rare", false);
								g.playSound(stickers_rareS, 1);
							}
							else if (checkQuality(EPIC, stickerBeingPlaced)){
								spinePlace.setAnimation("epic", false);
								g.playSound(stickers_epicS, 1);
							}
							else {
								spinePlace.setAnimation("normal", false);
								g.playSound(a.stickers_normalS, 1);
							}
							
							// Resets to -1 so the pack button accepts a new pack and
							// canObtainMoreStickers stops counting this sticker as pending.
							stickerBeingPlaced = -1;
							getStickersCollected();
							return;
						}
					}
				}
			}
		};
		
		spineListener = new SpineListener() {
			
			@Override
			public void onEvent(String name) {
				// Fired by the pack animation when it finishes opening; the loop below ends only
				// once it draws an index that is not yet obtained.
				if (name.equals("done")){
					//Get random new cardR
					stickerBeingPlaced = MathUtils.random(stickerR.length - 1);		
					//Make sure not already obtained
					while (stickerObtained[stickerBeingPlaced]){
						stickerBeingPlaced = MathUtils.random(stickerR.length - 1);
					}
					
					//Setup dragablecard
					dragable.reset();
					// Places the new card at screen centre where the pack opened; it then has to
					// be dragged from there.
					dragable.setPosition(240, 400);
					dragable.setActive(true);
					
					//Update collected stickers
					getStickersCollected();
				}
			}
		};
		
		adapter = new GestureAdapter() {
			@Override
			public boolean touchDown(float x, float y, int pointer, int button) {
				// Stops any fling as soon as a finger goes down, so the page can be grabbed
				// mid-slide.
				if (canSwipeMenu()) flingVel = 0;
				return false;
			}
			
			@Override
			public boolean pan(float x, float y, float deltaX, float deltaY) {
				// Dividing by Tools.Sx turns screen pixels into the 480x800 world units menuPos
				// uses.
				if (canSwipeMenu()) menuPos += deltaX / Tools.Sx;
				
				//Tear pack
				if (spine.isAnimationActive("idle") && 
						Stickers.this.y > 500 - 207 && Stickers.this.y < 500 + 5 &&
						deltaX / Tools.Sx > 20){
					// A rightward pan of more than 20 world units in one event, with the touch
					// between y 293 and 505 while the pack idles, tears the pack open.
					spine.setAnimation("break", false);
					g.playSound(sticker_openS, 1);
				}
				
				return false;
			}
			
			@Override
			public boolean fling(float velocityX, float velocityY, int button) {
				// Turns fling velocity into a per-frame offset that updateSwipe applies and
				// decays.
				if (canSwipeMenu()) flingVel = velocityX / 35f / Tools.Sx;
				return false;
			};
		};
		
		landscape = false;
		
		detector = new GestureDetector(adapter);
		
		dragable = new DragableObject(_game, 420, 40);
		dragable.setListener(dragableListener);
		
		debug = new ShapeRenderer();
		
		promptTween = new Tweenable();
		
		loadData();
	}
	
	@Override
	public void update(float delta) {
		// Stored for draw, which renders the spine objects with the same frame time.
		this.delta = delta;
		
		//Load in touch data
		isTouched = g.m.isTouched;
		justTouched = g.m.justTouched;
		
		x = g.m.x;
		y = g.m.y;
		
		//Check if loading assets
		if (loadingAssets){
			// Nothing else runs until all assets are ready, because spine, dragable regions and
			// bounds depend on them.
			updateAssets();
			return;
		}
		
		//Reduce video cooldown
		if (videoAdCooldown > 0) videoAdCooldown -= delta;
		
		//Rotate card
		cardDeg += 340 * delta;
		
		// The card cannot be moved while a pack animation plays.
		if (!spine.active()){
			//Update dragable cardR
			dragable.update(delta, x, y, isTouched);
		}
		
		//Update swipe
		updateSwipe();
		
		//Bob card at origin
		if (dragable.atOrigin()){
			// At its origin the card bobs up and down by up to 5 units at 340 degrees per second;
			// once moved the phase resets so it starts level when back.
			dragable.setPosition(dragable.getOrigX(), dragable.getOrigY() + MathUtils.sinDeg(cardDeg) * 5);
		}
		else cardDeg = 0;
		
		//Back input
		if (Gdx.input.isKeyPressed(Keys.BACK) && g.backInputT < 0 && !spine.active()){
			// Half-second debounce so one held back key does not trigger several leaves.
			g.backInputT = 0.5f;
			
			leave();
		}
		
		//Check for button press
		if (justTouched && !spine.active()){
			if (exitCirc.contains(x, y)){
				//Leave room
				leave();
			}
			else if (takeStickerRect.contains(x, y) && stickerBeingPlaced == -1){
				// A new pack is only taken when no sticker is pending; with none left it falls
				// through to buying, and only while more stickers are still obtainable.
				if (stickersAvailable > 0){
					//Take out sticker pack
					pickUpSticker();
					
					//Use one available sticker pack
					stickersAvailable--;
				}
				else if (stickersAvailable == 0 && canObtainMoreStickers()){
					//Get more stickers
					purchaseSticker();
				}
			}
			else if (dragable.atOrigin() && stickerBeingPlaced != -1){
				if (stickerRect.contains(x, y)){
					dragable.startDraging();
				}
			}
		}
	}

	/**
	 * Shows the sealed pack looping its idle animation, which the pan handler waits for before it
	 * allows a tear.
	 */
	private void pickUpSticker(){
		spine.clearAnimations();
		spine.setAnimation("idle", true);
	}
	
	private void purchaseSticker(){
		// A pack costs 1250 coins; without enough coins a rewarded ad is offered instead, at most
		// once every 20 seconds.
		if (g.coins >= 1250){
			g.playSound(a.purchaseS);
			g.coins -= 1250;
			stickersAvailable++;
		}
		else {
			if (videoAdCooldown > 0) return;
			videoAdCooldown = 20;
			
			//Show rewarded 
			g.showRewarded(3);
		}
	}
	
	/**
	 * Grants one pack without checking canObtainMoreStickers.
	 */
	public void onCompletedVideoAd() {
		g.playSound(a.stickers_normalS);
		stickersAvailable += 1;
	}
	
	/**
	 * Page is saved as an index; loadData turns it back into a scroll offset.
	 */
	public void saveData(){
		prefs.putInteger(savePrep + "cardBeingPlaced", stickerBeingPlaced);
		prefs.putInteger(savePrep + "cardsAvailable", stickersAvailable);
		prefs.putInteger(savePrep + "page", page);
		
		for (int i = 0; i < stickerObtained.length; i++){
			prefs.putBoolean(savePrep + "cardObtained" + i, stickerObtained[i]);
		}
	}
	
	public void loadData(){
		// A missing key is taken as a first visit, which starts the player with 3 packs and
		// nothing obtained.
		if (!prefs.contains(savePrep + "cardBeingPlaced")){
			stickersAvailable = 3;
			return;
		}
		
		stickerBeingPlaced = prefs.getInteger(savePrep + "cardBeingPlaced");
		stickersAvailable = prefs.getInteger(savePrep + "cardsAvailable");
		// Page n sits at offset -520 * n, for example page 3 restores menuPos to -1560.
		menuPos = -520 * prefs.getInteger(savePrep + "page");
		
		for (int i = 0; i < stickerObtained.length; i++){
			stickerObtained[i] = prefs.getBoolean(savePrep + "cardObtained" + i);
		}
		
		// Restores a sticker that was revealed but not yet placed, so it is shown again as the
		// draggable card.
		if (stickerBeingPlaced != -1){
			dragable.setActive(true);
		}
		
		getStickersCollected();
	}

	private void loadAssets(){
		// Makes update route to updateAssets until every queued asset has finished loading.
		loadingAssets = true;
		Tools.setupLoadingScreen(g.pet);
		
		manager.load(folder + "/items.atlas", TextureAtlas.class);
		manager.load(folder + "/animation/skeleton.atlas", TextureAtlas.class);
		manager.load(folder + "/placeAnimation/skeleton.atlas", TextureAtlas.class);
		
		manager.load("sounds/sticker_open.mp3", Sound.class);
		manager.load("sounds/stickers_epic.mp3", Sound.class);
		manager.load("sounds/stickers_rare.mp3", Sound.class);
	}
	
	private void updateAssets(){
		loadingProgress = manager.getProgress();
		// manager.update() loads step by step and returns true only once everything queued is
		// done, so the block below runs once per load.
		if (manager.update()){
			TextureAtlas atlas = manager.get(folder + "/items.atlas", TextureAtlas.class);
			animationA = manager.get(folder + "/animation/skeleton.atlas", TextureAtlas.class);
			placeAnimationA = manager.get(folder + "/placeAnimation/skeleton.atlas", TextureAtlas.class);			
			
			sticker_openS = manager.get("sounds/sticker_open.mp3", Sound.class);
			stickers_epicS = manager.get("sounds/stickers_epic.mp3", Sound.class);
			stickers_rareS = manager.get("sounds/stickers_rare.mp3", Sound.class);
			
			// Skeleton data is built from the two spine atlases; spine handles the pack and
			// spinePlace the stamp.
			animationD = a.createSkeletonData(animationA, folder + "/animation", 1);
			placeAnimationD = a.createSkeletonData(placeAnimationA, folder + "/placeAnimation", 1);
			
			spine = new SpineObject(g, animationD);
			spine.setListener(spineListener);
			spine.setPosition(240, 400);
			spinePlace = new SpineObject(g, placeAnimationD);
			
			cardsCollectedR = atlas.findRegion("cardsCollected");
			pageDotR = atlas.findRegion("pageDot");
			cardR = atlas.findRegion("card");
			buyVideoR = atlas.findRegion("buyVideo");
			buyCoinsR = atlas.findRegion("buyCoins");
			cardsAvailableR = atlas.findRegion("cardsAvailable");
			
			Tools.loadArray(atlas, pageR, "page");
			Tools.loadArray(atlas, stickerR, "sticker");
			
			//Setup input and sticker bounds
			onAssetsLoaded();
			
			loadingAssets = false;
		}
	}
	
	private void onAssetsLoaded(){
		// Gestures are only received from here on, after spine exists, since the pan and fling
		// handlers read it.
		Gdx.input.setInputProcessor(detector);
		
		//Setup bounds
		Rectangle[][] pages = {pageBounds[0], pageBounds[1], pageBounds[2], pageBounds[3], pageBounds[4]};
		for (int page = 0; page < THEMES; page++){
			for (int i = 0; i < pages[page].length; i++){
				// Each slot takes the size of its own sticker image, so a drop counts anywhere
				// over the sticker's drawn area.
				TextureRegion region = stickerR[page * 7 + i];
				pages[page][i].setSize(region.getRegionWidth(), region.getRegionHeight());
			}
		}
	}
	
	@Override
	public void load() {
		// Switches to the orientation this room uses before assets start loading.
		g.m.setOrientation(true);
		
		//Inform app
		g.app = this;
		
		loadAssets();
	}

	boolean checkQuality(int type, int i){
		// Reduces a sticker index to its slot on the page, e.g. 20 % 7 = 6, which is epic.
		i = i % 7;	//Get page position
		
		//Rare
		if (type == RARE && (i == 4 || i == 5)) return true;
		
		//Epic
		if (type == EPIC && i == 6) return true;
		
		return false;
	}
	
	int getStickersCollected(){
		int collected = 0;
		for (int i = 0; i < stickerObtained.length; i++){
			if (stickerObtained[i]) collected++;
		}
		
		// Caches the count in stickersCollected for the "n/35" label as well as returning it.
		return (stickersCollected = collected);
	}
	
	public boolean canObtainMoreStickers(){
		stickersCollected = getStickersCollected();	//Update sticker count
		
		// Counts a pending sticker and unopened packs as already claimed; e.g. 30 collected + 4
		// packs + 1 pending = 35, not under 35, so no more packs are sold.
		return stickersCollected + stickersAvailable + (stickerBeingPlaced != -1 ? 1 : 0)  < stickerR.length;
	}
	
	@Override
	public void dispose() {
		Gdx.input.setInputProcessor(null);
		
		manager.clear();
		
		spine = null;
		spinePlace = null;
	}
	
	@Override
	public void leave() {
		Gdx.input.setInputProcessor(null);
		
		if (fromMainRoom){
			fromMainRoom = false;
			g.appTransition.start(Game.APP_TO_MAIN);
		}
		else {
			g.appToLoad = g.appLoader;
			g.appTransition.start(Game.APP_TO_APP);
		}
	}
	
	@Override
	public void draw() {
		//Clear and draw background
		Gdx.gl.glClearColor(0.4f, 0.4f, 0.4f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		b.begin();
		// Page backgrounds are drawn opaque, so blending is off for them only.
		b.disableBlending();
		
		//Draw background
		for (int i = 0; i < THEMES; i++){
			// Pages sit 520 units apart but are 480 wide, leaving a 40-unit gap between pages
			// while swiping.
			b.draw(pageR[i], menuPos + (i * 520 + 0), 0, 480, 800);
		}
		
		b.enableBlending();
		
		//Draw stickerR
		int sticker = 0;
		for (int page = 0; page < THEMES; page++){
			for (int i = 0; i < 7; i++){
				if (stickerObtained[sticker]){
					b.draw(stickerR[sticker], 
							pageBounds[page][i].x + page * 520 + menuPos, pageBounds[page][i].y);
				}
				
				sticker++;
			}
		}
		
		//Draw page dots
		for (int i = 0; i < pageR.length; i++){
			if (page == i){
				// Distance from the current page's rest position; alpha goes from 1 at distance 0
				// to 0.3 at 260, half a page away.
				float dot = Math.abs(i * -520 - menuPos);
				float alpha = (1 - dot / 260f) * 0.7f + 0.3f;
				b.setColor(1, 1, 1, alpha);
			}
			else {
				b.setColor(1, 1, 1, 0.3f);
			}
			
			// Five dots spaced 35 apart, centred on x = 240 around the middle dot (i = 2).
			b.draw(pageDotR, MathUtils.round(240 - a.w(pageDotR) / 2f + i * 35 - 70), 20);
			b.setColor(Color.WHITE);
		}
		
		//Draw card pack if missing stickerR
		if (canObtainMoreStickers()){
			b.draw(cardR, 5, 5);
			
			//Draw available sticker count
			m.drawTexture(cardsAvailableR, 79, 89);
			
			a.font.setColor(Color.WHITE);
			a.font.getData().setScale(0.4f);
			a.font.draw(b, Integer.toString(stickersAvailable), 30, 100, 100, Align.center, true);
			
			if (stickersAvailable <= 0){
				// With no packs, the coin price shows when it is affordable or while the ad is
				// cooling down; otherwise the video option shows.
				if (g.coins >= 1250 || videoAdCooldown > 0){
					m.drawTexture(buyCoinsR, 53, 24);
				}
				else {
					m.drawTexture(buyVideoR, 60, 24);
				}
			}
		}
		
		//Draw dragable cardR
		if (dragable.active()){
			dragable.draw(stickerR[stickerBeingPlaced], 1, 0);
		}
		
		//Draw stamp
		if (spinePlace.active()){
			spinePlace.render(delta);
		}
		
		//Draw collected counter
		b.draw(cardsCollectedR, 300, 638);
		
		a.font.setColor(Color.WHITE);
		a.font.getData().setScale(0.55f);
		a.font.draw(b, stickersCollected + "/" + stickerR.length, 88, 680, 200, Align.right, true);
		
		//Draw exit button
		m.drawTexture(a.button_exitR, exitCirc.x, exitCirc.y);
		
		//Draw coins
		g.drawCoins(0, 160);
		
		//Draw spine
		if (spine.active()){
			// Dims the screen with the pack animation's "bottom" slot alpha, scaled to at most
			// 80%, so the overlay fades in and out with it.
			b.setColor(1, 1, 1, 0.8f * spine.getSkel().findSlot("bottom").getColor().a);
			b.draw(a.blackR, 0, 0, 480, 800);
			b.setColor(1, 1, 1, 1);
			
			spine.render(delta);
		}
		
		b.end();
	}
	
	private void drawDebug(){
		Gdx.gl.glEnable(GL20.GL_BLEND);

		debug.getProjectionMatrix().setToOrtho2D(0, 0, 480, 800);
		debug.updateMatrices();
		
		//Draw drag box
		debug.setColor(Color.RED.r, Color.RED.g, Color.RED.b, 0.6f);
		debug.begin(ShapeRenderer.ShapeType.Filled);
		
		for (int i = 0; i < 9; i++){
			debug.rect(pageBounds[page][i].x, pageBounds[page][i].y, pageBounds[page][i].width, pageBounds[page][i].height);
		}
		
		debug.end();
		
		Gdx.gl.glDisable(GL20.GL_BLEND);
	}
	
	boolean canSwipeMenu(){
		// Swiping is blocked while a pack animates or a card is being dragged, so the page stays
		// put under the card.
		return (!spine.active() && !dragable.draging());
	}
	
	float flingVel;
	void updateSwipe(){
		//Update pan speed
		if (flingVel > 3.5f || flingVel < -3.5f){
			menuPos += flingVel;
		}
	
		// Decays the fling by 7% per frame, e.g. 10 falls under 3.5 after about 15 frames.
		flingVel *= 0.93f;
		
		//Limit menu
		if (menuPos > 80){
			menuPos = 80;
			flingVel = 0;
		}
		
		// Overscroll is limited to 80 units past either end; the right limit is -520 * 4 - 80 =
		// -2160.
		if (menuPos < -520 * (THEMES - 1) - 80){
			menuPos = -520 * (THEMES - 1) - 80;
			flingVel = 0;
		}
		
		int updatePage = -1;
		float closestPage = 999;
		for (int i = 0; i < THEMES; i++){
			if (Math.abs(menuPos - (-520 * i)) < closestPage){
				closestPage = Math.abs(menuPos - (-520 * i));
				updatePage = i;
			}
		}
		
		page = updatePage;
		
		// While a finger holds the pages they follow the finger only; snapping waits for release
		// or for a drag in progress.
		if (isTouched && !dragable.draging()) return;
		if (flingVel >= -3.5f && flingVel <= 3.5f){
			float wantPos = page * -520;
			
			if (menuPos > wantPos){
				// The snap speed grows with distance: at 60 fps and menuPos -100 toward 0 the step
				// is 0.1 + 100/20 = 5.1, giving -94.9; the clamp below stops overshoot.
				menuPos -= delta * 60 * (0.1f + Math.abs(wantPos - menuPos) / 20f);
				
				if (menuPos < wantPos) menuPos = wantPos;
			}
			else if (menuPos < wantPos){
				menuPos += delta * 60 * (0.1f + Math.abs(wantPos - menuPos) / 20f);
				
				if (menuPos > wantPos) menuPos = wantPos;
			}
		}
	};
}
