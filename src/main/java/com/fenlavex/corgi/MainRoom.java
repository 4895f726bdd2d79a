/*
 * Holds the main pet room: three rooms (kitchen, bathroom, bedroom), each with furniture choices
 * and textures, plus the gift timer, the hatching introduction, and swipe or button navigation
 * between rooms. The constructor loads saved choices first, because texture paths are built from
 * those choices. During play, update() and draw() pass work to whichever of Kitchen, Bathroom or
 * Bedroom matches room. changeRoom() tweens roomTween so that both the old and the new room are
 * drawn side by side. When the tween finishes, onRoomChanged() frees the old room's textures and
 * makes the new room current. The textures in interiorT are reloaded whenever a furniture choice
 * changes.
 */
package com.fenlavex.corgi;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.esotericsoftware.spine.SkeletonData;
import com.fenlavex.interfaces.SpineListener;
import com.fenlavex.utils.Assets;
import com.fenlavex.utils.BaseClass;
import com.fenlavex.utils.Gift;
import com.fenlavex.utils.SpineObject;
import com.fenlavex.utils.Tools;
import com.fenlavex.utils.Tweenable;
import com.fenlavex.utils.shop.Prices;

public class MainRoom extends BaseClass
{
	/**
	 * Slot indices into each room's path and texture arrays: floor and wall first, then furniture
	 * slots.
	 */
	public static final int FLOOR = 0;
	public static final int WALL = 1;
	public static final int FURN0 = 2;
	public static final int FURN1 = 3;
	public static final int FURN2 = 4;
	public static final int FURN3 = 5;
	public static final int FURN4 = 6;

	public static final int KITCHEN = 0;
	public static final int BATHROOM = 1;
	public static final int BEDROOM = 2;

	/**
	 * Per-room names for the shared furniture slots, so one index has a different meaning in each
	 * room; WASHER_ON and LAMP_ON point at the extra "on" texture slot that follows the base item.
	 */
	public static final int TOILET = FURN0;
	public static final int FRIDGE = FURN0;
	public static final int BED = FURN0;
	public static final int WINDOW = FURN1;
	public static final int SHEET = FURN1;
	public static final int CARPET = FURN2;
	public static final int LAMP = FURN2;
	public static final int COUNTER = FURN3;
	public static final int WASHER = FURN3;
	public static final int WASHER_ON = FURN3 + 1;
	public static final int LAMP_ON = FURN3;

	/**
	 * Path prefixes indexed by slot; the chosen item number and ".png" are appended in
	 * loadTexture, so kitchen floor item 3 becomes "main_room/kitchen/floor/floor3.png".
	 */
	public static String[] pathKitchen = {"kitchen/floor/floor", "kitchen/wall/wall", "kitchen/fridge/fridge", "kitchen/window/window", "kitchen/carpet/carpet", "kitchen/counter/counter"};
	public static String[] pathBathroom = {"bathroom/floor/floor", "bathroom/wall/wall", "bathroom/toilet/toilet", "bathroom/window/window", "bathroom/carpet/carpet", "bathroom/washer/washer", "bathroom/washerOn/washerOn"};
	public static String[] pathBedroom = {"bedroom/floor/floor", "bedroom/wall/wall", "bedroom/bed/bed", "bedroom/sheet/sheet", "bedroom/lamp/lamp", "bedroom/lampOn/lampOn"};

	static final float JUMP_FORCE = 550;
	/**
	 * 12 * 60 * 60 = 43200 seconds between gifts.
	 */
	static final float GIFT_CD = 12 * 60 * 60;//number of seconds
	static final float RANDOM_EVENT_Y = 345;

	/**
	 * Passed to setInterior to reload a slot's texture without changing its stored choice.
	 */
	static final int UNCHANGED = -1;//Keeps the currently selected item
	static final String savePrep = "mainroom_";

	public static final String[] EVENT_NAMES = {"Airplane_duo_loops", "Airplane_solo_loop", "Bird_chases_plane", "Bird_solo_loop", "Car_duo_jump", "Car_jumps_Elephant", "Car_solo_jump", "Elephant_chased_by_mouse", "Elephant_chases_car", "Plane_chases_bird", "RollerMouse_chases_car", "RollerMouse_solo", "bird_solo_poops", "bird_solo_lands"};

	public boolean introduction;

	public float giftT, velY;

	/**
	 * Counts down in update() outside the introduction; starts at a whole number from 25 to 40.
	 */
	public float randomEventT = MathUtils.random(25, 40);

	public int room, newRoom, roomWithEvent;
	int original;

	public boolean namedPet, hatched, shownNamePrompt, changingRoom;

	String[][] txtPath = {pathKitchen, pathBathroom, pathBedroom};
	Texture[] kitchenT = new Texture[pathKitchen.length];
	Texture[] bathroomT = new Texture[pathBathroom.length];
	Texture[] bedroomT = new Texture[pathBedroom.length];
	Texture[][] interiorT = {kitchenT, bathroomT, bedroomT};

	TextureRegion[] kitchenR = new TextureRegion[pathKitchen.length];
	TextureRegion[] bathroomR = new TextureRegion[pathBathroom.length];
	TextureRegion[] bedroomR = new TextureRegion[pathBedroom.length];
	TextureRegion[][] interiorR = {kitchenR, bathroomR, bedroomR};

	TextureAtlas introA;
	SkeletonData introD;
	SpineObject intro;
	public Sound introThudS, introScratchS[] = new Sound[3],
			introSpawnS, introPickNameS, introQuestionS, introSlideS, introTapEggS;

	//First value is the room (kitchen = 0, bathroom = 1, bedroom = 2).
	//Second value is the object (floor = 0, wall = 1, furniture = 2 / 3 / 4, etc.)
	//The stored value is the item's texture index in Prices.MAIN_ROOM (table/chair/etc.)
	public int[][] interior = {new int[pathKitchen.length], new int[pathBathroom.length - 1], new int[pathBedroom.length - 1]};

	Tweenable roomTween = new Tweenable();
	/**
	 * Tap area of the egg crate during the introduction, in unscaled screen units like m.x and
	 * m.y.
	 */
	Rectangle boxBounds = new Rectangle(152, 219, 172, 111);
	/**
	 * Room buttons, radius 45, with centres 110 units apart along one row.
	 */
	Circle kitchenBounds = new Circle(175, 86, 45);
	Circle bathroomBounds = new Circle(285, 86, 45);
	Circle bedroomBounds = new Circle(395, 86, 45);
	GestureDetector.GestureAdapter gestureAdapter = new GestureDetector.GestureAdapter()
	{
		static final float FLING_THRESHOLD = 1200;

		public boolean tap(float x, float y, int count, int button)
		{
			// Touch coordinates are converted from device pixels into the game's unscaled units.
			x /= Tools.Sx;
			y /= Tools.Sy;
			switch (room)
			{
				case KITCHEN:
					kitchen.tap();
					break;
				case BATHROOM:
					bathroom.tap();
					break;
				case BEDROOM:
					bedroom.tap();
					break;
			}

			// Returning false lets other processors or gestures still see the event.
			return false;
		}

		public boolean fling(float velX, float velY, int button)
		{
			velX /= Tools.Sx;
			// A fast swipe left, with velocity below -1200, moves to the next room and a swipe
			// right moves to the previous one. Clamping at 0 and 2 gives the same room at either
			// end, which changeRoom then rejects.
			if (velX < -FLING_THRESHOLD)
			{
				int nextRoom = room + 1;
				if (nextRoom > 2) nextRoom = 2;
				changeRoom(nextRoom, true);
			}
			else if (velX > FLING_THRESHOLD)
			{
				int nextRoom = room - 1;
				if (nextRoom < 0) nextRoom = 0;
				changeRoom(nextRoom, true);
			}

			return false;
		}
	};
	public Kitchen kitchen;
	public Bathroom bathroom;
	public Bedroom bedroom;
	SpineObject randomEvent;
	GestureDetector detector;
	Gift gift;

	/**
	 * loadData must run before loadTextures, since file names depend on interior. During the
	 * introduction neither textures nor input are set up here.
	 */
	MainRoom(Game game)
	{
		super(game);

		kitchen = new Kitchen(game);
		bathroom = new Bathroom(game);
		bedroom = new Bedroom(game);
		randomEvent = new SpineObject(game, a.randomEventD);
		detector = new GestureDetector(gestureAdapter);
		gift = new Gift(game);

		loadData();

		if (!m.introduction)
		{
			loadTextures(KITCHEN);
			setInputProcessor();
		}
	}

	/**
	 * Runs every frame whatever the room or shop state, so the gift and poop timers keep advancing
	 * while the room is hidden.
	 */
	public void updateAlways(float delta)
	{
		bathroom.poopT += delta;
		giftT += delta;
		bathroom.updateAlways(delta);
	}

	/**
	 * Adds offline time in seconds. For example, 720 minutes adds 43200 and reaches GIFT_CD, so
	 * the gift activates and the timer restarts from 0. Leftover time above the cooldown is
	 * dropped.
	 */
	public void elapseTime(int minutes)
	{
		giftT += minutes * 60;
		bathroom.poopT += minutes * 60;

		if (giftT >= GIFT_CD && !gift.active)
		{
			giftT = 0;
			gift.activate();
		}
	}

	/**
	 * A missing key falls back to the first free item for that slot, so a new save starts with
	 * items the player owns at no cost.
	 */
	private void loadData()
	{
		giftT = prefs.getFloat(savePrep + "giftT");

		int room, item;

		for (room = 0; room < 3; room++)
		{
			for (item = 0; item < interior[room].length; item++)
			{
				// The key joins room and slot, so bathroom slot 2 is stored as "interior12".
				interior[room][item] = prefs.getInteger("interior" + room + item, getInitialInterior(room, item));
			}
		}

		kitchen.loadData();
		bathroom.loadData();
	}

	/**
	 * Returns the index of the first item whose price is 0, or 0 when every item has a price.
	 */
	private int getInitialInterior(int room, int item)
	{
		int length = Prices.MAIN_ROOM[room][item].length;
		for (int i = 0; i < length; i++)
		{
			if (Prices.MAIN_ROOM[room][item][i] == 0) return i;
		}

		return 0;
	}

	public void saveData()
	{
		prefs.putFloat(savePrep + "giftT", giftT);

		int room, item;

		for (room = 0; room < 3; room++)
		{
			for (item = 0; item < interior[room].length; item++)
			{
				prefs.putInteger("interior" + room + item, interior[room][item]);
			}
		}

		gift.saveData();
		kitchen.saveData();
		bathroom.saveData();
	}

	void update(float delta)
	{
		// Input state is copied from m so the room classes read it through the shared base fields.
		this.delta = delta;
		x = m.x;
		y = m.y;
		justTouched = m.justTouched;
		isTouched = m.isTouched;

		// While the room shop is open, everything below is frozen, including the random event
		// countdown and the gift update.
		if (g.roomShop.active) return;

		if (!introduction) randomEventT -= delta;
		gift.update(delta);
		updateIntro();

		switch (room)
		{
			case KITCHEN: kitchen.update(delta); break;
			case BATHROOM: bathroom.update(delta); break;
			case BEDROOM: bedroom.update(delta); break;
		}

		// The room buttons only respond when the stats bar is fully shown and not moving.
		if (!g.stats.tweenActive && g.stats.statsVisible) checkForRoomChange();
	}

	private void updateIntro()
	{
		if (!introduction) return;
		intro.update(delta);

		// Every tap on the crate plays the tap sound, but only a tap during "idle" starts the
		// "break" animation, so repeated taps cannot restart it.
		if (!hatched && justTouched && boxBounds.contains(x, y))
		{
			if (intro.isAnimationActive("idle"))
			{
				intro.setAnimation("break", false);
			}

			g.playSound(introTapEggS);
		}

		// hatched is set by the "spawn" animation event. The name prompt opens once after the
		// intro animation stops.
		if (hatched && !intro.active() && !shownNamePrompt)
		{
			g.setName(true);
			shownNamePrompt = true;
		}

		// namedPet is set from outside once a name is chosen; the intro then waits for its
		// animation to finish before cleaning up.
		if (namedPet && intro.isComplete()) onIntroductionCompleted();
	}

	private void checkForRoomChange()
	{
		if (justTouched)
		{
			if (kitchenBounds.contains(x, y))
			{
				changeRoom(KITCHEN, false);
			}
			else if (bathroomBounds.contains(x, y))
			{
				changeRoom(BATHROOM, false);
			}
			else if (bedroomBounds.contains(x, y))
			{
				changeRoom(BEDROOM, false);
			}
		}
	}

	/**
	 * Refuses to change while a change is already running, while the washer, fridge or toilet are
	 * busy, or during the introduction; returns whether the change started. Textures for the new
	 * room are loaded at once so both rooms can be drawn during the slide.
	 */
	private boolean changeRoom(int nr, boolean silent)
	{
		if (room == nr || changingRoom || bathroom.washerActive() || kitchen.fridgeActive() || bathroom.toilet || introduction) return false;

		if (!silent) g.playSound(a.menuButton1S);
		changingRoom = true;
		if (room == BEDROOM) bedroom.onLeaveRoom();
		if (room == BATHROOM) bathroom.onLeaveRoom();
		g.menu.forceCloseMenu();
		newRoom = nr;
		loadTextures(nr);

		// Going into or out of the bedroom plays a jump animation and jump sound; moving between
		// kitchen and bathroom uses a looping walk instead.
		if (nr == BEDROOM)
		{
			g.pet.setAnimation(MathUtils.randomBoolean() ? "jump_mouth3" : "jump_mouth0", false);
			g.playSound(a.jumpS[MathUtils.random(a.jumpS.length - 1)]);
		}
		else if (room == BEDROOM)
		{
			g.pet.setAnimation(MathUtils.randomBoolean() ? "jump_mouth2" : "jump_mouth1", false);
			g.mainRoom.bedroom.leaving();
			g.playSound(a.jumpS[MathUtils.random(a.jumpS.length - 1)]);
		}
		else
		{
			g.pet.setAnimation("walk", true);
			g.playSound(a.changeRoomS);
		}

		// Moving to a higher-numbered room tweens from 0 to -1, so the current room slides left
		// and the new one enters from the right.
		float target = nr > room ? -1 : 1;
		Tween.to(roomTween, 0, 1).target(target).setCallback(new TweenCallback()
		{
			@Override
			public void onEvent(int i, BaseTween<?> baseTween)
			{
				if (i == COMPLETE)
				{
					onRoomChanged();
				}
			}
		}).start(m.tweenManager);
		return true;
	}

	/**
	 * disposeOld must run while room still holds the old index; the tween is reset to 0 so the new
	 * room is drawn without an offset.
	 */
	private void onRoomChanged()
	{
		changingRoom = false;
		randomEvent.clearAnimations();
		g.pet.setShadowAlpha(1);
		roomTween.setX(0);
		g.pet.setIdle();
		disposeOld(room);
		room = newRoom;
		if (room == BEDROOM)
		{
			bedroom.landed();
		}
		else if (room == BATHROOM)
		{
			bathroom.onRoomLoaded();
		}
	}

	public void draw()
	{
		// The tween value is scaled by the room width of 580. Halfway through a move to the right,
		// x is -0.5, the old room is drawn at -290 and the new room at 290.
		float offset = roomTween.getX() * 580;

		switch (room)
		{
			case KITCHEN: kitchen.draw(offset, interiorR[KITCHEN]); break;
			case BATHROOM: bathroom.draw(offset, interiorR[BATHROOM]); break;
			case BEDROOM: bedroom.draw(offset, interiorR[BEDROOM]); break;
		}

		if (changingRoom)
		{
			boolean right = newRoom > room;
			float target = offset + (right ? 580 : -580);

			switch (newRoom)
			{
				case KITCHEN: kitchen.draw(target, interiorR[KITCHEN]); break;
				case BATHROOM: bathroom.draw(target, interiorR[BATHROOM]); break;
				case BEDROOM: bedroom.draw(target, interiorR[BEDROOM]); break;
			}


			// The dividing wall sits between the two rooms: at offset + 480 when the new room is
			// to the right, or offset - 100 when it is to the left.
			b.draw(a.wallBkR, offset + (right ? 480 : -100), 0);
		}
	}

	/**
	 * The front part of the dividing wall is drawn last from drawInFront so that it covers both
	 * rooms' foreground.
	 */
	public void drawFrontWall()
	{
		float offset = roomTween.getX() * 580;
		if (changingRoom)
		{
			boolean right = newRoom > room;
			b.draw(a.wallFrontR, offset + (right ? 480 : -100), 0);
		}
	}

	void drawInFront()
	{
		float offset = roomTween.getX() * 580;

		// The intro animation is drawn above the room's background but below the room's own
		// foreground.
		if (introduction)
		{
			if (intro.active()) intro.draw();
		}

		switch (room)
		{
			case KITCHEN: kitchen.drawInFront(offset); break;
			case BATHROOM: bathroom.drawInFront(offset); break;
			case BEDROOM: bedroom.drawInFront(offset, interiorR[BEDROOM]); break;
		}

		if (changingRoom)
		{
			boolean right = newRoom > room;
			float target = offset + (right ? 580 : -580);

			switch (newRoom)
			{
				case KITCHEN: kitchen.drawInFront(target); break;
				case BATHROOM: bathroom.drawInFront(target); break;
				case BEDROOM: bedroom.drawInFront(target, interiorR[BEDROOM]); break;
			}
		}

		drawFrontWall();
	}

	public void disposeAll()
	{
		for (int room = 0; room < 3; room++)
		{
			for (int item = 0; item < interiorT[room].length; item++)
			{
				if (interiorT[room][item] != null) interiorT[room][item].dispose();
			}
		}
	}

	/**
	 * Leaving the bedroom also disposes its extra assets through loadRoomExtra.
	 */
	public void disposeOld(int room)
	{
		if (room == BEDROOM) a.loadRoomExtra(Assets.DISPOSE);

		for (int i = 0; i < interiorT[room].length; i++)
		{
			if (interiorT[room][i] != null) interiorT[room][i].dispose();
		}
	}

	public void loadTextures(int room)
	{
		for (int piece = 0; piece < interior[room].length; piece++)
		{
			loadTexture(room, piece);
		}
	}

	/**
	 * The old texture in a slot is disposed before it is replaced, so reloading the same slot does
	 * not keep the old GPU texture. Changing the washer or lamp choice also reloads its matching
	 * "on" texture with the same item number.
	 */
	public void loadTexture(int room, int piece)
	{
		if (interiorT[room][piece] != null) interiorT[room][piece].dispose();
		interiorT[room][piece] = new Texture("main_room/" + txtPath[room][piece] + interior[room][piece] + ".png");
		interiorR[room][piece] = new TextureRegion(interiorT[room][piece]);

		if (room == BATHROOM && piece == WASHER)//Washer on
		{
			if (interiorT[room][WASHER_ON] != null) interiorT[room][WASHER_ON].dispose();
			interiorT[room][WASHER_ON] = new Texture("main_room/" + txtPath[room][WASHER_ON] + interior[room][piece] + ".png");
			interiorR[room][WASHER_ON] = new TextureRegion(interiorT[room][WASHER_ON]);
		}
		else if (room == BEDROOM && piece == LAMP)//Lamp on
		{
			if (interiorT[room][LAMP_ON] != null) interiorT[room][LAMP_ON].dispose();
			interiorT[room][LAMP_ON] = new Texture("main_room/" + txtPath[room][LAMP_ON] + interior[room][piece] + ".png");
			interiorR[room][LAMP_ON] = new TextureRegion(interiorT[room][LAMP_ON]);
		}
	}

	public void setInputProcessor()
	{
		Gdx.input.setInputProcessor(detector);
	}

	/**
	 * Remembers the current item in a slot so a shop preview can be undone with restoreOriginal.
	 */
	public void saveOriginalItem(int change)
	{
		original = interior[room][change];
	}

	/**
	 * Puts back the remembered item and reloads that slot's texture from it.
	 */
	public void restoreOriginal(int change)
	{
		interior[room][change] = original;
		for (int i = 0; i < interior[room].length; i++)
		{
			setInterior(change, UNCHANGED);
		}
	}

	public void setInterior(int furnItem, int textureObject)
	{
		if (textureObject != UNCHANGED) interior[room][furnItem] = textureObject;
		loadTexture(room, furnItem);
	}

	/**
	 * Resyncs the room state, takes back input, and reloads the current room's textures when this
	 * screen becomes active again.
	 */
	public void activate()
	{
		kitchen.fixFoodOrigin();
		bedroom.fixSleeping();
		setInputProcessor();
		loadTextures(room);
	}

	/**
	 * Like saveOriginalItem, and also moves the shop selection to the equipped item.
	 */
	public void setOriginal(int change)
	{
		original = interior[room][change];
		g.roomShop.currentIndex = g.roomShop.getOrderFromItem(original);
	}

	public boolean isItemEquipped(int item)
	{
		return original == item;
	}

	/**
	 * Hides the coin and stats bars at once by setting their tweens to 1, then loads the intro
	 * skeleton and sounds. These stay alive until onIntroductionCompleted.
	 */
	public void continueIntroduction()
	{
		introduction = true;
		g.coinTween.setX(1);
		g.stats.tween.setX(1);
		g.coinsVisible = false;
		g.stats.statsVisible = false;

		introA = new TextureAtlas(Gdx.files.internal("rooms/intro2/skeleton.atlas"));
		introD = a.createSkeletonData(introA, "rooms/intro2", 1);

		introPickNameS = Gdx.audio.newSound(Gdx.files.internal("rooms/intro2/pickName.mp3"));
		introQuestionS = Gdx.audio.newSound(Gdx.files.internal("rooms/intro2/question.mp3"));
		introSlideS = Gdx.audio.newSound(Gdx.files.internal("rooms/intro2/slide.mp3"));
		introTapEggS = Gdx.audio.newSound(Gdx.files.internal("rooms/intro2/tapEgg.mp3"));
		introThudS = Gdx.audio.newSound(Gdx.files.internal("rooms/intro2/crate_thud.mp3"));
		introSpawnS = Gdx.audio.newSound(Gdx.files.internal("rooms/intro2/spawn.mp3"));
		for (int i = 0; i < introScratchS.length; i++)
		{
			introScratchS[i] = Gdx.audio.newSound(Gdx.files.internal("rooms/intro2/scratch" + (i) + ".mp3"));
		}
		intro = new SpineObject(g, introD);
		intro.setPosition(240, 210);
		intro.setSize(.8f);
		// The "enter" animation plays once, then "idle" loops until a crate tap queues "break".
		intro.setAnimation("enter", false);
		intro.addAnimation("idle", true);
		intro.setListener(new SpineListener()
		{
			// Animation events are matched by name to sounds. The "spawn" event also marks the pet
			// as hatched, which triggers the name prompt in updateIntro. The scratch events are
			// numbered like the loaded sounds, from "scratch0" to "scratch2".
			public void onEvent(String value)
			{
				if (value.equals("spawn"))
				{
					hatched = true;
					g.playSound(introSpawnS, 1);
					g.playSound(introPickNameS, 1);
				}
				else if (value.equals("question"))
				{
					g.playSound(introQuestionS, 1);
				}
				else if (value.equals("slide"))
				{
					g.playSound(introSlideS, 1);
				}
				else if (value.equals("crate_thud"))
				{
					g.playSound(introThudS, 1);
				}

				for (int i = 0; i < introScratchS.length; i++)
				{
					if (value.equals("scratch" + i)) g.playSound(introScratchS[i], 1);
				}
			}
		});
	}

	/**
	 * Frees every intro resource loaded in continueIntroduction and toggles the coin and stats
	 * bars back into view.
	 */
	public void onIntroductionCompleted()
	{
		introduction = false;
		introA.dispose();
		introPickNameS.dispose();
		introQuestionS.dispose();
		introSlideS.dispose();
		introTapEggS.dispose();
		introThudS.dispose();
		introSpawnS.dispose();
		for (int i = 0; i < introScratchS.length; i++)
		{
			introScratchS[i].dispose();
		}

		g.appTransition.setSpeed(4);
		g.toggleCoins();
		g.stats.toggle();
	}

}
