/*
 * Loads and holds the art, Spine animations and sounds for the zoo2 room through a libGDX
 * AssetManager. load() only queues files; the caller then polls update(), which copies the
 * manager's progress into zoo2.loadingProgress and, once the manager reports finished, runs
 * createTextureRegions() and then zoo2.onAssetsLoaded(). createTextureRegions() fetches each
 * queued asset into package fields, slices the items atlas into named regions and region arrays,
 * and builds one SkeletonData per animal. Those fields stay null until that step has run. The shop
 * image is loaded separately by loadShop, outside the manager.
 */
package com.fenlavex.rooms.zoo2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

/**
 * Region, skeleton and sound fields are package-private and are only filled by
 * createTextureRegions, so reading them before loading finishes yields null.
 */
public class Zoo2Assets{
	
	/**
	 * Receives the loading progress and the loaded callback, and supplies the shared font through
	 * zoo2.g.a.
	 */
	Zoo2 zoo2;
	/**
	 * Owns every asset queued in load(); clearing it in dispose() unloads them all together.
	 */
	public AssetManager manager;
	
	BitmapFont font;
	TextureAtlas items;
	/**
	 * Both texture arrays have five slots, matching the suffixes 0 to 4 that the loops in load()
	 * and createTextureRegions() use, so changing one bound means changing all three.
	 */
	Texture[] roadT=new Texture[5];
	Texture[] habitatGroundT=new Texture[5];
	/**
	 * Each array's length sets how many numbered atlas regions loadArray looks up; fountainR with
	 * length 3 reads fountain0, fountain1 and fountain2.
	 */
	TextureRegion[] fountainR=new TextureRegion[3];
	TextureRegion[] habitatSizeR=new TextureRegion[3];
	TextureRegion[] habitatFenceR=new TextureRegion[8];
	TextureRegion[] vanityR=new TextureRegion[25];
	/**
	 * Length 34 means atlas regions habitatItem0 through habitatItem33 are read; adding an item
	 * image means raising this length too.
	 */
	TextureRegion[] habitatItemR=new TextureRegion[34];
	/**
	 * Filled from atlas names icon_animal0 to icon_animal23, not from a name matching the field.
	 */
	TextureRegion[] animalIconR=new TextureRegion[24];
	TextureRegion[] moyPinkUpR=new TextureRegion[2];
	/**
	 * Unlike the other arrays, roadR and habitatGroundR are not read from the atlas; they wrap the
	 * separate ground textures whole.
	 */
	TextureRegion[] roadR=new TextureRegion[5];
	TextureRegion[] habitatGroundR=new TextureRegion[5];
	TextureRegion[] moyPinkRightR=new TextureRegion[2];
	TextureRegion[] moyGreenUpR=new TextureRegion[2];
	TextureRegion[] moyGreenRightR=new TextureRegion[2];
	TextureRegion[] moyPurpleUpR=new TextureRegion[2];
	TextureRegion[] moyPurpleRightR=new TextureRegion[2];
	TextureRegion[] habitatSubMenuR=new TextureRegion[5];
	TextureRegion[] buildIconR=new TextureRegion[5];
	TextureRegion[] roadIconR=new TextureRegion[6];
	TextureRegion[] foodCrumbR=new TextureRegion[3];
	TextureRegion[] habitatFoodR=new TextureRegion[3];
	TextureRegion[] vendorR=new TextureRegion[10];
	TextureRegion[] flagR=new TextureRegion[4];
	
	/**
	 * Single regions looked up by name in the items atlas; findRegion gives null for any name the
	 * atlas lacks, so a renamed image shows up later as a null region.
	 */
	TextureRegion testR,progressBkR,progressBarR,backgroundR,buildR,icon_buildR,icon_bulldozerR,icon_rateR,cropTimerR,cropOldR,icon_plantR,fenceBkR,shopLockedR,clockR,eyelidR,cloudR,cloudShadowR,handR,buyHabitatItemR,shopNewR,habitatMenuR;
	TextureRegion carPurpleLeftR,carPurpleRightR,carWhiteLeftR,carWhiteRightR,carRedLeftR,carRedRightR,age_bar_bkR,age_bkR,age_bar_outlineR,priceBackgroundR,smileyR,buyBackgroundR,icon_settingsR;
	TextureRegion bulldozerSignR,entranceR,broomR,needCleaningR,needFoodR;
	TextureRegion coinReadyR,failR;
	TextureRegion tvNotReadyR,tvReadyR,antennaR,antennaGlowR;
	
	/**
	 * Held outside the manager, so manager.clear() does not release it; loadShop(false) is its
	 * only release path.
	 */
	Texture shopT;
	TextureRegion shopR;
	
	/**
	 * One skeleton per animal, each read with the same 1.4 scale from its own folder under
	 * rooms/zoo2/animals.
	 */
	SkeletonData bearData,elephantData,elkData,gazelleData,giraffeData,gorillaData,hippoData,kangarooData,leopardData,lionData,orangutangData,oryxData,pandaData,rhinoData,reindeerData,stegoData,tigerData,trexData,unicornData,zebraData,ostrichData;
	Sound buildS,bulldozerS,lvl_upS,plantS,harvestS,no_coinsS,item_selectS,win_casinoS,broomS,coinPickupS,levelUpS,enterZooS;
	
	public boolean done;
	
	/**
	 * The constructor only creates the manager; nothing is queued until load() runs.
	 */
	public Zoo2Assets(Zoo2 zoo2){
		this.zoo2=zoo2;
		
		manager=new AssetManager();
	}
	
	/**
	 * Queues files without reading them; the manager loads them step by step as update() calls
	 * manager.update(). Each path and type here must match the one passed to manager.get later, or
	 * that lookup throws.
	 */
	public void load(){
		
		manager.load("rooms/zoo2/items.atlas", TextureAtlas.class);
		manager.load("rooms/zoo2/background.png", Texture.class);
		
		manager.load("rooms/zoo2/sounds/music.mp3", Music.class);
		manager.load("rooms/zoo2/sounds/build.ogg", Sound.class);
		manager.load("rooms/zoo2/sounds/bulldozer.ogg", Sound.class);
		manager.load("rooms/zoo2/sounds/lvl_up.ogg", Sound.class);
		manager.load("rooms/zoo2/sounds/plant.ogg", Sound.class);
		manager.load("rooms/zoo2/sounds/harvest.ogg", Sound.class);
		manager.load("rooms/zoo2/sounds/no_coins.ogg", Sound.class);
		manager.load("rooms/zoo2/sounds/item_select.ogg", Sound.class);
		manager.load("rooms/zoo2/sounds/coinPickup.mp3", Sound.class);
		manager.load("rooms/zoo2/sounds/broom.mp3", Sound.class);
		manager.load("rooms/zoo2/sounds/win_casino.mp3", Sound.class);
		manager.load("rooms/zoo2/sounds/levelUp.mp3", Sound.class);
		manager.load("rooms/zoo2/sounds/enterZoo.mp3", Sound.class);
		
		// Queues ten textures, habitatGround0 to habitatGround4 and road0 to road4, interleaved in
		// one loop.
		for(int i=0; i<5; i++){
			manager.load("rooms/zoo2/ground/habitatGround"+i+".png", Texture.class);
			manager.load("rooms/zoo2/ground/road"+i+".png", Texture.class);
		}
		
		
		//LION
		manager.load("rooms/zoo2/animals/lion/skeleton.atlas", TextureAtlas.class);
		//BEAR
		manager.load("rooms/zoo2/animals/bear/skeleton.atlas", TextureAtlas.class);
		//ELEPHANT
		manager.load("rooms/zoo2/animals/elephant/skeleton.atlas", TextureAtlas.class);

		//ELK
		manager.load("rooms/zoo2/animals/elk/skeleton.atlas", TextureAtlas.class);

		//GAZELLE
		manager.load("rooms/zoo2/animals/gazelle/skeleton.atlas", TextureAtlas.class);

		//GIRAFFE
		manager.load("rooms/zoo2/animals/giraffe/skeleton.atlas", TextureAtlas.class);

		//GORILLA
		manager.load("rooms/zoo2/animals/gorilla/skeleton.atlas", TextureAtlas.class);

		//HIPPO
		manager.load("rooms/zoo2/animals/hippo/skeleton.atlas", TextureAtlas.class);

		//KANGAROO
		manager.load("rooms/zoo2/animals/kangaroo/skeleton.atlas", TextureAtlas.class);

		//LEOPARD
		manager.load("rooms/zoo2/animals/leopard/skeleton.atlas", TextureAtlas.class);

		//ORANGUTANG
		manager.load("rooms/zoo2/animals/orangutang/skeleton.atlas", TextureAtlas.class);

		//ORYX
		manager.load("rooms/zoo2/animals/oryx/skeleton.atlas", TextureAtlas.class);

		//PANDA
		manager.load("rooms/zoo2/animals/panda/skeleton.atlas", TextureAtlas.class);

		//RHINO
		manager.load("rooms/zoo2/animals/rhino/skeleton.atlas", TextureAtlas.class);

		//REINDEER
		manager.load("rooms/zoo2/animals/reindeer/skeleton.atlas", TextureAtlas.class);

		//TIGER
		manager.load("rooms/zoo2/animals/tiger/skeleton.atlas", TextureAtlas.class);

		//UNICORN
		manager.load("rooms/zoo2/animals/unicorn/skeleton.atlas", TextureAtlas.class);

		//ZEBRA
		manager.load("rooms/zoo2/animals/zebra/skeleton.atlas", TextureAtlas.class);

		//OSTRICH
		manager.load("rooms/zoo2/animals/ostrich/skeleton.atlas", TextureAtlas.class);

		//STEGO
		manager.load("rooms/zoo2/animals/stego/skeleton.atlas", TextureAtlas.class);

		//TREX
		manager.load("rooms/zoo2/animals/trex/skeleton.atlas", TextureAtlas.class);

	}
	
	/**
	 * Meant to be called repeatedly, once per frame, until loading is complete.
	 */
	public void update(){
		
		// Progress is read before this call's manager.update(), so the published value, a float
		// from 0 to 1, trails the work done in the same call.
		zoo2.loadingProgress=manager.getProgress();
		
		// manager.update() returns true once the queue is empty and keeps doing so, so each later
		// call repeats region creation and the loaded callback.
		if(manager.update()) {
			createTextureRegions();
			zoo2.onAssetsLoaded();
		}
	}

	/**
	 * Pixel width of a region as a float, for use in drawing maths; a null region throws here.
	 */
	public float w(TextureRegion region){
		return region.getRegionWidth();
	}
	/**
	 * Pixel height of a region as a float; same null rule as w.
	 */
	public float h(TextureRegion region){
		return region.getRegionHeight();
	}
	
	/**
	 * Loads the shop image on true and releases it on false, synchronously on the calling thread.
	 */
	public void loadShop(boolean load){
		if(load){
			shopT=new Texture(Gdx.files.internal("rooms/zoo2/item_shop.png"));
			// Linear filtering for shrinking and enlarging keeps the shop image smooth when drawn
			// at a size other than its own.
			shopT.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			shopR=new TextureRegion(shopT);
		}else{
			// The null check lets loadShop(false) run safely before any loadShop(true).
			if(shopT!=null) shopT.dispose();
		}
	}
	
	/**
	 * Requires every asset queued in load() to be finished, since each manager.get throws for an
	 * asset that is not loaded; update() only calls it after the manager reports completion.
	 */
	public void createTextureRegions(){
		// The font comes from outside this class and is not in this manager, so dispose() here
		// does not free it.
		font=zoo2.g.a.font;
		
		Texture zooTexture=manager.get("rooms/zoo2/background.png", Texture.class);
		// The region is the top-left 1000 by 1000 pixels of background.png.
		backgroundR=new TextureRegion(zooTexture, 0, 0, 1000, 1000);

		// Wraps each loaded ground texture in a region covering the whole texture, keeping texture
		// and region at the same index.
		for(int i=0; i<5; i++){
			habitatGroundT[i]=manager.get("rooms/zoo2/ground/habitatGround"+i+".png", Texture.class);
			roadT[i]=manager.get("rooms/zoo2/ground/road"+i+".png", Texture.class);
			habitatGroundR[i]=new TextureRegion(habitatGroundT[i]);
			roadR[i]=new TextureRegion(roadT[i]);
		}
		
		// The atlas must be fetched before the region lookups below and before any loadArray call,
		// all of which read items.
		items=manager.get("rooms/zoo2/items.atlas", TextureAtlas.class);
		testR=items.findRegion("test");
		progressBkR=items.findRegion("progressBk");
		progressBarR=items.findRegion("progressBar");
		buildR=items.findRegion("build");
		icon_buildR=items.findRegion("icon_build");
		icon_bulldozerR=items.findRegion("icon_bulldozer");
		icon_rateR=items.findRegion("icon_rate");
		cropTimerR=items.findRegion("cropTimer");
		cropOldR=items.findRegion("cropOld");
		icon_plantR=items.findRegion("icon_plant");
		fenceBkR=items.findRegion("fenceBk");
		shopLockedR=items.findRegion("shopLocked");
		clockR=items.findRegion("clock");
		eyelidR=items.findRegion("eyelid");
		cloudR=items.findRegion("cloud");
		cloudShadowR=items.findRegion("cloudShadow");
		handR=items.findRegion("hand");
		buyHabitatItemR=items.findRegion("buyHabitatItem");
		shopNewR=items.findRegion("shopNew");
		habitatMenuR=items.findRegion("habitatMenu");
		carRedRightR=items.findRegion("carRedRight");
		carRedLeftR=items.findRegion("carRedLeft");
		carWhiteRightR=items.findRegion("carWhiteRight");
		carWhiteLeftR=items.findRegion("carWhiteLeft");
		carPurpleRightR=items.findRegion("carPurpleRight");
		carPurpleLeftR=items.findRegion("carPurpleLeft");
		priceBackgroundR=items.findRegion("priceBackground");
		smileyR=items.findRegion("smiley");
		buyBackgroundR=items.findRegion("buyBackground");
		age_bar_bkR=items.findRegion("age_bar_bk");
		age_bkR=items.findRegion("age_bk");
		age_bar_outlineR=items.findRegion("age_bar_outline");
		icon_settingsR=items.findRegion("icon_settings");
		bulldozerSignR=items.findRegion("bulldozerSign");
		entranceR=items.findRegion("entrance");
		broomR=items.findRegion("broom");
		needCleaningR=items.findRegion("needCleaning");
		needFoodR=items.findRegion("needFood");
		coinReadyR=items.findRegion("coinReady");
		failR=items.findRegion("fail");
		tvNotReadyR=items.findRegion("tvNotReady");
		tvReadyR=items.findRegion("tvReady");
		antennaR=items.findRegion("antenna");
		antennaGlowR=items.findRegion("antennaGlow");
		
		//LION
		TextureAtlas atlas=manager.get("rooms/zoo2/animals/lion/skeleton.atlas", TextureAtlas.class);
		// The SkeletonJson is tied to this animal's atlas so attachment images resolve against it;
		// the scale must be set before readSkeletonData, because it is applied while the JSON is
		// parsed.
		SkeletonJson json= new SkeletonJson(atlas);
		json.setScale(1.4f);
		// The skeleton JSON is read straight from the internal file, not through the manager, so
		// it is parsed synchronously here rather than during polling.
		lionData=json.readSkeletonData(Gdx.files.internal("rooms/zoo2/animals/lion/skeleton.json"));
		
		//BEAR
		atlas=manager.get("rooms/zoo2/animals/bear/skeleton.atlas", TextureAtlas.class);
		// A new SkeletonJson is made per animal because each one is bound to a different atlas.
		json= new SkeletonJson(atlas);
		json.setScale(1.4f);
		bearData=json.readSkeletonData(Gdx.files.internal("rooms/zoo2/animals/bear/skeleton.json"));
		
		//ELEPHANT
		atlas=manager.get("rooms/zoo2/animals/elephant/skeleton.atlas", TextureAtlas.class);
		json= new SkeletonJson(atlas);
		json.setScale(1.4f);
		elephantData=json.readSkeletonData(Gdx.files.internal("rooms/zoo2/animals/elephant/skeleton.json"));
				
		//ELK
		atlas=manager.get("rooms/zoo2/animals/elk/skeleton.atlas", TextureAtlas.class);
		json= new SkeletonJson(atlas);
		json.setScale(1.4f);
		elkData=json.readSkeletonData(Gdx.files.internal("rooms/zoo2/animals/elk/skeleton.json"));
				
		//GAZELLE
		atlas=manager.get("rooms/zoo2/animals/gazelle/skeleton.atlas", TextureAtlas.class);
		json= new SkeletonJson(atlas);
		json.setScale(1.4f);
		gazelleData=json.readSkeletonData(Gdx.files.internal("rooms/zoo2/animals/gazelle/skeleton.json"));
				
		//GIRAFFE
		atlas=manager.get("rooms/zoo2/animals/giraffe/skeleton.atlas", TextureAtlas.class);
		json= new SkeletonJson(atlas);
		json.setScale(1.4f);
		giraffeData=json.readSkeletonData(Gdx.files.internal("rooms/zoo2/animals/giraffe/skeleton.json"));
		
		//STEGO
		atlas=manager.get("rooms/zoo2/animals/stego/skeleton.atlas", TextureAtlas.class);
		json= new SkeletonJson(atlas);
		json.setScale(1.4f);
		// Skeletons are independent, so the order of these blocks differs from load() without
		// effect.
		stegoData=json.readSkeletonData(Gdx.files.internal("rooms/zoo2/animals/stego/skeleton.json"));
				
		//GORILLA
		atlas=manager.get("rooms/zoo2/animals/gorilla/skeleton.atlas", TextureAtlas.class);
		json= new SkeletonJson(atlas);
		json.setScale(1.4f);
		gorillaData=json.readSkeletonData(Gdx.files.internal("rooms/zoo2/animals/gorilla/skeleton.json"));
				
		//HIPPO
		atlas=manager.get("rooms/zoo2/animals/hippo/skeleton.atlas", TextureAtlas.class);
		json= new SkeletonJson(atlas);
		json.setScale(1.4f);
		hippoData=json.readSkeletonData(Gdx.files.internal("rooms/zoo2/animals/hippo/skeleton.json"));
				
		//KANGAROO
		atlas=manager.get("rooms/zoo2/animals/kangaroo/skeleton.atlas", TextureAtlas.class);
		json= new SkeletonJson(atlas);
		json.setScale(1.4f);
		kangarooData=json.readSkeletonData(Gdx.files.internal("rooms/zoo2/animals/kangaroo/skeleton.json"));
				
		//LEOPARD
		atlas=manager.get("rooms/zoo2/animals/leopard/skeleton.atlas", TextureAtlas.class);
		json= new SkeletonJson(atlas);
		json.setScale(1.4f);
		leopardData=json.readSkeletonData(Gdx.files.internal("rooms/zoo2/animals/leopard/skeleton.json"));
				
		//ORANGUTANG
		atlas=manager.get("rooms/zoo2/animals/orangutang/skeleton.atlas", TextureAtlas.class);
		json= new SkeletonJson(atlas);
		json.setScale(1.4f);
		orangutangData=json.readSkeletonData(Gdx.files.internal("rooms/zoo2/animals/orangutang/skeleton.json"));
					
		//ORYX
		atlas=manager.get("rooms/zoo2/animals/oryx/skeleton.atlas", TextureAtlas.class);
		json= new SkeletonJson(atlas);
		json.setScale(1.4f);
		oryxData=json.readSkeletonData(Gdx.files.internal("rooms/zoo2/animals/oryx/skeleton.json"));
					
		//OSTRICH
		atlas=manager.get("rooms/zoo2/animals/ostrich/skeleton.atlas", TextureAtlas.class);
		json= new SkeletonJson(atlas);
		json.setScale(1.4f);
		ostrichData=json.readSkeletonData(Gdx.files.internal("rooms/zoo2/animals/ostrich/skeleton.json"));
			
		//PANDA
		atlas=manager.get("rooms/zoo2/animals/panda/skeleton.atlas", TextureAtlas.class);
		json= new SkeletonJson(atlas);
		json.setScale(1.4f);
		pandaData=json.readSkeletonData(Gdx.files.internal("rooms/zoo2/animals/panda/skeleton.json"));
				
		//RHINO
		atlas=manager.get("rooms/zoo2/animals/rhino/skeleton.atlas", TextureAtlas.class);
		json= new SkeletonJson(atlas);
		json.setScale(1.4f);
		rhinoData=json.readSkeletonData(Gdx.files.internal("rooms/zoo2/animals/rhino/skeleton.json"));
				
		//TIGER
		atlas=manager.get("rooms/zoo2/animals/tiger/skeleton.atlas", TextureAtlas.class);
		json= new SkeletonJson(atlas);
		json.setScale(1.4f);
		tigerData=json.readSkeletonData(Gdx.files.internal("rooms/zoo2/animals/tiger/skeleton.json"));
				
		//TREX
		atlas=manager.get("rooms/zoo2/animals/trex/skeleton.atlas", TextureAtlas.class);
		json= new SkeletonJson(atlas);
		json.setScale(1.4f);
		trexData=json.readSkeletonData(Gdx.files.internal("rooms/zoo2/animals/trex/skeleton.json"));
				
		//UNICORN
		atlas=manager.get("rooms/zoo2/animals/unicorn/skeleton.atlas", TextureAtlas.class);
		json= new SkeletonJson(atlas);
		json.setScale(1.4f);
		unicornData=json.readSkeletonData(Gdx.files.internal("rooms/zoo2/animals/unicorn/skeleton.json"));
				
		//ZEBRA
		atlas=manager.get("rooms/zoo2/animals/zebra/skeleton.atlas", TextureAtlas.class);
		json= new SkeletonJson(atlas);
		json.setScale(1.4f);
		zebraData=json.readSkeletonData(Gdx.files.internal("rooms/zoo2/animals/zebra/skeleton.json"));
					
		//REINDEER
		atlas=manager.get("rooms/zoo2/animals/reindeer/skeleton.atlas", TextureAtlas.class);
		json= new SkeletonJson(atlas);
		json.setScale(1.4f);
		reindeerData=json.readSkeletonData(Gdx.files.internal("rooms/zoo2/animals/reindeer/skeleton.json"));
				
		// Every loadArray call fills a whole array from numbered atlas names; any index whose name
		// is missing stays null.
		loadArray(habitatSubMenuR, "habitatSubMenu");

		loadArray(habitatSizeR, "habitatSize");
		loadArray(habitatFenceR, "habitatFence");
		loadArray(habitatItemR, "habitatItem");
		
		loadArray(moyPinkUpR, "moyPinkUp");
		loadArray(moyPinkRightR, "moyPinkRight");
		loadArray(moyGreenUpR, "moyGreenUp");
		loadArray(moyGreenRightR, "moyGreenRight");
		loadArray(moyPurpleUpR, "moyPurpleUp");
		loadArray(moyPurpleRightR, "moyPurpleRight");
		
		loadArray(buildIconR, "buildIcon");
		loadArray(roadIconR, "roadIcon");
		
		loadArray(fountainR, "fountain");
		// The prefix here is icon_animal, so the field name gives no hint of the atlas names.
		loadArray(animalIconR, "icon_animal");
		loadArray(flagR, "flag");
		loadArray(foodCrumbR, "foodCrumb");
		loadArray(habitatFoodR, "habitatFood");
		loadArray(vanityR, "vanity");
		loadArray(vendorR, "vendor");
		
		// Each sound is fetched with the same path and extension used in load(), including the
		// .ogg or .mp3 suffix.
		buildS=manager.get("rooms/zoo2/sounds/build.ogg", Sound.class);
		bulldozerS=manager.get("rooms/zoo2/sounds/bulldozer.ogg", Sound.class);
		lvl_upS=manager.get("rooms/zoo2/sounds/lvl_up.ogg", Sound.class);
		plantS=manager.get("rooms/zoo2/sounds/plant.ogg", Sound.class);
		harvestS=manager.get("rooms/zoo2/sounds/harvest.ogg", Sound.class);
		no_coinsS=manager.get("rooms/zoo2/sounds/no_coins.ogg", Sound.class);
		item_selectS=manager.get("rooms/zoo2/sounds/item_select.ogg", Sound.class);
		win_casinoS=manager.get("rooms/zoo2/sounds/win_casino.mp3", Sound.class);
		broomS=manager.get("rooms/zoo2/sounds/broom.mp3", Sound.class);
		coinPickupS=manager.get("rooms/zoo2/sounds/coinPickup.mp3", Sound.class);
		levelUpS=manager.get("rooms/zoo2/sounds/levelUp.mp3", Sound.class);
		enterZooS=manager.get("rooms/zoo2/sounds/enterZoo.mp3", Sound.class);
	}

	/**
	 * Fills every slot with the region named by the prefix plus the index; with name "flag" and a
	 * four-slot array it reads flag0, flag1, flag2 and flag3. The empty string only forces string
	 * concatenation, and items must already be set.
	 */
	void loadArray(TextureRegion[] objectR, String name){
		for(int i=0; i<objectR.length; i++){
			objectR[i]=items.findRegion(name+""+i);
		}
	}

	/**
	 * clear() unloads and disposes every asset the manager loaded and empties its queue, after
	 * which the fetched fields still point to disposed objects and the shop texture is untouched.
	 */
	public void dispose(){
		manager.clear();
	}
}
