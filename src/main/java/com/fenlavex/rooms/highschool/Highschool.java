/*
 * Runs a side-scrolling school room. It loads its assets, then each frame moves the pet along a
 * bounded corridor, applies jumps and gravity, and drives several spots the player can use: a
 * cannon that launches the pet over a row of coins, a bucket that catches falling drops for coins,
 * a cupcake activity and dance machines. update() only polls the AssetManager until loading
 * finishes; the per-frame logic runs only after onAssetsLoaded has created the cannon and found
 * the jump bone. The pet's position lives in the bounds rectangle, which the movement methods,
 * drops, coins and draw all read. draw renders the world through the following camera, then
 * switches to a fixed 800x480 screen space for buttons and the interact prompt.
 */
package com.fenlavex.rooms.highschool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pool.Poolable;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.fenlavex.corgi.Game;
import com.fenlavex.corgi.Pet;
import com.fenlavex.handlers.AppHandler;
import com.fenlavex.handlers.CamHandler;
import com.fenlavex.interfaces.SpineListener;
import com.fenlavex.utils.CoinManager;
import com.fenlavex.utils.ObjectShaker;
import com.fenlavex.utils.SpineObject;
import com.fenlavex.utils.Tools;
import com.fenlavex.utils.Tweenable;

public class Highschool extends AppHandler {
	float x, y, delta;
	/**
	 * File-name suffixes for the four arrow sounds; symbolSound is filled in this same index
	 * order, so indices 0..3 must stay aligned between the two arrays.
	 */
	final static String[] arrowSound = { "l", "d", "u", "r" };

	/**
	 * World x-limits for the camera. MAX_X also caps the right edge of the pet's bounds and places
	 * the right-hand wall front.
	 */
	static final int MIN_X = -962, MAX_X = 3274;
	/**
	 * GRAVITY is applied as delta * 60 * GRAVITY, i.e. per 60 fps frame step, which makes 1500
	 * units/s². JUMP_FORCE is the upward velocity set on each jump. BUCKET_OFFSET is both the
	 * bucket's height above the pet's feet and the range over which the shadow fades. BUCKET_BOOST
	 * scales both run speed and animation speed while the bucket is carried.
	 */
	static final float RUN_SPEED = 260, GRAVITY = 25, JUMP_FORCE = 550,
			PET_SCALE = 0.9f, GROUND = 170, BUCKET_OFFSET = 50,
			BUCKET_BOOST = 1.6f;
	/**
	 * moveTween starts at this x, so drawUIButtons gets progress 1, meaning full scale and a -360°
	 * turn for the exit button.
	 */
	static final float TWEEN_DST = 145;
	static final float TWEEN_DURATION = 0.3f;

	TextureRegion[] flagR = new TextureRegion[14], textR = new TextureRegion[8],
			symbolR = new TextureRegion[14], subjectR = new TextureRegion[5],
			emojiR = new TextureRegion[10];
	TextureRegion[] chatCatR = new TextureRegion[5];
	TextureRegion[] danceArrowR = new TextureRegion[4];
	TextureRegion[] cupcakeR = new TextureRegion[3];
	/**
	 * Category index selects one of these arrays. draw indexes
	 * chatR[chatDisplayCategory][chatSubject], so chatSubject must fit the chosen array: 10 emoji,
	 * 5 subjects, 14 symbols, 8 texts or 14 flags.
	 */
	TextureRegion[][] chatR = { emojiR, subjectR, symbolR, textR, flagR };

	Texture floorT, wallT;
	TextureRegion powerbarR, powerbarFrontR, powerbarBackR, targetR, kitchenR,
			pvpRandomR, pvpFriendR, pvpConnectR, pvpDisconnectR,
			pvpChatR, globeR, magnifyGlassR, chatBubbleR, pvpMoveR, pvpArrowR,
			exitR, danceLineR, interactR, tabR, tabActiveR,
			ropeR, chatBarR, banjoR, drumsR, trumpetR, discoBallR, discoGlareR,
			discoTetherR, dropR, ballR, hoopR, stageR, lockersR, windowR,
			wallFrontR, logoR, bucketR, bathroomR, balloonsR,
			dancemachineR;
	TextureRegion cannonR;
	float pvpArrowDeg;

	Pet pet;
	Pet[] bandPet = new Pet[3];

	boolean onGround, cannonBeingUsed, multiplayer, multiplayerSearch, canDance,
			dancing;
	boolean canUseCannon, canPickupBucket, inCannon, cannonFlying, usingBucket,
			tweening, canUseCupcakes, discoFlipX, discoFlipY;

	Sound[] symbolSound = new Sound[4];
	Sound cannonS, splatS;
	SkeletonData cannonD;
	SpineObject cannon;

	/**
	 * exitCirc and multiFeatureCirc are in 800x480 screen coordinates: they are tested against raw
	 * touch x,y and drawn after setToOrtho2D. bounds is in world coordinates.
	 */
	Circle exitCirc = new Circle(750, 440, 40);
	/**
	 * The pet's hit box in world space. The pet is drawn centred on x + width / 2 with its feet at
	 * y, and the constructor shrinks the box to 49.5 x 76.5.
	 */
	Rectangle bounds = new Rectangle(1100, GROUND, 55, 85);
	/**
	 * Repositioned every frame in updateDrops so that it sits centred above the pet.
	 */
	Rectangle bucketBounds = new Rectangle(0, 0, 56, 25);
	Circle multiFeatureCirc = new Circle(750, GROUND, 35);

	Array<DanceMachine> dancemachines = new Array<DanceMachine>();
	Bone jumpBone;
	Array<Friend> friends = new Array<Friend>();
	Array<Coin> flyCoins = new Array<Coin>();
	Array<Drop> drops = new Array<Drop>();
	/**
	 * Recycles drops. reset clears only velY; initiate sets every other field on reuse.
	 */
	private final Pool<Drop> dropPool = new Pool<Drop>() {
		@Override
		protected Drop newObject() {
			return new Drop();
		}
	};
	
	Vector3 mouse = new Vector3();

	Cupcakes cupcakes;

	float petRotation, velY, velX, lastMovedT, playerDeltaX,
			absDeltaX, playerDeltaY, absDeltaY, searchStringT, chatBubbleT,
			interractCD, discoRotation;
	float prevSkelX, prevSkelY;
	/**
	 * Twelve coin positions along the cannon arc, paired by index with flyCoinY, so both arrays
	 * must keep the same length.
	 */
	float[] flyCoinX = { 345, 542, 736, 927, 1115, 1302, 1485, 1667, 1844,
			2020, 2194, 2363 };
	float[] flyCoinY = { 237, 327, 401, 457, 497, 521, 527, 517, 491, 447,
			387, 314 };
	/**
	 * Eleven drop spawn points, paired by index with dropSpawnY.
	 */
	float[] dropSpawnX = { 2475, 2574, 2537, 2644, 2780, 2798, 2832, 2880, 2979, 3122, 3215 };
	float[] dropSpawnY = { 576, 579, 629, 640, 639, 574, 593, 628, 636, 639, 660 };

	int searchStringDots, peersConnected, timesJumped, playerIndex,
			chatCategory,
			chatSubject, chatDisplayCategory, danceMachineIndex, discoFlipTurn;
	boolean justTouched, isTouched;

	OrthographicCamera cam;
	Tweenable moveTween;
	ShapeRenderer debug;

	protected static final String folder = "rooms/highschool";
	AssetManager manager = new AssetManager();
	Input input;

	ObjectShaker hoopShaker;
	CoinManager coinManager;
	CamHandler camHandler;

	/**
	 * Builds the music path, giving music/music29.mp3.
	 */
	static final int MUSIC = 29;

	float magDeg;
	float spawnDropT;
	float discoFlipT;

	public Highschool(Game game) {
		super(game);
		input = new Input(game, this);
		this.landscape = true;
		// Three stage pets. The first plays glad_idle0 and the others dance_idle; skin follows the
		// index, and the hat is 5 or 6 because MathUtils.random(int, int) is inclusive.
		for (int i = 0; i < 3; i++) {
			bandPet[i] = new Pet(game, false);
			bandPet[i].spine.setAnimation(i == 0 ? "glad_idle0" : "dance_idle", true);
			bandPet[i].setSize(0.40499997f);
			bandPet[i].mood = 1;
			bandPet[i].hat = MathUtils.random(5, 6);
			bandPet[i].hatVisible = true;
			bandPet[i].skin = i;
			bandPet[i].resetClothes();
		}

		cam = new OrthographicCamera();
		cam.setToOrtho(false, 800, 480);

		moveTween = new Tweenable();
		moveTween.setX(TWEEN_DST);

		debug = new ShapeRenderer();
		hoopShaker = new ObjectShaker();
		coinManager = new CoinManager(game);

		// Shrinks the hit box once, before anything reads it.
		bounds.width *= 0.9f;
		bounds.height *= 0.9f;

		cupcakes = new Cupcakes(game, this);

		for (int i = 0; i < 4; i++) {
			dancemachines.add(new DanceMachine(game, this, i));
		}
		for (int i = 0; i < 3; i++) {
			friends.add(new Friend(game, this));
		}

		camHandler = new CamHandler(cam, true);
		camHandler.setScreenLimits(MIN_X, MAX_X, 0, 700);
		camHandler.setValues(400, 240);
	}

	@Override
	public void update(float delta) {
		// Input is copied once per frame so every sub-update sees the same touch state. canDance
		// is cleared here each frame, and draw shows the interact prompt for it only if it is true
		// again by then.
		this.delta = delta;
		isTouched = g.m.isTouched;
		justTouched = g.m.justTouched;
		x = g.m.xLand;
		y = g.m.yLand;
		canDance = false;

		// While loading, only the manager is polled. Returning here matters because cannon and
		// jumpBone stay null until onAssetsLoaded.
		if (loadingAssets) {
			updateAssets();
			return;
		}

		interractCD -= delta;
		coinManager.update(delta);
		hoopShaker.update(delta);
		pvpArrowDeg += 200 * delta;
		chatBubbleT -= delta;
		lastMovedT += delta;

		updateDrops();
		updateDiscoBall();

		// The shadow is fully visible on the ground and fades linearly over BUCKET_OFFSET above
		// it. For example, bounds.y = 195 gives alpha 1 - 25 / 50 = 0.5; at 220 or higher the
		// shadow is off.
		if (bounds.y <= GROUND) {
			pet.setShadowActive(true);
			pet.setShadowAlpha(1);
		} else if (bounds.y < GROUND + BUCKET_OFFSET) {
			pet.setShadowAlpha(1 - (bounds.y - GROUND) / BUCKET_OFFSET);
		} else {
			pet.setShadowActive(false);
		}
		
		cupcakes.update(x, y, justTouched, isTouched, delta);

		for (int i = 0; i < dancemachines.size; i++) {
			dancemachines.get(i).update(x, y, justTouched, delta);
		}

		for (Coin c : flyCoins) {
			c.update();
		}

		input.update(x, y, delta);

		for (int i = 0; i < friends.size; i++) {
			friends.get(i).update(delta);
		}

		// Centres the camera on the pet, shifted 400 left while cupcakes run. The target is raised
		// 180 normally or 50 while dancing, and the third value switches between 0.6 when dancing
		// and 1.3 otherwise.
		camHandler.setTarget(
				bounds.x + bounds.width / 2 - (cupcakes.active ? 400 : 0),
				bounds.y + (dancing ? 50 : 180), dancing ? 0.6f : 1.3f);
		camHandler.update();


		if (cannonFlying) updateCannonFlying();
		cannon.update(delta);
		moveEyes();

		// Movement is frozen while dancing or sitting in the cannon. It does run during cannon
		// flight, and updateMovement applies the horizontal drift then.
		if (!dancing && !inCannon) {
			updateMovement();
			updateVerticalMovement();
		}

		// backInputT debounces the back key for 0.5 s so one press does not leave twice.
		if (Gdx.input.isKeyPressed(Keys.BACK) && g.backInputT < 0) {
			g.backInputT = 0.5f;
			leave();
		}

		// Each spot is chosen by the pet's centre x. For example, bounds.x = 100 gives a centre of
		// 124.75, inside the cannon range 37..194. The cannon also requires its idle animation, so
		// it cannot be reused while fire plays.
		canUseCannon = !cannonBeingUsed && !inCannon && !cannonFlying
				&& cannon.isAnimationActive("idle")
				&& bounds.x + bounds.width / 2 > 37
				&& bounds.x + bounds.width / 2 < 194;
		canPickupBucket = usingBucket == false
				&& bounds.x + bounds.width / 2 > 3047
				&& bounds.x + bounds.width / 2 < 3159;
		canUseCupcakes = cupcakes.active == false
				&& bounds.x + bounds.width / 2 < -145;

		// Exit is checked first. The shared feature button then prefers cannon, then bucket, then
		// cupcakes, and it is blocked while the interractCD cooldown is non-negative.
		if (justTouched) {
			mouse.set(x, 480 - y, 0);
			camHandler.getCam().unproject(mouse, 0, 600, 800, 480);
			
			if (exitCirc.contains(x, y)) {
				leave();
			} else if (multiFeatureCirc.contains(x, y) && interractCD < 0) {
				if (canUseCannon) {
					prepareCannon();
				} else if (canPickupBucket) {
					usingBucket = true;
				} else if (canUseCupcakes) {
					cupcakes.start();
				}
			}
		}
	}

	/**
	 * Spins the glare at 50°/s. Every 0.4 s the flip state steps through four turns; because cases
	 * 1 and 3 keep X, the (X, Y) sequence is (false, false), (false, true), (true, false), (true,
	 * true).
	 */
	private void updateDiscoBall() {
		discoRotation += delta * 50;
		if ((discoFlipT -= delta) < 0) {
			discoFlipT = 0.4f;
			if (++discoFlipTurn > 3) {
				discoFlipTurn = 0;
			}
			switch (discoFlipTurn) {
			case 0:
				discoFlipX = false;
				discoFlipY = false;
				break;
			case 1:
				discoFlipY = true;
				break;
			case 2:
				discoFlipX = true;
				discoFlipY = false;
				break;
			case 3:
				discoFlipY = true;
				break;
			}
		}
	}

	private void updateDrops() {
		// Iterating backwards lets removeIndex drop finished drops without skipping the next one.
		// Each drop goes back to the pool before it leaves the list.
		for (int i = drops.size - 1; i >= 0; i--) {
			Drop d = drops.get(i);
			d.update();
			if (!d.active) {
				dropPool.free(d);
				drops.removeIndex(i);
			}
		}
		if ((spawnDropT -= delta) < 0) {
			spawnDrop();
		}
		bucketBounds.setPosition(bounds.x + bounds.width / 2 - bucketBounds.width / 2, bounds.y + BUCKET_OFFSET + 5);
		// The bucket is dropped once its right edge passes left of x 2424, where the bathroom
		// background is drawn, so it only works in that area.
		if (usingBucket && bucketBounds.x + bucketBounds.width < 2424) {
			usingBucket = false;
		}
	}
	
	private void spawnDrop() {
		// Next spawn comes in 0.6 to 1.8 s. random(int) is inclusive, so index covers 0..length-1.
		spawnDropT = MathUtils.random(0.6f, 1.8f);
		int index = MathUtils.random(dropSpawnX.length - 1);
		Drop d = dropPool.obtain();
		d.initiate(dropSpawnX[index], dropSpawnY[index]);
		drops.add(d);
	}

	private void updateCannonFlying() {
		// Spins the pet at 130°/s in the negative direction, starting from the -56 set by firePet.
		petRotation -= delta * 130;
		g.pet.setRotation(petRotation);
	}

	private void updateMovement() {
		boolean moved = false;
		// A value of -1 means not pressed. Right wins when both directions are held.
		if (input.rightPointer > -1) {
			moveRight();
			moved = true;
		} else if (input.leftPointer > -1) {
			moveLeft();
			moved = true;
		}

		// In flight, velX falls by 150 units/s² and x advances at 0.65 of it. Starting from 1900,
		// that would reach zero after about 12.7 s, but landing zeroes it first.
		if (cannonFlying) {
			velX -= delta * 60 * 2.5f;
			bounds.x += delta * velX * 0.65f;
		}

		if (input.upPointer > -1) {
			jump();
		}
		// Idle is only set when no other jump or idle animation is already playing, so it is not
		// restarted every frame.
		if (!moved && !pet.isAnimationTypeActive(Pet.jumpingAnimations)
				&& !pet.isAnimationTypeActive(Pet.idleAnimations)) {
			pet.setAnimation("idle0", true);
		}
	}

	void updateVerticalMovement() {
		if (onGround)
			return;
		float scale = 1f;
		if (cannonFlying)
			scale = 0.65f;

		// Gravity stops adding once velY reaches -700, which caps fall speed. Cannon flight scales
		// both gravity and travel by 0.65.
		if (velY > -700)
			velY -= delta * 60 * GRAVITY * scale;
		bounds.y += delta * velY * scale;

		// Requiring velY < 0 matters because firePet puts bounds.y at 131, below GROUND. Without
		// it, that would count as an instant landing; instead the pet lands only when falling.
		if (bounds.y < GROUND && velY < 0) {
			bounds.y = GROUND;
			onGround = true;
			velY = 0;
			timesJumped = 0;

			if (cannonFlying) {
				onPetLanded();
			}
		}
	}

	/**
	 * Clears leftover flight coins, stops drift, straightens the pet and restores input, which
	 * prepareCannon had unhooked.
	 */
	private void onPetLanded() {
		flyCoins.clear();
		velX = 0;
		g.pet.setRotation(0);
		cannonFlying = false;
		input.setActive();
	}

	boolean onWalkableSurface() {
		return onGround;
	}

	void moveRight() {
		lastMovedT = 0;
		if (onWalkableSurface()) {
			pet.setAnimation("walk", 0, true);
		}
		input.onPressedButton(1);

		// With the bucket, speed is 260 * 1.6 = 416/s. The clamp keeps the right edge at MAX_X, so
		// x is at most 3224.5 with a width of 49.5.
		bounds.x += delta * RUN_SPEED * (usingBucket ? BUCKET_BOOST : 1);
		bounds.x = Math.min(bounds.x, MAX_X - bounds.width);
	}

	void moveLeft() {
		lastMovedT = 0;
		if (onWalkableSurface()) {
			pet.setAnimation("walk", 0, true);
		}
		input.onPressedButton(0);

		bounds.x -= delta * RUN_SPEED * (usingBucket ? BUCKET_BOOST : 1);
		// The left limit is -280, short of the camera's -962. The pet's centre can still reach
		// -255.25, inside the cupcake range below -145.
		bounds.x = Math.max(bounds.x, -280);
	}

	private void moveEyes() {
		// Eye direction comes from how far the skeleton moved since the last frame, and the
		// distance times 8.2 sets how far the eyes shift. After 1 s without move input the eyes
		// wander instead.
		float deg = MathUtils
				.atan2(pet.spine.getY() - prevSkelY, pet.spine.getX() - prevSkelX)
				* MathUtils.radiansToDegrees;
		playerDeltaX = pet.spine.getX() - prevSkelX;
		playerDeltaY = pet.spine.getY() - prevSkelY;
		absDeltaX = Math.abs(playerDeltaX);
		absDeltaY = Math.abs(playerDeltaY);

		if (lastMovedT < 1) {
			pet.moveEyes(deg, (float) Math.sqrt(absDeltaX * absDeltaX + absDeltaY * absDeltaY) * 8.2f);

		} else {
			pet.moveEyesRandomly(delta);
		}
		prevSkelX = pet.spine.getX();
		prevSkelY = pet.spine.getY();
	}

	@Override
	public void load() {
		// Must run before update: it binds the shared pet, registers this room as the current app
		// and queues the assets.
		pet = g.pet;
		pet.resetValues();
		g.m.setOrientation(false);
		g.app = this;
		loadAssets();
	}

	private void loadAssets() {
		loadingAssets = true;
		Tools.setupLoadingScreen(g.pet);

		// Loading is asynchronous. updateAssets fetches by these exact paths, so any path changed
		// here must also change there.
		manager.load("rooms/highschool/cannon/skeleton.atlas", TextureAtlas.class);
		manager.load(folder + "/floor.png", Texture.class);
		manager.load(folder + "/wall.png", Texture.class);
		manager.load("music/music" + MUSIC + ".mp3", Music.class);
		manager.load(folder + "/items.atlas", TextureAtlas.class);
		manager.load(folder + "/sounds/cannon.mp3", Sound.class);
		manager.load(folder + "/sounds/splat.mp3", Sound.class);

		for (int i = 0; i < 4; i++) {
			manager.load(folder + "/sounds/arrow_" + arrowSound[i] + ".mp3", Sound.class);
		}
	}

	private void updateAssets() {
		loadingProgress = manager.getProgress();
		// update() returns true only once every queued asset is loaded; getProgress feeds the
		// loading screen until then.
		if (manager.update()) {
			a.setMusic(manager.get("music/music" + MUSIC + ".mp3", Music.class));

			TextureAtlas itemsAtlas = manager.get(folder + "/items.atlas", TextureAtlas.class);

			floorT = manager.get(folder + "/floor.png", Texture.class);
			wallT = manager.get(folder + "/wall.png", Texture.class);
			cannonS = manager.get(folder + "/sounds/cannon.mp3", Sound.class);
			splatS = manager.get(folder + "/sounds/splat.mp3", Sound.class);

			for (int i = 0; i < 4; i++) {
				symbolSound[i] = manager.get(folder + "/sounds/arrow_" + arrowSound[i] + ".mp3", Sound.class);
			}

			TextureAtlas skeletonAtlas = manager.get("rooms/highschool/cannon/skeleton.atlas", TextureAtlas.class);

			cannonD = a.createSkeletonData(skeletonAtlas, "rooms/highschool/cannon", 1);

			// atlas
			powerbarR = itemsAtlas.findRegion("powerbar");
			powerbarFrontR = itemsAtlas.findRegion("powerbarFront");
			powerbarBackR = itemsAtlas.findRegion("powerbarBack");
			targetR = itemsAtlas.findRegion("target");

			kitchenR = itemsAtlas.findRegion("kitchen");
			pvpRandomR = itemsAtlas.findRegion("pvpRandom");
			pvpFriendR = itemsAtlas.findRegion("pvpFriend");
			pvpConnectR = itemsAtlas.findRegion("pvpConnect");
			pvpDisconnectR = itemsAtlas.findRegion("pvpDisconnect");
			globeR = itemsAtlas.findRegion("globe");
			magnifyGlassR = itemsAtlas.findRegion("magnifyGlass");
			chatBubbleR = itemsAtlas.findRegion("chatBubble");
			pvpChatR = itemsAtlas.findRegion("pvpChat");
			pvpMoveR = itemsAtlas.findRegion("pvpMove");
			chatBarR = itemsAtlas.findRegion("chatBar");
			ropeR = itemsAtlas.findRegion("rope");
			pvpArrowR = itemsAtlas.findRegion("pvpArrow");
			tabR = itemsAtlas.findRegion("tab");
			tabActiveR = itemsAtlas.findRegion("tabActive");

			exitR = itemsAtlas.findRegion("exit");
			interactR = itemsAtlas.findRegion("interact");
			danceLineR = itemsAtlas.findRegion("danceLine");

			banjoR = itemsAtlas.findRegion("banjo");
			drumsR = itemsAtlas.findRegion("drums");
			trumpetR = itemsAtlas.findRegion("trumpet");
			discoBallR = itemsAtlas.findRegion("discoBall");
			dropR = itemsAtlas.findRegion("drop");
			discoTetherR = itemsAtlas.findRegion("discoTether");
			discoGlareR = itemsAtlas.findRegion("discoGlare");

			lockersR = itemsAtlas.findRegion("lockers");
			cannonR = itemsAtlas.findRegion("cannon");
			hoopR = itemsAtlas.findRegion("hoop");
			stageR = itemsAtlas.findRegion("stage");
			windowR = itemsAtlas.findRegion("window");
			wallFrontR = itemsAtlas.findRegion("wallFront");
			bucketR = itemsAtlas.findRegion("bucket");
			bathroomR = itemsAtlas.findRegion("bathroom");
			balloonsR = itemsAtlas.findRegion("balloons");
			ballR = itemsAtlas.findRegion("ball");
			logoR = itemsAtlas.findRegion("logo");
			dancemachineR = itemsAtlas.findRegion("dancemachine");

			Tools.loadArray(itemsAtlas, cupcakeR, "muffin");
			Tools.loadArray(itemsAtlas, flagR, "flag");
			Tools.loadArray(itemsAtlas, textR, "text");
			Tools.loadArray(itemsAtlas, symbolR, "symbol");
			Tools.loadArray(itemsAtlas, subjectR, "subject");
			Tools.loadArray(itemsAtlas, emojiR, "emoji");
			Tools.loadArray(itemsAtlas, chatCatR, "chatCat");
			Tools.loadArray(itemsAtlas, danceArrowR, "danceArrow");

			loadingAssets = false;
			onAssetsLoaded();
		}
	}

	/**
	 * Runs from the cannon's fire event while inCannon. It places the pet at (147, 131), tilted
	 * -56°, with velY 1100 and velX 1900, and flight physics then scale both by 0.65.
	 */
	private void firePet() {
		g.playSound(cannonS);
		cannonBeingUsed = false;
		inCannon = false;
		cannonFlying = true;
		onGround = false;
		g.pet.setRotation(-56);
		bounds.setPosition(178 - 31, 170 - 39);
		petRotation = -56;
		velY = 1100;
		velX = 1900;
	}

	private void prepareCannon() {
		interractCD = 0.5f;
		// Fire plays once with idle queued after it, and the fire event in that animation calls
		// firePet. Unhooking the input processor and setting inCannon keeps the player still until
		// then.
		cannon.setAnimation("fire", false);
		cannon.addAnimation("idle", true);
		cannonBeingUsed = true;
		inCannon = true;
		input.resetPointers();
		Gdx.input.setInputProcessor(null);
		for (int i = 0; i < flyCoinX.length; i++) {
			// Coins are raised 30 above the arc points and collected when they overlap the pet's
			// bounds.
			flyCoins.add(new Coin(flyCoinX[i], flyCoinY[i] + 30));
		}
	}

	void onAssetsLoaded() {
		pet.setAnimation("idle0", true);
		pet.setSize(0.40499997f);
		jumpBone = pet.spine.getSkel().findBone("Jump_Bone");

		for (Friend f : friends) {
			f.onAssetsLoaded();
		}

		// Starts with no direction pressed, so the first update does not move the pet.
		input.rightPointer = input.leftPointer = input.upPointer = -1;

		camHandler.setValues(bounds.x + bounds.width / 2, 300);
		camHandler.update();
		input.setActive();

		cannon = new SpineObject(g, cannonD);
		cannon.setPosition(80, 75);
		cannon.setAnimation("idle", true);
		// On the fire event, the local pet is launched if it is in the cannon. Otherwise, in
		// multiplayer, each friend that is inCannon is launched.
		cannon.setListener(new SpineListener() {
			@Override
			public void onEvent(String string) {
				if (string.equals("fire")) {
					if (inCannon) {
						firePet();

					} else if (multiplayer) {
						for (Friend f : friends) {
							if (f.inCannon) {
								f.firePet();
							}
						}
					}
				}
			}
		});
	}

	@Override
	public void dispose() {
		Gdx.input.setInputProcessor(null);
		// clear() unloads everything the manager loaded.
		manager.clear();
	}

	@Override
	public void leave() {
		Gdx.input.setInputProcessor(null);
		g.appToLoad = g.appLoader;
		g.appTransition.start(Game.APP_TO_APP);
	}

	void jump() {
		// timesJumped allows a double jump and is reset only on landing.
		if (timesJumped >= 2)
			return;
		lastMovedT = 0;
		input.onPressedButton(3);

		// There is a 25% chance of a random jump sound and the mouth animation.
		if (MathUtils.randomBoolean(0.25f)) {
			g.playSound(a.jumpS[MathUtils.random(a.jumpS.length - 1)], 0.5f);
			pet.setAnimation("jump_mouth", 4, false);
		} else {
			pet.setAnimation("jump", 4, false);
		}

		// Clearing upPointer stops the next frame from jumping again unless the pointer is set
		// anew.
		input.upPointer = -1;
		onGround = false;
		velY = JUMP_FORCE;
		timesJumped++;
	}

	@Override
	public void draw() {
		b.setProjectionMatrix(camHandler.getCam().combined);
		b.begin();
		// The opaque floor, wall and room tiles are drawn without blending. The eight tiles are
		// 289 wide and span x 0..2312.
		b.disableBlending();

		for (int i = 0; i < 8; i++) {
			b.draw(floorT, i * 289, 0);
			b.draw(wallT, i * 289, 277);
		}

		b.draw(bathroomR, 2424, 0);
		b.draw(kitchenR, -962, 0);
		b.enableBlending();

		b.draw(windowR, 115, 570);
		b.draw(windowR, 1482, 570);
		b.draw(windowR, 2028, 570);

		for (int i = 0; i < dancemachines.size; i++) {
			dancemachines.get(i).draw();
		}

		m.drawTexture(discoGlareR, 1850, 520, 1, discoRotation);
		m.drawTexture(discoBallR, 1850, 520, discoFlipX, discoFlipY, 1, 0);
		m.drawTexture(discoTetherR, 1850, 660);

		b.draw(ballR, 1277, 245);
		b.draw(hoopR, 1315, 475);
		b.draw(stageR, 310, 200);

		b.draw(logoR, 1300, 24);
		b.draw(balloonsR, 48, 407);

		b.draw(lockersR, 59, 200);

		bandPet[0].draw(570, 350, delta);
		bandPet[1].draw(796, 390, delta * 0.9f);
		bandPet[2].draw(946, 340, delta * 0.9f);

		b.draw(trumpetR, 504, 325);
		b.draw(drumsR, 676, 305);
		b.draw(banjoR, 916, 322);

		cupcakes.draw();
		// While dancing, the pet is drawn behind the friends; otherwise it is drawn after them. It
		// is hidden in the cannon and during cupcakes.
		if (dancing)
			drawMoy();
		drawFriends();

		if (!inCannon && !cupcakes.active && !dancing) {
			drawMoy();
		}
		
		if (!usingBucket) {
			b.draw(bucketR, 3071, 130);
		} else {
			// The carried bucket follows the jump bone, scaled by 0.405 to match the pet's size,
			// so it bobs with jumps.
			m.drawTexture(bucketR, bounds.x + bounds.width / 2 + jumpBone.getX() * 0.405f, bounds.y + BUCKET_OFFSET + jumpBone.getY() * 0.405f);
		}
		
		for (Drop d : drops) {
			d.draw();
		}

		cannon.draw();

		coinManager.draw();

		// This local x shadows the touch field x for the rest of draw.
		float x = bounds.x + bounds.width / 2;
		if (chatBubbleT > 0) {
			// The bubble fades out during the last second of chatBubbleT.
			b.setColor(1, 1, 1, MathUtils.clamp(chatBubbleT, 0, 1));
			m.drawTexture(chatBubbleR, x + 60, bounds.y + 90);
			m.drawTexture(chatR[chatDisplayCategory][chatSubject], x + 60, bounds.y + 98);
			b.setColor(Color.WHITE);
		}

		for (Coin c : flyCoins) {
			c.draw();
		}

		b.setColor(1, 1, 1, 0.7f);
		b.draw(wallFrontR, -112, 0);
		b.draw(wallFrontR, MAX_X - 962, 0);
		b.setColor(Color.WHITE);
		b.end();

		// Switches to fixed 800x480 screen coordinates for UI, matching exitCirc and
		// multiFeatureCirc.
		b.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
		b.begin();

		cupcakes.drawUI();
		drawUIButtons();

		g.drawCoins(0, -58);

		input.draw();

		if (canDance || canUseCannon || canPickupBucket || canUseCupcakes)
			m.drawTexture(interactR, multiFeatureCirc.x, multiFeatureCirc.y);
		if (dancing || cupcakes.active)
			m.drawTexture(exitR, multiFeatureCirc.x, multiFeatureCirc.y);
		b.end();
	}

	private void drawUIButtons() {
		float tweenProgress = moveTween.getX() / TWEEN_DST;
		m.drawTexture(a.button_exitR, exitCirc.x, exitCirc.y,
				tweenProgress, -360 * tweenProgress);
	}

	private void drawMoy() {
		// Animation speed rises with BUCKET_BOOST so steps match the faster run.
		pet.draw(bounds.x + bounds.width / 2, bounds.y, delta * (usingBucket ? BUCKET_BOOST : 1));
	}

	private void drawFriends() {
		for (Friend f : friends) {
			f.draw();
		}
	}

	public void drawDebug() {
		// Blending must be on for the 0.5 alpha fill of the cupcakes target rectangle, which is
		// drawn in world coordinates.
		Gdx.gl.glEnable(GL20.GL_BLEND);

		debug.setProjectionMatrix(camHandler.getCam().combined);

		debug.setColor(Color.RED.r, Color.RED.g, Color.RED.b, 0.5f);
		debug.begin(ShapeType.Filled);
		debug.rect(cupcakes.targetRect.x, cupcakes.targetRect.y, cupcakes.targetRect.width, cupcakes.targetRect.height);
		
		debug.setColor(Color.YELLOW.r, Color.YELLOW.g, Color.YELLOW.b, 0.8f);

		debug.setColor(Color.BLUE.r, Color.BLUE.g, Color.BLUE.b, 0.5f);
		
		debug.end();

		Gdx.gl.glDisable(GL20.GL_BLEND);
	}

	/**
	 * A drop falls until it passes a random targetY between 60 and 213. It then slows to 15% speed
	 * and squashes at 5 per second, ending after about 0.2 s. Inside this class bounds means the
	 * drop's own circle, not the pet's box.
	 */
	class Drop implements Poolable {
		float velY, targetY, speedMod, scaleY;
		boolean active;
		Circle bounds = new Circle();
		
		void initiate(float x, float y) {
			active = true;
			bounds.set(x, y, 2);
			targetY = MathUtils.random(60, 213);
			scaleY = 1;
			speedMod = 1;
		}
		
		void update() {
			// Speed grows by 1500/s² only while under 300, so it can overshoot 300 by one step.
			if (velY < 300) {
				velY += delta * 60 * GRAVITY;
			}
			bounds.y -= velY * delta * speedMod;
			if (bounds.y < targetY) {
				scaleY -= delta * 5;
				speedMod = 0.15f;
				if (scaleY < 0) {
					active = false;
				}
			}
			// A drop caught while the bucket is carried gives 2 coins and is recycled on the next
			// update.
			if (usingBucket && Intersector.overlaps(bounds, bucketBounds)) {
				active = false;
				coinManager.addCoins(2, bounds.x, bounds.y);
				g.addCoins(2);
				g.playSound(a.coinS);
			}
		}
		
		void draw() {
			m.drawTexture(dropR, bounds.x, bounds.y, 1, Math.max(0, scaleY), 0);
		}

		@Override
		public void reset() {
			velY = 0;
		}
	}

	/**
	 * Coins scale in over 1 s. Here bounds is the outer pet rectangle, so touching the pet
	 * collects the coin once; it stays in flyCoins until landing clears the list.
	 */
	class Coin {
		float scale;
		boolean active = true;
		Circle coinBounds = new Circle();

		Coin(float x, float y) {
			coinBounds.set(x, y, 20);
		}

		void update() {
			if (scale < 1) {
				scale += delta;
				if (scale > 1)
					scale = 1;
			}

			if (active && Intersector.overlaps(coinBounds, bounds)) {
				g.addCoins(1);
				g.playSound(a.coinS);
				coinManager.addCoins(1, coinBounds.x, coinBounds.y);
				active = false;
			}
		}

		void draw() {
			if (active)
				m.drawTexture(a.coinR[0], coinBounds.x, coinBounds.y,
						scale, 0);
		}
	}
}
