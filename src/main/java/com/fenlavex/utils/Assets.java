/*
 * Loads and holds the game's shared textures, atlas regions, font, skeleton data, sounds and
 * music. The constructor loads a small loading atlas directly and queues every other asset in an
 * AssetManager. Each update() call draws an animated loading screen and advances the manager. The
 * first call after loading completes copies every queued asset into public fields through
 * createTextures, createSounds and createPetSounds, so each path queued in a load method must
 * match the one read back exactly. Music, the rate prompt, the fridge and the window textures are
 * created on demand outside the manager and freed through their own calls.
 */
package com.fenlavex.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.fenlavex.corgi.Main;
import com.fenlavex.corgi.MainRoom;
import com.fenlavex.handlers.AppLoader;
import com.fenlavex.utils.shop.Prices;

/**
 * Every region, sound and skeleton field filled from the manager stays null until the first
 * update() that sees loading finish, so code reading them must wait until done is true.
 */
public class Assets {
    public TextureRegion whiteR, blackR, statsStrokeR, loadingZR, loadingBarR, loadingStripeR, ratePromptR,
            moveUpR, moveDownR, moveLeftR, moveRightR, waterDropR, wallBkR, wallFrontR,
            statsParticleR, statsFrontR, statsGlossR, poopR, cloudR, bubbleR, starR,
            button_menuR, button_restartR, button_returnR, loading_gearR, loading_shadowR, loading_barR, loading_bkR,
            expEndR, spongeR, expBkR, expBarR, emptySlotR, bucketR, fridgeR, menuCloseR, menuOpenR, lvlBkR,
            glassBkR, brushBubbleR, brushIdleR, gameRecordR, coinBkR, glassR, brushR, arrowLeftR, arrowRightR,
            shopPurchaseBkR, shopCoinR, shopLockedR, shopEquippedR, shopUnequippedR, newR,
            miniGameProgressBarR, miniGameProgressR, shopLockR, albumR, appCategoriesR, shopVideoBkR,
            button_shopR, plateR, plateBkR, scoreR, menuWindowR, glareR;
    /**
     * Several lengths come from other classes' tables, so adding an entry there needs a matching
     * atlas region with the next index. gameIconR has one slot per entry across the four AppLoader
     * order tables, while bathroomShopR and bedroomShopR have one slot fewer than their MainRoom
     * path tables.
     */
    public TextureRegion[] statR = new TextureRegion[4], coinR = new TextureRegion[20], flyR = new TextureRegion[2],
            menuButtonR = new TextureRegion[5],
            gameIconR = new TextureRegion[AppLoader.actionOrder.length + AppLoader.arcadeOrder.length
                    + AppLoader.puzzleOrder.length + AppLoader.vehicleOrder.length],
            kitchenShopR = new TextureRegion[MainRoom.pathKitchen.length],
            bathroomShopR = new TextureRegion[MainRoom.pathBathroom.length - 1],
            bedroomShopR = new TextureRegion[MainRoom.pathBedroom.length - 1],
            fridgeFoodR = new TextureRegion[Prices.FOOD.length],
            roomIconR = new TextureRegion[AppLoader.recreationOrder.length + AppLoader.casualOrder.length],
            pastryR = new TextureRegion[10], showerR = new TextureRegion[3];
    /**
     * These hold references to the arrays above, not copies, so regions that loadArray later
     * writes into kitchenShopR and the others show up here too. Field initializers run in
     * declaration order, so those arrays already exist when these are built.
     */
    public TextureRegion[][] mainRoomShopR = {kitchenShopR, bathroomShopR, bedroomShopR},
            foodR = {fridgeFoodR, pastryR};
    /**
     * music is the track currently in use; mainMusic is the last track built by setMainMusic and
     * can be the same object.
     */
    public Music mainMusic, music;
    public TextureRegion loadingBackgroundR, loadingTitleR, button_exitR, fridgePriceR;
    public SkeletonData petD, tutorialD, gameRewardD, giftD, micD, dreamD, randomEventD, miniPetD;
    public TextureRegion settingsOffR, settingsOnR;
    TextureAtlas items;
    public TextureRegion appCategoriesHighlightR, petShadowR, fridgeShelfR;
    public Texture menuWindowT, glareT, ratePromptT, fridgeT, blackT, statBarT;
    public Sound timberFallS, coinS, changeRoomS, ouchS, rimS, basketball_netS,
    		 eatS, slurpS, stickers_normalS, slideS,
            fridgeCloseS, fridgeOpenS, knockOnGlassS, levelUpS,
            lightSwitchS, menuButtonS, menuButton1S, openGiftS, purchaseS, showerS, soap_bubblesS,
            swoshS, washerCompleteS, washingMachineS, roomConnectS, blow_bubblesS, pokeS, popS, singS, wieS, wowS,
             glad_poked0S, glad_poked1S, glad_poked2S, glad_poked3S, glad_special0S, glad_special1_0S,
            glad_special1_1S, glad_special1_2S, glad_special2S, glad_special3S, glad_special4S,
            glad_special5S, sad_poked0S, sad_poked1S, sad_poked2S, sad_special0S, sad_special2S, sad_special3S,
            sad_special4S, sleep_idleS, food_refuseS, blingS, intro_part2S, thudS, brush_teethS, blowS, fartS, peeS,
            slap0S, slap1S;
    /**
     * Allocated in loadSounds, whose lengths drive both the load loops and the get loops; slots
     * hold null until createSounds runs.
     */
    public Sound[] basketS, throwS, boingS, jumpS, levelupS;
    public BitmapFont font;
    public Texture whiteT, fontT;
    /**
     * UNLOAD and DISPOSE share the value -1. loadRoomExtra and loadWindowTexture switch on
     * DISPOSE, FRIDGE and SETTINGS.
     */
    public static final int UNLOAD = -1;
    public static final int SETTINGS = 0;
    public static final int FRIDGE = 1;
    public static final int DISPOSE = -1;

    AssetManager manager;
    /**
     * Set once createTextures has run; it also stops the stripe scroll on the loading bar.
     */
    public boolean done;

    /**
     * Ten stripes spaced 48 apart cover 480 units, which is the distance a stripe jumps when it
     * wraps in drawLoading.
     */
    static final float STRIPES = 10, STRIPE_DIS = 48;
    float[] stripeX = new float[(int) STRIPES];
    /**
     * Seconds left until the next floating particle spawns on the loading screen.
     */
    float spawnTimer;

    // music
    int lastMainMusicIndex = 0;
    /**
     * Indices of music/musicN.mp3 files used for random picks. lastMainMusicIndex starts at 0, so
     * the first random pick never chooses 0.
     */
    int[] mainMusicIDs = {0, 15, 16};

    /**
     * A particle is added every 2 or 3 seconds, and each one is drawn on every drawLoading frame.
     */
    Array<Particle> particles = new Array<Particle>();
    Main mainActivity;
    SpriteBatch batch;


    /**
     * Loaded directly rather than through the manager so the loading screen can draw before any
     * queued asset is ready; disposeLoading frees it.
     */
    TextureAtlas loadingA;
    /**
     * This class handles:
     * -the main asset manager for all my assets
     * -creation of all my textures,
     * ...preparing them for drawing and running them
     * -named and finds all my regions
     */
    public Assets (Main mainActivity) {
        this.mainActivity = mainActivity;
        batch = mainActivity.b;

        // The manager.load calls below only queue assets; nothing is read until update() drives
        // manager.update().
        manager = new AssetManager();
        loadingA = new TextureAtlas("loading/items.atlas");

        loadingBackgroundR = loadingA.findRegion("background");
        loadingTitleR = loadingA.findRegion("title");
        loadingZR = loadingA.findRegion("z");
        loadingBarR = loadingA.findRegion("bar");
        loadingStripeR = loadingA.findRegion("stripe");
        // Seeds stripe positions at 0, 48, 96 and so on up to 432, so the ten stripes tile the bar
        // evenly from the first frame.
        for (int i = 0; i < STRIPES; i++) {
        	stripeX[i] = i * STRIPE_DIS;
        }
        // Each path queued here is read back in createTextures with exactly the same string;
        // manager.get throws for a path that was never loaded.
        manager.load("font.png", Texture.class);
        manager.load("extra/white.png", Texture.class);
        manager.load("extra/black.png", Texture.class);
        manager.load("extra/statBar.png", Texture.class);
        manager.load("items.atlas", TextureAtlas.class);

        // getSkeletonData rebuilds these paths as folder + "/skeleton.atlas", so the folder names
        // here and in createTextures must agree.
        manager.load("pet/skeleton.atlas", TextureAtlas.class);
        manager.load("game_reward/skeleton.atlas", TextureAtlas.class);
        manager.load("tutorial/skeleton.atlas", TextureAtlas.class);
        manager.load("gift/skeleton.atlas", TextureAtlas.class);
        manager.load("mic/skeleton.atlas", TextureAtlas.class);
        manager.load("dream/skeleton.atlas", TextureAtlas.class);
        manager.load("event/skeleton.atlas", TextureAtlas.class);
        manager.load("mini_pet/skeleton.atlas", TextureAtlas.class);

        // load sounds here
        loadSounds();
    }

    private void loadSounds () {
        // audio
      	manager.load("sounds4/rim.mp3", Sound.class);
      	manager.load("sounds4/basketball_net.mp3", Sound.class);

      	// The length set here drives the file names: a length of 3 queues basket0.mp3 to
      	// basket2.mp3, and createSounds reads the same names.
      	basketS = new Sound[3];
      	for (int i = 0; i < basketS.length; i++) {
      		manager.load("sounds4/basket" + i + ".mp3", Sound.class);
      	}

      	throwS = new Sound[3];
      	for (int i = 0; i < throwS.length; i++) {
      		manager.load("sounds4/throw" + i + ".mp3", Sound.class);
      	}

      	boingS = new Sound[4];
      	for (int i = 0; i < boingS.length; i++) {
      		manager.load("sounds4/boing" + i + ".mp3", Sound.class);
      	}

      	manager.load("sounds/ouch.mp3", Sound.class);
        manager.load("sounds/timberFall.mp3", Sound.class);
        manager.load("sounds/changeRoom.mp3", Sound.class);
        manager.load("sounds/coin.mp3", Sound.class);

        manager.load("sounds/roomConnect.mp3", Sound.class);

        manager.load("sounds/eat.mp3", Sound.class);
        manager.load("sounds/slurp.mp3", Sound.class);

        manager.load("sounds/soap_bubbles.mp3", Sound.class);

        manager.load("sounds/stickers_normal.mp3", Sound.class);

        manager.load("sounds/slide.mp3", Sound.class);

        manager.load("sounds5/fridgeClose.mp3", Sound.class);
        manager.load("sounds5/fridgeOpen.mp3", Sound.class);
        manager.load("sounds5/knockOnGlass.mp3", Sound.class);
        manager.load("sounds5/levelUp.mp3", Sound.class);
        manager.load("sounds5/lightSwitch.mp3", Sound.class);
        manager.load("sounds5/menuButton.mp3", Sound.class);
        manager.load("sounds5/menuButton1.mp3", Sound.class);
        manager.load("sounds5/openGift.mp3", Sound.class);
        manager.load("sounds5/purchase.mp3", Sound.class);
        manager.load("sounds5/shower.mp3", Sound.class);
        manager.load("sounds5/washingMachine.mp3", Sound.class);
        manager.load("sounds5/swosh.mp3", Sound.class);
        manager.load("sounds5/washerComplete.mp3", Sound.class);

        // mini pet
        manager.load("mini_pet/blow_bubbles.mp3", Sound.class);
        manager.load("mini_pet/poke.mp3", Sound.class);
        manager.load("mini_pet/pop.mp3", Sound.class);
        manager.load("mini_pet/sing.mp3", Sound.class);
        manager.load("mini_pet/wie.mp3", Sound.class);
        manager.load("mini_pet/wow.mp3", Sound.class);

        // Queue order only affects the order in which files load, because nothing is fetched until
        // the whole queue has finished.
        loadPetSounds();
    }

    private void loadPetSounds () {
	    manager.load("pet_sounds/glad_poked0.mp3", Sound.class);
	    manager.load("pet_sounds/glad_poked1.mp3", Sound.class);
	    manager.load("pet_sounds/glad_poked2.mp3", Sound.class);
	    manager.load("pet_sounds/glad_poked3.mp3", Sound.class);  
	    
	    manager.load("pet_sounds/glad_special0.mp3", Sound.class);
	    manager.load("pet_sounds/glad_special1_0.mp3", Sound.class);
	    manager.load("pet_sounds/glad_special1_1.mp3", Sound.class);
	    manager.load("pet_sounds/glad_special1_2.mp3", Sound.class);
	    manager.load("pet_sounds/glad_special2.mp3", Sound.class);
	    manager.load("pet_sounds/glad_special3.mp3", Sound.class);
	    manager.load("pet_sounds/glad_special4.mp3", Sound.class);
	    manager.load("pet_sounds/glad_special5.mp3", Sound.class);  
	    
	    manager.load("pet_sounds/sad_poked0.mp3", Sound.class);
	    manager.load("pet_sounds/sad_poked1.mp3", Sound.class);
	    manager.load("pet_sounds/sad_poked2.mp3", Sound.class);
	    
	    manager.load("pet_sounds/sad_special0.mp3", Sound.class);
	    manager.load("pet_sounds/sad_special2.mp3", Sound.class);
	    manager.load("pet_sounds/sad_special3.mp3", Sound.class);
	    manager.load("pet_sounds/sad_special4.mp3", Sound.class);
	    
	    manager.load("pet_sounds/sleep_idle.mp3", Sound.class);
	    manager.load("pet_sounds/bling.mp3", Sound.class);
	    manager.load("pet_sounds/intro_part2.mp3", Sound.class);
	    manager.load("pet_sounds/thud.mp3", Sound.class);
	    manager.load("pet_sounds/brush_teeth.mp3", Sound.class);
	    manager.load("pet_sounds/blow.mp3", Sound.class);
	    manager.load("pet_sounds/fart.mp3", Sound.class);
	    manager.load("pet_sounds/pee.mp3", Sound.class);

		//SOUND EFFECTS
        manager.load("pet_sounds/food_refuse.mp3", Sound.class);
        manager.load("pet_sounds/slap0.mp3", Sound.class);
        manager.load("pet_sounds/slap1.mp3", Sound.class);

        // Queues jump0 to jump2 and lvlup0 to lvlup3; createPetSounds reads them back using the
        // same array lengths.
        jumpS = new Sound[3];
        for(int n = 0; n < jumpS.length; n++) {
            manager.load("pet_sounds/jump" + n + ".mp3", Sound.class);
        }

	    levelupS = new Sound[4];
	    for (int n = 0; n < levelupS.length; n++) {
	    	manager.load("pet_sounds/lvlup" + n + ".mp3", Sound.class);
	    }
    }

    /**
     * Call once per frame until done. Each call draws one loading frame, then lets the manager
     * load for a time slice. The create step runs on the first call where loading is complete, and
     * done keeps it from running again.
     */
    public void update () {
        drawLoading();

        // manager.update() returns false while queued assets remain, so the fields stay unset
        // until it returns true.
        if (!manager.update()) return;
        if (!done) {
            createTextures();
            done = true;
        }
    }

    void drawLoading () {
        batch.begin();
        // The background is opaque, so blending is off while it is drawn and back on for
        // everything drawn over it.
        batch.disableBlending();
        batch.draw(loadingBackgroundR, 0, 0);
        batch.enableBlending();
        float delta = Gdx.graphics.getDeltaTime();
        // The frame time is subtracted each frame, and when the timer reaches zero a particle
        // spawns at (240, 521). MathUtils.random(2, 3) with int arguments returns 2 or 3, so
        // spawns come every 2 or 3 whole seconds.
        if ((spawnTimer -= delta) <= 0) {
        	particles.add(new Particle (240, 521));
        	spawnTimer = MathUtils.random(2, 3);
        }
        for (Particle p : particles) {
        	p.render(delta);
        }
        batch.draw(loadingTitleR, -18, 466);
        // The bar width follows progress from 0 to 1: a 300-wide bar region at progress 0.4 draws
        // 120 wide, starting at x 65.
        batch.draw(loadingBarR, 65, 210, w(loadingBarR) * manager.getProgress(), h(loadingBarR));
        // The flush sends queued draws before the scissor test is turned on, so only the stripes
        // drawn below are clipped.
        batch.flush();
        Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
        // The scissor box covers just the filled part of the bar, with its coordinates multiplied
        // by Tools.Sx and Tools.Sy. The width is rounded up with ceil so truncation does not cut
        // the filled edge short.
        Gdx.gl.glScissor((int) (65 * Tools.Sx), (int) (210 * Tools.Sy),
				MathUtils.ceil(w(loadingBarR) * manager.getProgress() * Tools.Sx),
				(int) (h(loadingBarR) * Tools.Sy));
        for (int i = 0; i < STRIPES; i++) {
        	// Stripes move left at 100 units per second until loading is done, then freeze. A
        	// stripe at x 0 or less jumps 480 ahead, so -1.5 becomes 478.5 and the loop stays
        	// seamless. The stripe that starts at 0 wraps on the first frame.
        	if (!done) stripeX[i] -= delta * 100;
        	if (stripeX[i] <= 0) stripeX[i] += 480;
        	batch.draw(loadingStripeR, stripeX[i], 202);
        }
        // The stripes must be flushed while the scissor test is on; otherwise end() would draw
        // them unclipped.
        batch.flush();
        Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);

        batch.end();
    }

    /**
     * Runs once, after the manager finishes, because each manager.get here throws for an asset
     * that is not loaded. It ends by calling createSounds, which in turn calls createPetSounds.
     */
    void createTextures () {
        // Fonts
        fontT = manager.get("font.png", Texture.class);
        fontT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        // The font page is the 512 by 512 region at the texture's top-left corner, paired with the
        // glyph data in font.fnt.
        TextureRegion fontR = new TextureRegion(fontT, 512, 512);
        font = new BitmapFont(Gdx.files.internal("font.fnt"), fontR, false);
        // Enables libGDX color markup tags in text drawn with this font.
        font.getData().markupEnabled = true;

        // Colours
        whiteT = manager.get("extra/white.png", Texture.class);
        // 2 by 2 regions of plain-color textures, usable as stretched solid fills.
        whiteR = new TextureRegion(whiteT, 2, 2);
        blackT = manager.get("extra/black.png", Texture.class);
        blackR = new TextureRegion(blackT, 2, 2);

        // Stat Bar
        statBarT = manager.get("extra/statBar.png", Texture.class);

        // findRegion returns null for a name the atlas lacks, so a renamed region shows up later
        // as a null field rather than failing here.
        items = manager.get("items.atlas", TextureAtlas.class);
        button_shopR = items.findRegion("button_shop");

        moveRightR = items.findRegion("moveRight");
        moveLeftR = items.findRegion("moveLeft");
        moveUpR = items.findRegion("moveUp");
        moveDownR = items.findRegion("moveDown");

        bubbleR = items.findRegion("bubble");
        starR = items.findRegion("star");
        emptySlotR = items.findRegion("emptySlot");

        newR = items.findRegion("new");

        arrowLeftR = items.findRegion("arrowLeft");
        arrowRightR = items.findRegion("arrowRight");

        waterDropR = items.findRegion("waterDrop");
        wallBkR = items.findRegion("wallBk");
        wallFrontR = items.findRegion("wallFront");

        statsParticleR = items.findRegion("statsParticle");
        statsFrontR = items.findRegion("statsFront");
        statsStrokeR = items.findRegion("statsStroke");

        statsGlossR = items.findRegion("statsGloss");

        gameRecordR = items.findRegion("gameRecord");
        button_restartR = items.findRegion("button_restart");

        cloudR = items.findRegion("cloud");
        poopR = items.findRegion("poop");
        bucketR = items.findRegion("bucket");

        button_returnR = items.findRegion("button_return");
        button_menuR = items.findRegion("button_menu");
        plateR = items.findRegion("plate");
        plateBkR = items.findRegion("plateBk");

        loading_gearR = items.findRegion("loading_gear");
        loading_shadowR = items.findRegion("loading_shadow");
        loading_barR = items.findRegion("loading_bar");
        loading_bkR = items.findRegion("loading_bk");

        expEndR = items.findRegion("expEnd");
        spongeR = items.findRegion("sponge");

        menuCloseR = items.findRegion("menuClose");
        menuOpenR = items.findRegion("menuOpen");

        expBarR = items.findRegion("expBar");
        expBkR = items.findRegion("expBk");
        coinBkR = items.findRegion("coinBk");

        shopPurchaseBkR = items.findRegion("shopPurchaseBk");
        shopVideoBkR = items.findRegion("shopVideoBk");
        shopCoinR = items.findRegion("shopCoin");
        shopEquippedR = items.findRegion("shopEquipped");
        shopUnequippedR = items.findRegion("shopUnequipped");
        shopLockedR = items.findRegion("shopLocked");
        shopLockR = items.findRegion("shopLock");

        glassR = items.findRegion("glass");
        glassBkR = items.findRegion("glassBk");
        brushR = items.findRegion("brush");
        brushBubbleR = items.findRegion("brushBubble");
        brushIdleR = items.findRegion("brushIdle");

        miniGameProgressR = items.findRegion("miniGameProgress");
        miniGameProgressBarR = items.findRegion("miniGameProgressBar");

        albumR = items.findRegion("album");
        appCategoriesR = items.findRegion("appCategories");
        appCategoriesHighlightR = items.findRegion("appCategoriesHighlight");

        lvlBkR = items.findRegion("lvlBk");

        scoreR = items.findRegion("score");
        fridgeShelfR = items.findRegion("fridgeShelf");
        fridgePriceR = items.findRegion("fridgePrice");

        settingsOffR = items.findRegion("settingsOff");
        settingsOnR = items.findRegion("settingsOn");

        button_exitR = items.findRegion("button_exit");

        // Arrays
        loadArray(statR, "stat");

        loadArray(coinR, "coin");
        loadArray(flyR, "fly");

        loadArray(menuButtonR, "menuButton");

        loadArray(gameIconR, "gameIcon");

        loadArray(bedroomShopR, "bedroomShop");

        loadArray(bathroomShopR, "bathroomShop");

        loadArray(kitchenShopR, "kitchenShop");

        loadArray(fridgeFoodR, "food");

        loadArray(roomIconR, "room");

        loadArray(pastryR, "pastry");

        loadArray(showerR, "shower");


        // Every skeleton loads at scale 1, and each folder name matches an atlas queued in the
        // constructor.
        petD = getSkeletonData("pet", 1);
        tutorialD = getSkeletonData("tutorial", 1);
        gameRewardD = getSkeletonData("game_reward", 1);
        giftD = getSkeletonData("gift", 1);
        micD = getSkeletonData("mic", 1);
        dreamD = getSkeletonData("dream", 1);
        randomEventD = getSkeletonData("event", 1);
        miniPetD = getSkeletonData("mini_pet", 1);

        TextureAtlas atlas = manager.get("pet/skeleton.atlas", TextureAtlas.class);
        // The shadow region lives inside the pet skeleton atlas and is taken from that already
        // loaded atlas.
        petShadowR = atlas.findRegion("body/shadow");

    	createSounds();
    }

    /**
     * Every path here mirrors one queued in loadSounds, and the array loops reuse the lengths set
     * there.
     */
    private void createSounds () {
    	eatS = manager.get("sounds/eat.mp3", Sound.class);
      	slurpS = manager.get("sounds/slurp.mp3", Sound.class);
      	soap_bubblesS = manager.get("sounds/soap_bubbles.mp3", Sound.class);
      	coinS = manager.get("sounds/coin.mp3", Sound.class);
      	timberFallS = manager.get("sounds/timberFall.mp3", Sound.class);
      	changeRoomS = manager.get("sounds/changeRoom.mp3", Sound.class);
      	ouchS = manager.get("sounds/ouch.mp3", Sound.class);
      	rimS = manager.get("sounds4/rim.mp3", Sound.class);
      	basketball_netS = manager.get("sounds4/basketball_net.mp3", Sound.class);

      	for (int n = 0; n < basketS.length; n++) {
      		basketS[n] = manager.get("sounds4/basket" + n + ".mp3", Sound.class);
      	}

      	for (int n = 0; n < throwS.length; n++) {
      		throwS[n] = manager.get("sounds4/throw" + n + ".mp3", Sound.class);
      	}

      	for (int n = 0; n < boingS.length; n++) {
      		boingS[n] = manager.get("sounds4/boing" + n + ".mp3", Sound.class);
      	}

      	// all sounds
        stickers_normalS = manager.get("sounds/stickers_normal.mp3", Sound.class);
        roomConnectS = manager.get("sounds/roomConnect.mp3", Sound.class);
        slideS = manager.get("sounds/slide.mp3", Sound.class);

        fridgeCloseS = manager.get("sounds5/fridgeClose.mp3", Sound.class);
        fridgeOpenS = manager.get("sounds5/fridgeOpen.mp3", Sound.class);

      	knockOnGlassS = manager.get("sounds5/knockOnGlass.mp3", Sound.class);
      	levelUpS = manager.get("sounds5/levelUp.mp3", Sound.class);
      	lightSwitchS = manager.get("sounds5/lightSwitch.mp3", Sound.class);
      	menuButtonS = manager.get("sounds5/menuButton.mp3", Sound.class);
      	menuButton1S = manager.get("sounds5/menuButton1.mp3", Sound.class);
      	openGiftS = manager.get("sounds5/openGift.mp3", Sound.class);
      	purchaseS = manager.get("sounds5/purchase.mp3", Sound.class);
      	showerS = manager.get("sounds5/shower.mp3", Sound.class);
      	washingMachineS = manager.get("sounds5/washingMachine.mp3", Sound.class);
      	swoshS = manager.get("sounds5/swosh.mp3", Sound.class);
      	washerCompleteS = manager.get("sounds5/washerComplete.mp3", Sound.class);

        blow_bubblesS = manager.get("mini_pet/blow_bubbles.mp3", Sound.class);
        pokeS = manager.get("mini_pet/poke.mp3", Sound.class);
        popS = manager.get("mini_pet/pop.mp3", Sound.class);
        singS = manager.get("mini_pet/sing.mp3", Sound.class);
        wieS = manager.get("mini_pet/wie.mp3", Sound.class);
        wowS = manager.get("mini_pet/wow.mp3", Sound.class);

        createPetSounds();
    }

    /**
     * Reads back the pet_sounds files queued in loadPetSounds, using the same paths and array
     * lengths.
     */
    private void createPetSounds () {
    	glad_poked0S = manager.get("pet_sounds/glad_poked0.mp3", Sound.class);
    	glad_poked1S = manager.get("pet_sounds/glad_poked1.mp3", Sound.class);
    	glad_poked2S = manager.get("pet_sounds/glad_poked2.mp3", Sound.class);
    	glad_poked3S = manager.get("pet_sounds/glad_poked3.mp3", Sound.class);
    	 
    	glad_special0S = manager.get("pet_sounds/glad_special0.mp3", Sound.class);
    	glad_special1_0S = manager.get("pet_sounds/glad_special1_0.mp3", Sound.class);
    	glad_special1_1S = manager.get("pet_sounds/glad_special1_1.mp3", Sound.class);
    	glad_special1_2S = manager.get("pet_sounds/glad_special1_2.mp3", Sound.class);
    	glad_special2S = manager.get("pet_sounds/glad_special2.mp3", Sound.class);
    	glad_special3S = manager.get("pet_sounds/glad_special3.mp3", Sound.class);
    	glad_special4S = manager.get("pet_sounds/glad_special4.mp3", Sound.class);
    	glad_special5S = manager.get("pet_sounds/glad_special5.mp3", Sound.class);

    	sad_poked0S = manager.get("pet_sounds/sad_poked0.mp3", Sound.class);
    	sad_poked1S = manager.get("pet_sounds/sad_poked1.mp3", Sound.class);
    	sad_poked2S = manager.get("pet_sounds/sad_poked2.mp3", Sound.class);
    	 
    	sad_special0S = manager.get("pet_sounds/sad_special0.mp3", Sound.class);
    	sad_special2S = manager.get("pet_sounds/sad_special2.mp3", Sound.class);
    	sad_special3S = manager.get("pet_sounds/sad_special3.mp3", Sound.class);
    	sad_special4S = manager.get("pet_sounds/sad_special4.mp3", Sound.class);

    	sleep_idleS = manager.get("pet_sounds/sleep_idle.mp3", Sound.class);
    	food_refuseS = manager.get("pet_sounds/food_refuse.mp3", Sound.class);
    	blingS = manager.get("pet_sounds/bling.mp3", Sound.class);
    	intro_part2S = manager.get("pet_sounds/intro_part2.mp3", Sound.class);
    	thudS = manager.get("pet_sounds/thud.mp3", Sound.class);
    	brush_teethS = manager.get("pet_sounds/brush_teeth.mp3", Sound.class);
    	blowS = manager.get("pet_sounds/blow.mp3", Sound.class);
    	fartS = manager.get("pet_sounds/fart.mp3", Sound.class);
        peeS = manager.get("pet_sounds/pee.mp3", Sound.class);
        slap0S = manager.get("pet_sounds/slap0.mp3", Sound.class);
        slap1S = manager.get("pet_sounds/slap1.mp3", Sound.class);

        for(int n = 0; n < jumpS.length; n++) {
        	jumpS[n] = manager.get("pet_sounds/jump" + n + ".mp3", Sound.class);
        }

        for(int n = 0; n < levelupS.length; n++) {
        	levelupS[n] = manager.get("pet_sounds/lvlup" + n + ".mp3", Sound.class);
        }
     }

    /**
     * Parses folder/skeleton.json against the manager-loaded folder/skeleton.atlas. The json is
     * parsed again on every call, so each call builds new SkeletonData.
     */
    SkeletonData getSkeletonData (String folder, float scale) {
        TextureAtlas atlas = manager.get(folder + "/skeleton.atlas", TextureAtlas.class);

        SkeletonJson json  = new SkeletonJson(atlas);
        json.setScale(scale);
        return json.readSkeletonData(Gdx.files.internal(folder + "/skeleton.json"));
    }

    /**
     * Works like getSkeletonData, but the caller supplies the atlas, so it also serves atlases
     * this manager never queued.
     */
    public SkeletonData createSkeletonData (TextureAtlas atlas, String folder, float scale) {
        SkeletonJson json  = new SkeletonJson(atlas);
        json.setScale(scale);
        return json.readSkeletonData(Gdx.files.internal(folder + "/skeleton.json"));
    }

    /**
     * Replaces the current track: it disposes the old music through disposeCurrentMusic, hooks the
     * main activity's completion listener and starts playback at volume 0. The track stays silent
     * until its volume is raised.
     */
    public void setMusic (Music newMusic) {
    	if (newMusic == music) {
    		music.setPosition(0);
    		return;
    	} // same track: restart it from the beginning
    	disposeCurrentMusic();
        
        music = newMusic;
		music.setOnCompletionListener(mainActivity.onMusicCompletedListener);
		music.setVolume(0);
		music.play(); // start playing our music
    }

    /**
     * Same as setMusic(Music), except that with disposeOld false the old track is only stopped,
     * left undisposed so it can be played again.
     */
    public void setMusic (Music newMusic, boolean disposeOld) {
    	if (newMusic == music) {
    		music.setPosition(0);
    		return;
    	}
    	if (disposeOld) {
    		disposeCurrentMusic();
    	} else {
    		music.stop();
    	}
    	music = newMusic;
		music.setOnCompletionListener(mainActivity.onMusicCompletedListener);
		music.setVolume(0);
		music.play();
    }

    /**
     * Builds music/musicN.mp3 with N = newMusicIndex, or with a random entry of mainMusicIDs when
     * the index is -1 or lower. When start is false, the track is built and its listener and
     * volume are set, but it does not play.
     */
    public void setMainMusic (int newMusicIndex, boolean start) {
    	disposeCurrentMusic();
    	// MathUtils.random(int) includes its bound, so random(2) picks slot 0, 1 or 2. The pick is
    	// made even when an explicit index is given, where it goes unused.
    	int randomIndex = mainMusicIDs[MathUtils.random(mainMusicIDs.length - 1)];
    	// if newMusicIndex is -1, a random index is picked
    	if (newMusicIndex <= -1) {
    		newMusicIndex = randomIndex;
    		// ensures no duplicates
    		while (newMusicIndex == lastMainMusicIndex) {
    			// Rerolls until the pick differs from the last track. With three ids, at least two
    			// are always eligible: if the last was 15 and 15 is drawn, it redraws until it
    			// gets 0 or 16.
    			newMusicIndex = mainMusicIDs[MathUtils.random(mainMusicIDs.length - 1)];
    		}
    	}
    	// If building the Music throws, the exception is swallowed, and lastMainMusicIndex,
    	// mainMusic and music keep their previous values.
    	try {
    		mainMusic = Gdx.audio.newMusic(Gdx.files.internal("music/music" + newMusicIndex + ".mp3"));
    		lastMainMusicIndex = newMusicIndex;
    		music = mainMusic;
    		music.setOnCompletionListener(mainActivity.onMusicCompletedListener);
    		music.setVolume(0);
    		if (start) {
    			music.play(); // start playing our music
    		}
    	} catch (Exception e) {
    	}
    }

    /**
     * The null checks cover the case where no track has been created yet.
     */
    void disposeCurrentMusic () {
    	if (mainMusic != null) mainMusic.dispose();
    	if (music != null) music.dispose();
    }

    /**
     * Slot i gets the region named name + i, so "fly" with length 2 reads fly0 and fly1. It must
     * run after items is set in createTextures.
     */
    void loadArray (TextureRegion[] array, String name) {
    	for (int i = 0; i < array.length; i++) {
    		array[i] = items.findRegion(name + i);
    	}
    }

    /**
     * Region sizes in pixels as floats, used directly in draw math such as the progress bar width.
     */
    public float w (TextureRegion region) {
        return region.getRegionWidth();
    }

    public float h (TextureRegion region) {
        return region.getRegionHeight();
    }

    /**
     * The manager's dispose() ends its loading thread and disposes only assets it loaded. The
     * loading atlas, the rate prompt, the fridge and window textures and the music are created
     * outside it and need their own dispose calls.
     */
    public void dispose () {
        manager.dispose();
    }

    /**
     * Frees the loading atlas; drawLoading draws from it, so it must not run after this.
     */
    public void disposeLoading () {
    	loadingA.dispose();
    }

    /**
     * true creates a new texture and region, and false disposes the texture. Calls should
     * alternate so that each created texture is disposed once.
     */
    public void loadRatePrompt (boolean load) {
    	if (!load) {
    		ratePromptT.dispose();
    	} else {
    		ratePromptT = new Texture("extra/rate_prompt.png");
    		ratePromptR = new TextureRegion(ratePromptT);
    	}
    }

    /**
     * FRIDGE creates the fridge texture with linear filtering and a region covering the whole
     * texture; DISPOSE frees it if present. Any other mode does nothing.
     */
    public void loadRoomExtra (int mode) {
    	switch (mode) {
    	case DISPOSE:
    		if (fridgeT != null) fridgeT.dispose();
    		break;
    	case FRIDGE:
    		fridgeT = new Texture(Gdx.files.internal("extra/fridge.png"));
    		fridgeT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            fridgeR = new TextureRegion(fridgeT);
    		break;
    	}
    }

    /**
     * SETTINGS loads the settings window into menuWindowT; DISPOSE frees it, plus the glare
     * texture if present.
     */
    public void loadWindowTexture (int mode) {
    	switch (mode) {
    	case DISPOSE:
    		menuWindowT.dispose();
    		if (glareT != null) glareT.dispose();
    		break;
    	case SETTINGS:
    		menuWindowT = new Texture("extra/settings.png");
    		break;
    	}
    	// For each mode other than DISPOSE, filtering and the region are set after the switch from
    	// whatever menuWindowT holds.
    	if (mode != DISPOSE) {
	    	menuWindowT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
	    	menuWindowR = new TextureRegion(menuWindowT);
    	}
    }

    /**
     * A floating letter on the loading screen that rises, sways sideways and fades in, then out.
     */
    class Particle {
    	float posX, posY, deg, alpha, size;
    	Particle (float posX, float posY) {
    		this.posX = posX;
    		this.posY = posY;
    		// alpha is a countdown from 3 to 0 used as a fade clock, not a direct opacity.
    		alpha = 3;
    		// Scales drawing, speed and sway: a particle of size 0.5 rises 20 units per second and
    		// sways 40 units to either side.
    		size = MathUtils.random(0.5f, 0.7f);
    	}
    	void render (float delta) {
    		// deg advances 80 * size degrees per second, so at size 0.5 a full sway cycle takes 9
    		// seconds.
    		deg += delta * 80 * size;
        	posY += delta * 40 * size;
        	// alpha drops 0.7 per second. While it is above 2, opacity is 3 - alpha, rising from 0
        	// to 1 over about 1.43 seconds. After that, opacity equals alpha, falling from 1 to 0
        	// over about 2.86 seconds, and is clamped at 0 from then on.
        	alpha -= delta * 0.7f;
        	// fades in over the first second, then fades out
        	batch.setColor(1, 1, 1, MathUtils.clamp((alpha > 2 ? 3 - alpha : alpha), 0, 1));
        	mainActivity.drawTexture(loadingZR, posX + MathUtils.sinDeg(deg) * 80 * size, posY, false, false, size, 0);
        	// Resets the batch color so later draws are not tinted by this particle's alpha.
        	batch.setColor(Color.WHITE);
    	}
    }

}
