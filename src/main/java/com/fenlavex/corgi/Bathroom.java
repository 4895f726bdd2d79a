/*
 * Runs the bathroom room of the pet game: cleaning tools the player drags (sponge, shower,
 * toothbrush), a toilet the pet jumps onto, a washing machine that cleans the pet's clothes, poop
 * piles, and a small companion character with its own idle animations. update copies the touch
 * state from m, then advances toilet, poop, washer, cleaning, brush, random events and the mini
 * pet in that order. draw renders the room behind the pet and drawInFront renders tools, bubbles
 * and drops over it. Bubbles, shower drops, the toilet jump and the washer all raise stat 1
 * through g.stats while they run.
 */
package com.fenlavex.corgi;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.fenlavex.interfaces.DragableListener;
import com.fenlavex.interfaces.SpineListener;
import com.fenlavex.utils.BaseClass;
import com.fenlavex.utils.DragableObject;
import com.fenlavex.utils.Poop;
import com.fenlavex.utils.SpineObject;
import com.fenlavex.utils.Tweenable;

public class Bathroom extends BaseClass {

	/**
	 * Prefix for every preferences key this room writes, so its keys stay apart from other rooms'
	 * keys.
	 */
	static final String savePrep = "bathroom_";

	protected static final int MAX_BUBBLES = 40;

	/**
	 * The toilet jump is a simple ballistic arc: launch at VEL_ON or VEL_OFF and lose GRAV of
	 * speed per second.
	 */
	static final float GRAV = 2500,
			VEL_ON = 1200,
			VEL_OFF = 800;
	float apex, dstTraveled, totalDst, yVel, origScale, tarScale;//jumping variables

	/**
	 * Evaluates to 7200; updateAlways adds poop once poopT reaches this value.
	 */
	static final float POOP_CD = 2 *60*60;

	static final float[] SMOKE_X = {386, 390, 388, 383, 388, 387, 392, 387, 395, 387, 406, 388, 388, 388, 387, 392, 393};
	static final float[] SMOKE_Y = {332, 331, 441, 328, 355, 340, 405, 328, 346, 352, 368, 350, 335, 336, 317, 332, 319};

	float spawnShowerDropT;
	int showerId;
	float brushBubbleT, bubbleT, bucketBubbleT, poopT;
	boolean onToilet;
	DragableObject sponge, shower, brush;
	Array<Bubble> bubbles;
	Array<StaticBubble> staticBubbles;
	Array<ShowerDrop> showerDrops;
	Array<Bubble> brushBubbles;
	/**
	 * Loop handles of the playing sounds; -1 means the loop is not running, and it is used to
	 * start each loop only once.
	 */
	long spongeSound = -1, showerSound = -1, brushSound = -1;
	/**
	 * Counts down each frame; when it reaches zero the mini pet plays a random special animation
	 * and the timer is reset.
	 */
	float miniPetSpecialT = 25; //sec until special anim starts
	Circle miniPetBounds = new Circle(54, 322, 30), spongeBounds = new Circle(96, 171, 45), showerBounds = new Circle(240, 632, 50), brushBounds = new Circle(376, 192, 40);
	Tweenable washerTween = new Tweenable(), toiletTween = new Tweenable();
	/**
	 * washerInitiated is set by a tap and starts the clothes fade-out, while washerActive is true
	 * only while the shaking tween runs.
	 */
	boolean washerActive, washerInitiated;//initiated by tap, active by washer tween
	float clothesAlpha = 1; //for blending during washer process, 1=visible, 0=hidden
	ParticleEffect washerSmoke = new ParticleEffect();

	ShapeRenderer debug = new ShapeRenderer();
	SpineObject miniPet;
	float toiletScale = 1, toiletX, toiletY, toiletTarX, toiletTarY, toiletStartX, toiletStartScale, toiletAnimDuration;
	boolean toilet;
	Rectangle washerBounds = new Rectangle(308, 272, 161, 210), toiletRect = new Rectangle(101,342,147,144);//bounds for washer and toilet in world coord
	Array<Poop> poop = new Array<Poop>();

	public Bathroom(Game g) {
		super(g);

		bubbles = new Array<Bubble>();
		staticBubbles = new Array<StaticBubble>();
		showerDrops = new Array<ShowerDrop>();
		brushBubbles = new Array<Bubble>();
		
		sponge = new DragableObject(g, spongeBounds.x, spongeBounds.y);
		shower = new DragableObject(g, showerBounds.x, showerBounds.y);
		brush = new DragableObject(g, brushBounds.x, brushBounds.y);
		brush.setListener(brushListener);

		miniPet = new SpineObject(g, a.miniPetD, "Idle_01");
		miniPet.setSkin("Red_mini_Bath");
		miniPet.setFlipX(true);
		miniPet.setListener(new SpineListener() {

			@Override
			public void onEvent(String name) {
				if (name.equals("wow")) {
					g.playSound(a.wowS);
				} else if (name.equals("sing")) {
					g.playSound(a.singS);
				} else if (name.equals("poke")) {
					g.playSound(a.pokeS);
				} else if (name.equals("wie")) {
					g.playSound(a.wieS);
				} else if (name.equals("pop")) {
					g.playSound(a.popS);
				} else if (name.equals("blow_bubbles")) {
					g.playSound(a.blow_bubblesS);
				}
			}

		});
		
		washerSmoke.load(Gdx.files.internal("particles/washer"), Gdx.files.internal("particles"));
	}

	/**
	 * Stores the poop count and each pile's index under numbered keys, so loadData can rebuild the
	 * list in the same order.
	 */
	public void saveData() {
		prefs.putFloat(savePrep + "poopT", poopT);
		prefs.putInteger(savePrep + "poopSize", poop.size);
		for (int i = 0; i < poop.size; i++) {
			prefs.putInteger(savePrep + "poopIndex" + i, poop.get(i).index);
		}
	}

	public void loadData() {
		poopT = prefs.getFloat(savePrep + "poopT");
		// The stored size is read again on every pass; the keys match what saveData wrote, and
		// piles are appended to whatever poop already holds.
		for (int i = 0; i < prefs.getInteger(savePrep + "poopSize"); i++) {
			poop.add(new Poop(g, prefs.getInteger(savePrep + "poopIndex" + i)));
		}
	}

	/**
	 * Turns the accumulated poopT into poop piles. Example: poopT = 3 * POOP_CD gives amount 3,
	 * which is capped to 2. Indices are drawn at random from 0 and 1, and a duplicate is rejected,
	 * so the room never holds two piles with the same index or more than two piles.
	 */
	public void updateAlways(float worldX) {
		if (poopT >= POOP_CD) {
			int amount = MathUtils.floor(poopT / POOP_CD);
			amount = Math.min(2, amount);
			while (amount > 0 && poop.size < 2) {
				boolean match = false;
				int index = MathUtils.random(1);
				for (Poop p : poop) {
					if (p.index == index) {
						match = true;
						break;
					}
				}

				if (!match) {
					poop.add(new Poop(g, index));
					amount--;
				}
			}
			// The timer is reset even when nothing was added because both piles already exist, so
			// excess time is not saved up.
			poopT = 0;
		}
	}

	/**
	 * The touch fields are copied before any sub-update, so every update in this frame sees the
	 * same position and touch flags.
	 */
	public void update(float delta) {
		this.delta = delta;
		justTouched = m.justTouched;
		isTouched = m.isTouched;
		x = m.x;
		y = m.y;
		updateToilet();
		updatePoop();
		updateWasher();
		updateCleaning();
		updateToothbrush();
		updateRandomEvents();
		updateMiniPet();
	}

	private void updateMiniPet() {
		miniPet.update(delta);

		miniPetSpecialT -= delta;
		if (miniPetSpecialT <= 0) {
			miniPetSpecialT = MathUtils.random(15, 30);
			// MathUtils.random(int) is inclusive, so any entry of ANIMS can be picked; queueing
			// Idle_01 returns the mini pet to its loop afterwards.
			miniPet.setAnimation(ANIMS[MathUtils.random(ANIMS.length - 1)], false);
			miniPet.addAnimation("Idle_01", true);
		}

	}

	/**
	 * Moves the pet along the jump arc while the toilet sequence runs, and counts down the toilet
	 * animation after landing.
	 */
	private void updateToilet() {
		if (!toilet) {
			return;
		}

		if (toiletAnimDuration > 0) {
			g.stats.modifyStat(1, delta * .08f);

			toiletAnimDuration -= delta;
			if (toiletAnimDuration <= 0) {
				jumpOffToilet();
			}
		}

		// Keeps moving while the pet is still travelling to the seat, or while it is returning to
		// the ground (target 0) and is still above it.
		if ((toiletTarY > 0 && !onToilet) || (toiletTarY == 0 && toiletY > 0)) {
			toiletY += yVel * delta;
			// The distance is summed as an absolute value, so progress follows the whole path, up
			// and then down, rather than the height.
			dstTraveled += Math.abs(yVel * delta);
			yVel -= GRAV * delta;

			// Example for a jump onto a seat 100 above the pet: the apex is 288, so totalDst = 288
			// + 188 = 476; at dstTraveled 238 the scale and x are halfway to their targets.
			float progress = MathUtils.clamp(dstTraveled / totalDst, 0, 1);
			toiletScale = MathUtils.lerp(toiletStartScale, tarScale, progress);
			toiletX = MathUtils.lerp(toiletStartX, toiletTarX, progress);

			// Landing is detected only on the way down; toiletY snaps to the target so it never
			// overshoots. A target of 0 means the pet jumped off, and that ends toilet mode.
			if (yVel < 0 && toiletY < toiletTarY) {
				toiletY = toiletTarY;
				if (toiletTarY == 0) {
					toilet = false;
				} else {
					onToilet = true;
					g.playSound(a.peeS);
					g.pet.setAnimation("toilet", false);
					// Stays on the seat for the length of glad_toilet; the countdown above then
					// calls jumpOffToilet.
					toiletAnimDuration = g.pet.spine.getAnimationDuration("glad_toilet");
				}
			}
		}
	}

	private void jumpOnToilet() {
		if (g.menu.openingMenu) {
			g.menu.toggleMenu();
		}
		g.playSound(a.jumpS[0]);
		// The seat offsets depend on which toilet style is chosen in interior[1][MainRoom.TOILET];
		// y is made relative to the pet's current spine position.
		toiletTarY = TOILET_SEAT_Y[g.mainRoom.interior[1][MainRoom.TOILET]] - g.pet.spine.getY();
		toiletTarX = TOILET_SEAT_X[g.mainRoom.interior[1][MainRoom.TOILET]];
		toiletStartX = toiletX;
		toiletStartScale = toiletScale;
		origScale = g.pet.spine.size;
		tarScale = g.pet.spine.size * .6f;
		yVel = VEL_ON;
		apex = getApex(yVel, GRAV);
		dstTraveled = 0;
		// Path length is the rise to the apex plus the fall from the apex down to the seat height.
		totalDst = apex + apex - toiletTarY;
		// Soap bubbles on the pet are cleared so they are not left floating at the old position
		// during the jump.
		staticBubbles.clear();
		toilet = true;
	}

	private void jumpOffToilet() {
		g.playSound(a.jumpS[1]);
		g.pet.setIdle();
		onToilet = false;
		toiletTarX = 0;
		toiletTarY = 0;
		toiletStartX = toiletX;
		toiletStartScale = toiletScale;
		tarScale = origScale;
		// With VEL_OFF 800 and GRAV 2500 the apex is 128, and the path covers 128 up plus 128 +
		// toiletY down to the ground.
		apex = getApex(VEL_OFF, GRAV);
		dstTraveled = 0;
		totalDst = apex + apex + toiletY;
		yVel = VEL_OFF;
	}

	/**
	 * Height gained before vertical speed reaches zero: v squared over 2g. For VEL_ON: 1200 * 1200
	 * / 5000 = 288.
	 */
	float getApex(float vel, float gravity) {
		return (vel * vel) / (2 * gravity);
	}

	/**
	 * Once the shared timer in MainRoom runs out, a new event is assigned to this room.
	 * random(length - 2) never selects the last entry of EVENT_NAMES.
	 */
	private void updateRandomEvents() {
		if (g.mainRoom.randomEventT <= 0) {
			g.mainRoom.randomEventT = MathUtils.random(35, 60);
			g.mainRoom.roomWithEvent = MainRoom.BATHROOM;
			int i = MathUtils.random(MainRoom.EVENT_NAMES.length - 2);
			g.mainRoom.randomEvent.clearAnimations();
			g.mainRoom.randomEvent.setAnimation(MainRoom.EVENT_NAMES[i], false);
		}
	}

	void updateToothbrush() {
		// Dragging only starts when the brush is idle in its holder and the pet is not on the
		// toilet.
		if (brush.atOrigin() && justTouched && brushBounds.contains(x, y) && !toilet) { //brush
			brush.startDraging();

			// Stat 1 above one half chooses the clean brushing animation and otherwise the dirty
			// one.
			if (g.stats.stat[1] > .5f) {
				g.pet.setAnimation("brushing_open", false);
				g.pet.addAnimation("brushing_idle", true);
			} else {
				g.pet.setAnimation("brushing_dirty_open", false);
				g.pet.addAnimation("brushing_dirty_idle", true);
			}
		}

		brush.update(delta, x, y, isTouched);

		if (brush.draging()) { //if dragging
			// Offset from the dragged brush position to the point that is tested against the mouth
			// circle owned by the kitchen.
			float tX = brush.getX() - 80 - 49;
			float tY = brush.getY() + 20 - 10;

			if (g.mainRoom.kitchen.mouthCircle.contains(tX, tY)) {
				if (brushSound == -1 && g.soundOn) {
					brushSound = a.brush_teethS.loop();
				}

				g.stats.modifyStat(1, delta * .15f);
				brushBubbleT -= delta;
				if (brushBubbleT < 0) {
					brushBubbleT = MathUtils.random(.15f, .25f);
					int amount = MathUtils.random(2, 4);
					for (int i = 0; i < amount; i++) {
						brushBubbles.add(new Bubble(tX, tY, 15, 7, a.brushBubbleR));
					}
				}
			}

		}
	}

	void updateCleaning() {
		// The sponge cannot be picked up while the pet is on the toilet or the menu is open.
		if (sponge.atOrigin() && justTouched && spongeBounds.contains(x, y) && !toilet && !g.menu.open()) { //sponge
			sponge.startDraging();
			g.pet.setIdle();
		}

		sponge.update(delta, x, y, isTouched);

		if (sponge.draging()) {
			// Bubbles and stat gain apply only while the finger is over the pet's polygon.
			if (Pet.BOUNDS.contains(x, y)) {
				bubbleT -= delta;
				if (bubbleT < 0) {
					// When the bubble cap is reached, bubbleT is not reset, so the static-bubble
					// attempts below run every frame until a moving bubble expires.
					if (bubbles.size < MAX_BUBBLES) {
						bubbleT = MathUtils.random(.05f, .1f);
						bubbles.add(new Bubble(x, y, 30, 0, a.bubbleR));
					}

					// Tries four random spots near the finger and keeps only those that are on the
					// pet and not already covered by a bubble.
					for (int i = 0; i < 4; i++) {
						float bubbX = x + MathUtils.random(-28, 18);
						float bubbY = y + MathUtils.random(-28, 18);
						if (bubbleFreeSpot(bubbX, bubbY) && Pet.BOUNDS.contains(bubbX, bubbY)) {
							staticBubbles.add(new StaticBubble(bubbX, bubbY));
						}
					}
				}

				g.stats.modifyStat(1, delta * .15f);
			}

			if (g.soundOn && spongeSound == -1) {
				spongeSound = a.soap_bubblesS.loop();
			}
		} else {
			if (spongeSound != -1) {
				a.soap_bubblesS.stop();
				spongeSound = -1;
			}
		}

		// The bucket always emits bubbles, on its own timer and without the MAX_BUBBLES cap.
		bucketBubbleT -= delta;
		if (bucketBubbleT < 0) {
			bucketBubbleT = MathUtils.random(.15f, .35f);
			bubbles.add(new Bubble(56, 257, 30, 5, a.bubbleR));
		}

		if (shower.atOrigin() && justTouched && showerBounds.contains(x, y)) { //shower
			shower.startDraging(); 
		}

		// The shower is passed a y of at least 478, so it cannot be dragged below that height.
		shower.update(delta, x, Math.max(478, y), isTouched);

		// showerId selects the shower texture by height: y 600 and above gives 0, 540 to 600 gives
		// 1, and lower gives 2.
		if (shower.getY() >= 600) {
			showerId = 0;
		} else if (shower.getY() >= 540) {
			showerId = 1;
		} else {
			showerId = 2;
		}

		if (shower.draging()) {
			spawnShowerDropT -= delta;

			if (g.soundOn && showerSound == -1) {
				showerSound = a.showerS.loop();
			}

			if (spawnShowerDropT < 0) {
				spawnShowerDropT = MathUtils.random(.05f, .1f);
				int amount = MathUtils.random(3, 6);
				for (int i = 0; i < amount; i++) {
					showerDrops.add(new ShowerDrop(shower.getX() + MathUtils.random(-40, 40), shower.getY() + MathUtils.random(-10, 10) - 20));
				}
			}
		} else {
			if (showerSound != -1) {
				a.showerS.stop();
				showerSound = -1;
			}
		}
	}

	/**
	 * A spot is free when it lies outside the circle of every static bubble; overlap between
	 * circles is not checked.
	 */
	private boolean bubbleFreeSpot(float x, float y) {
		for (StaticBubble b : staticBubbles) {
			if (b.bounds.contains(x, y)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Starts the toilet jump scale at the pet's current size so the lerp begins with no jump in
	 * size.
	 */
	public void onRoomLoaded() {
		toiletScale = g.pet.spine.size;
	}

	/**
	 * Seat offsets for each toilet style, indexed by interior[1][MainRoom.TOILET].
	 */
	float[] TOILET_SEAT_X = {-62, -62, -62, -62, -62, -62, -62, -66, -62, -62, -62, -62, -68, -45, -62, -45, -62};
	float[] TOILET_SEAT_Y = {444, 445, 468, 440, 445, 462, 442, 445, 468, 375, 441, 444, 441, 350, 390, 350, 390};

	String[] ANIMS = {"Singing_01", "Blowing_bubbles", "Singing_with_Soap", "Big_bubble", "Whistling", "Rocking_horse"};

	public void draw(float worldX, TextureRegion[] tex) {
		// The top background is drawn with blending turned off, and blending is turned back on for
		// everything after it.
		b.disableBlending();
		b.draw(tex[1], worldX, 400);
		b.enableBlending();

		b.draw(tex[0], worldX, 0);
		m.drawTexture(tex[MainRoom.CARPET], 240 + worldX, 210);
		m.drawTexture(tex[MainRoom.WINDOW], 404 + worldX, 588);

		for (Poop p : poop) {
			if (!p.inFront) {
				p.draw(worldX);
			}
		}

		TextureRegion toilTex = tex[MainRoom.TOILET];
		// Squashes the toilet vertically by up to 20% as toiletTween goes from 0 to 1, pivoting on
		// its bottom edge.
		b.draw(toilTex, worldX + 180 - a.w(toilTex)/2, 330, a.w(toilTex)/2, 0, a.w(toilTex), a.h(toilTex), 1, 1 - toiletTween.getX() * .2f, 0);

		TextureRegion regW = tex[MainRoom.WASHER];
		TextureRegion regW2 = tex[6];
		// While the washer tween runs, the machine rises by up to 80, stretches on one axis,
		// shrinks on the other and rocks by up to 20 degrees.
		b.draw(washerActive ? regW2 : regW, worldX + 390 - a.w(regW)/2, 260 + (washerTween.getX() * 80),  a.w(regW)/2, 0, a.w(regW), a.h(regW), .95f + (washerTween.getX() * .1f), .95f + (washerTween.getX() * -.1f), MathUtils.sinDeg(washerTween.getX() * 360) * 20);


		if (!washerSmoke.isComplete()) {
			// The smoke position comes from the tables indexed by the chosen washer style.
			washerSmoke.setPosition(SMOKE_X[g.mainRoom.interior[1][MainRoom.WASHER]] + worldX, SMOKE_Y[g.mainRoom.interior[1][MainRoom.WASHER]]);
			washerSmoke.draw(b, delta);
		}

		miniPet.setPosition(worldX + 61, 288);
		miniPet.draw();
	}

	void renderBubbles(float worldX) {
		// Goes backwards so that removeIndex does not skip the element that slides into the freed
		// slot.
		for (int i = bubbles.size - 1; i >= 0; i--) {
			Bubble b = bubbles.get(i);
			b.update();
			b.draw(worldX);

			if (b.alpha <= 0) {
				bubbles.removeIndex(i);
			}
		}
	}

	void renderBrushBubbles(float worldX) {
		for (int i = brushBubbles.size - 1; i >= 0; i--) {
			Bubble b = brushBubbles.get(i);
			b.update();
			b.draw(worldX);

			if (b.alpha <= 0) {
				brushBubbles.removeIndex(i);
			}
		}
	}

	void renderStaticBubbles(float worldX) {
		for (int i = staticBubbles.size - 1; i >= 0; i--) {
			StaticBubble b = staticBubbles.get(i);
			b.update();
			b.draw(worldX);

			// A static bubble that has fully faded is removed and adds a fixed amount to stat 1.
			if (b.alpha <= 0) {
				staticBubbles.removeIndex(i);
				g.stats.modifyStat(1, 0.0033333336f);
			}
		}
	}

	void renderShowerDrops(float worldX) {
		for (int i = showerDrops.size - 1; i >= 0; i--) {
			ShowerDrop s = showerDrops.get(i);
			s.update();
			s.draw(worldX);

			// Each frame a drop overlaps a static bubble, the bubble's target alpha and the drop's
			// alpha each drop by 0.3, so a few frames of contact rinse the bubble away and use up
			// the drop.
			for (StaticBubble b : staticBubbles) {
				if (Intersector.overlaps(b.bounds, s.bounds)) {
					b.tarAlpha -= .3f;
					s.alpha -= .3f;
				}
			}

			if (s.bounds.y < -30 || s.alpha <= 0) {
				showerDrops.removeIndex(i);
			}
		}
	}

	/**
	 * Draw order sets the layering: bucket, glass back, idle brush, glass front, then brush
	 * bubbles, static bubbles, moving bubbles, tools, gift, front poop, drops and the event
	 * animation.
	 */
	public void drawInFront(float worldX) {
		b.draw(a.bucketR, worldX + 10, 170);

		m.drawTexture(a.glassBkR, worldX + 378, 143 + a.h(a.glassR));
		if (brush.atOrigin)
			m.drawTexture(a.brushIdleR, brushBounds.x + worldX + 10, brushBounds.y + 50, 1, 0);
		m.drawTexture(a.glassR, worldX + 378, 143 + a.h(a.glassR) / 2);
		renderBrushBubbles(worldX);
		if (!brush.atOrigin) {
			brush.draw(a.brushR, worldX - 80, 20, 1, 0);
		}
		renderStaticBubbles(worldX);
		renderBubbles(worldX);
		sponge.draw(a.spongeR, worldX, 0, 1, 0);
		shower.draw(a.showerR[showerId], worldX, 240, 1, 0);
		
		g.mainRoom.gift.draw(1, worldX);

		for (Poop p : poop) {
			if (p.inFront) {
				p.draw(worldX);
			}
		}
		
		renderShowerDrops(worldX);

		if (g.mainRoom.randomEvent.active() && g.mainRoom.roomWithEvent == MainRoom.BATHROOM) {
			g.mainRoom.randomEvent.render(delta);
			g.mainRoom.randomEvent.setPosition(worldX + 240, 345);
		}

	}

	private void updatePoop() {
		// Goes backwards so that removed piles do not make the loop skip the next one.
		for (int i = poop.size - 1; i >= 0; i--) {
			Poop p = poop.get(i);
			p.update();
			if (p.scale <= 0) {
				poop.removeIndex(i);
			}
		}
	}

	/**
	 * Taps are ignored while the shop is sliding in or the menu is open; otherwise only the first
	 * matching target, in order washer, toilet, gift, mini pet, responds.
	 */
	void tap() {
		if (g.roomShop.tween.getX() > 0 || g.menu.open()) {
			return;
		}

		// Only starts from fully visible clothes, so a tap during a fade or a wash does nothing.
		if (washerBounds.contains(x, y) && clothesAlpha == 1) {
			washerInitiated = true;
		} else if (toiletRect.contains(x, y) && !Pet.BOUNDS.contains(x, y) && !toilet) {
			jumpOnToilet();
		} else if (g.mainRoom.gift.active && g.mainRoom.gift.bounds.contains(x, y)) {
			g.mainRoom.gift.onTap(1);
		} else if (miniPetBounds.contains(x, y)) {

			// Gives the special-animation timer at least 3 more seconds so the special animation
			// does not cut off the poke.
			if (miniPetSpecialT < 3) {
				miniPetSpecialT = 3;
			}

			miniPet.setAnimation("poke_0" + MathUtils.random(1, 3), false);
			miniPet.addAnimation("Idle_01", true);
		}
	}

	/**
	 * Fades the pet's clothes out at 1 per second after a tap and starts the washer once they are
	 * gone, or at once when neither shirt nor hat is shown; when idle it fades them back in.
	 */
	public void updateWasher() {
		if (washerInitiated && clothesAlpha > 0 && !washerActive) {
			clothesAlpha -= delta * 1;
			if (clothesAlpha <= 0 || (!g.pet.shirtVisible && !g.pet.hatVisible)) {
				washerInitiated = false;
				clothesAlpha = 0;
				startWasher();
			}
			g.pet.setClothesAlpha(clothesAlpha);
		} else if (!washerActive && clothesAlpha < 1) {
			clothesAlpha += delta * 1;
			if (clothesAlpha >= 1) {
				clothesAlpha = 1;
			}
			g.pet.setClothesAlpha(clothesAlpha);
		}

		if (washerActive && (g.pet.shirtVisible || g.pet.hatVisible)) {
			g.stats.modifyStat(1, delta * .07f);
		}
	}

	/**
	 * True for the whole cycle, from the tap through the fade-out, the wash and the fade-in.
	 */
	public boolean washerActive() {
		return washerInitiated || clothesAlpha < 1 || washerActive;
	}

	public void onLeaveRoom() {
		staticBubbles.clear();
	}

	public void startWasher() {
		if (washerActive) {
			return;
		}

		g.playSound(a.washingMachineS);
		washerActive = true;
		// Moves 0 to 1 in 0.45 s and yoyos 13 more times, 14 plays in all, about 6.3 s; the
		// callback fires on completion, stops the machine sound and releases the smoke.
		Tween.to(washerTween, 0, .45f).target(1).repeatYoyo(13, 0).ease(TweenEquations.easeInOutBounce).setCallback(new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				a.washingMachineS.stop();
				g.playSound(a.washerCompleteS);
				washerActive = false;
				washerSmoke.reset();
				washerSmoke.start();
			}

		}).start(m.tweenManager);
	}

	private void drawDebug() {
		// The sprite batch is ended before the shape renderer draws and begun again afterwards,
		// because the two cannot draw at the same time.
		b.end();
		Gdx.gl.glEnable(GL20.GL_BLEND);
		debug.getProjectionMatrix().setToOrtho2D(0, 0, 480, 800);
		debug.updateMatrices();
		debug.setColor(Color.RED.r, Color.RED.g, Color.RED.b, .6f);
		debug.begin(ShapeRenderer.ShapeType.Line);
		debug.polygon(Pet.BOUNDS.getTransformedVertices());
		debug.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
		b.begin();
	}

	/**
	 * A bubble that rises and sways, drawn once per frame by the render loops, which remove it
	 * when alpha reaches zero.
	 */
	class Bubble {

		TextureRegion texture;
		float posX, posY, size, deg, alpha = 1;

		Bubble(float x, float y, float rx, float ry, TextureRegion tex) {
			texture = tex;
			size = MathUtils.random(.5f, 1f);
			deg = MathUtils.random(360);
			posX = x + MathUtils.random(-rx, rx);
			posY = y + MathUtils.random(-ry, ry);
		}

		void update() {
			// Larger bubbles rise and rotate faster; alpha falls by 0.7 per second, so each bubble
			// lasts about 1.4 seconds.
			deg += delta * 80 * size;
			posY += delta * 70 * size;
			alpha -= delta * .7f;
		}

		void draw(float worldX) {
			b.setColor(1, 1, 1, Math.max(alpha, 0));
			m.drawTexture(texture, posX + (MathUtils.sinDeg(deg) * 10 * size) + worldX, posY, false, false, size, 0);
			b.setColor(Color.WHITE);
		}

	}

	/**
	 * A soap bubble stuck on the pet; it stays until shower drops lower tarAlpha, and then it
	 * fades toward that value.
	 */
	class StaticBubble {

		Circle bounds;
		float size, alpha = 1, rotation, tarAlpha = 1;

		StaticBubble(float x, float y) {
			bounds = new Circle();
			size = MathUtils.random(.5f, 1f);
			// Radius grows with size: 2.25 at size 0.5 and 9.5 at size 1.
			bounds.set(x, y, (size / 2) * 29 - 5);
			rotation = MathUtils.random(-20, 20);
		}

		void update() {
			if (alpha > tarAlpha) {
				// Fades at 5 per second but only down to tarAlpha, so each hit from a drop dims
				// the bubble by one step.
				alpha -= delta * 5;
			}
		}

		void draw(float worldX) {
			b.setColor(1, 1, 1, Math.max(alpha, 0));
			m.drawTexture(a.bubbleR, bounds.x + worldX, bounds.y, size, rotation);
			b.setColor(Color.WHITE);
		}

	}

	class ShowerDrop {

		Circle bounds;
		float alpha, speedMult;

		ShowerDrop(float x, float y) {
			bounds = new Circle();
			bounds.set(x, y, 5);
			alpha = MathUtils.random(.3f, .8f);
			speedMult = MathUtils.random(.7f, 1.3f);
		}

		void update() {
			// Falls 400 per second, scaled by the drop's random 0.7 to 1.3 multiplier.
			bounds.y -= delta * 400 * speedMult;
		}

		void draw(float worldX) {
			b.setColor(1, 1, 1, Math.max(0, alpha));
			m.drawTexture(a.waterDropR, bounds.x + worldX, bounds.y);
			b.setColor(Color.WHITE);
		}

	}

	/**
	 * When the brush is let go, stops the brushing loop and resets its handle so the next drag can
	 * start the loop again.
	 */
	DragableListener brushListener = new DragableListener() {

		@Override
		public void releasedObject(float tarX, float tarY) {
			a.brush_teethS.stop();
			brushSound = -1;

			// A nearly full stat 1, 0.95 or more, plays the finished-brushing animation; otherwise
			// the pet just goes back to idle.
			if (g.stats.stat[1] >= .95f) {
				g.pet.setAnimation("brushing_done", false);
				g.pet.addAnimation("idle0", true);
			} else {
				g.pet.setIdle();
			}
		}

	};

}
