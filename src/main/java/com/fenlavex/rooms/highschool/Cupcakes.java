/*
 * Runs the cupcake-throwing minigame, in which up to four pets stand at fixed slots and each slot
 * holds a cupcake. start() picks the player's slot, and aiming follows the touch while it is held;
 * release throws with power taken from an oscillating bar. Thrown cupcakes fly under gravity and
 * land on the moving target, on the ground, or past the left edge, then fade out and are removed.
 * Each throw queues a replacement in cupcakeToAdd, which update merges after its removal loop. A
 * timer makes slot 3 throw on its own every 3 to 6 seconds.
 */
package com.fenlavex.rooms.highschool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.fenlavex.corgi.Game;
import com.fenlavex.corgi.Pet;
import com.fenlavex.utils.BaseClass;

public class Cupcakes extends BaseClass {
    boolean active;
    int playerPos;
    Cupcake cupcakeToThrow;
    Pet[] pets = new Pet[4];
    Array<Cupcake> cupcakes = new Array<>();
    Array<Cupcake> cupcakeToAdd = new Array<>();
    float[] positionX = new float[] { -267, -255, -242, -232 };
    float[] positionY = new float[] { 230, 170, 110, 50 };
    /**
     * Order in which start() tries slots for the player: slot 1 first, then 0, 2 and 3.
     */
    int[] positionOrder = new int[] { 1, 0, 2, 3 };
    boolean readyToThrow;
    float throwAngle;
    float powerDeg, power;
    float targetDeg;
    /**
     * Only x stays fixed; update rewrites y every frame so it swings between 180 and 420.
     */
    Rectangle targetRect = new Rectangle(-915, 380 - 200, 25, 120);
    Highschool highschool;
    
    /**
     * Seconds until the next automatic throw from slot 3.
     */
    float friendThrowT = MathUtils.random(3, 6);
    
    public Cupcakes(Game _game, Highschool _highschool) {
	super(_game);
	
	highschool = _highschool;
	for (int i = 0; i < 4; i++) {
	    cupcakes.add(new Cupcake(i));
	}
    }
    
    public void update(float _x, float _y, boolean _justTouched, boolean _isTouched, float _delta) {
	x = _x;
	y = _y;
	isTouched = _isTouched;
	justTouched = _justTouched;
	delta = _delta;
	
	if (active && justTouched) {
	    if (highschool.multiFeatureCirc.contains(x, y)) {
		exit();
	    }
	}
	
	// Iterates backwards so removeIndex does not skip the next element. A cupcake is removed only
	// after it has been fully visible and then faded to 0, so fresh ones at alpha 0 survive.
	for (int i = cupcakes.size - 1; i >= 0; i--) {
	    Cupcake cupcake = cupcakes.get(i);
	    cupcake.update();
	    if (cupcake.alpha <= 0 && cupcake.visible) {
		cupcakes.removeIndex(i);
	    }
	}
	
	// Replacements queued by throws are merged here; the one at the player's slot becomes the next
	// to throw.
	for (int i = 0; i < cupcakeToAdd.size; i++) {
	    Cupcake cupcake = cupcakeToAdd.get(i);
	    cupcakes.add(cupcake);
	    if (cupcake.index == playerPos)
		cupcakeToThrow = cupcake;
	}
	cupcakeToAdd.clear();
	
	if (active) {
	    // Advances 150 degrees per second, so power sweeps 0 to 1 and back every 2.4 s, for
	    // example 1 at 90 degrees and 0 at 270.
	    powerDeg += 150 * delta;
	    power = MathUtils.sinDeg(powerDeg) * .5f + .5f;
	    
	    // Aims only while the touch is held and the cupcake is fully faded in; the first frame
	    // this fails after aiming (release, or touch moving onto the exit circle) throws.
	    if (cupcakeToThrow != null && cupcakeToThrow.alpha == 1 && isTouched && !highschool.multiFeatureCirc.contains(x, y)) {
		readyToThrow = true;
		// Angle from the pivot (490, 170) to the touch. Adding 180 when the touch is right of the
		// pivot keeps the aim pointing left, toward the target.
		throwAngle = MathUtils.atan2(y - (360 - 190), x - 490) * MathUtils.radiansToDegrees;
		if (x > 490)
		    throwAngle += 180;
	    } else if (readyToThrow) {
		readyToThrow = false;
		cupcakeToThrow.throwCupcake();
		cupcakeToThrow = null;
	    }
	}
	friendThrowT -= delta;
	if (friendThrowT <= 0) {
	    friendThrowT = MathUtils.random(3f, 6f);
	    
	    int idx = 3;
	    int deg = MathUtils.random(120, 170);
	    float power = MathUtils.random(.3f, 1f);
	    // At 120 to 170 degrees the throw goes up and left, with speed 600 * (.5 + power / 2), so
	    // 390 to 600 for power .3 to 1.
	    int vx = MathUtils.ceil(MathUtils.cosDeg(deg) * 600f * (.5f + power / 2));
	    int vy = MathUtils.ceil(MathUtils.sinDeg(deg) * 600f * (.5f + power / 2));
	    throwFriendCupcake(idx, deg, vx, vy);
	}
	
	targetDeg += 40 * delta;
	targetRect.y = 300 + MathUtils.sinDeg(targetDeg) * 120;
    }
    
    void exit() {
	active = false;
	highschool.interractCD = .5f;
	removePet(playerPos);
	highschool.input.setActive();
	
	// Puts the player back at slot 1's coordinates when leaving.
	highschool.bounds.setPosition(positionX[1], positionY[1]);
    }
    
    public void draw() {
	b.draw(highschool.targetR, targetRect.x - 29, targetRect.y);
	
	for (int i = 0; i < 4; i++) {
	    if (pets[i] != null) {
		pets[i].draw(positionX[i], positionY[i], delta);
	    }
	}
	for (int i = 0; i < cupcakes.size; i++) {
	    Cupcake cupcake = cupcakes.get(i);
	    cupcake.draw();
	}
    }
    
    public void drawUI() {
	if (!active)
	    return;
	
	m.drawTexture(highschool.powerbarBackR, 350, 25);
	// The fill width is scaled by power and starts at the left edge of the centred background.
	b.draw(highschool.powerbarR, 350 - a.w(highschool.powerbarR) / 2, 25 - a.h(highschool.powerbarR) / 2, a.w(highschool.powerbarR) * power,
		a.h(highschool.powerbarR));
	m.drawTexture(highschool.powerbarFrontR, 350, 25);
    }
    
    public void setPet(int _i, Pet _pet) {
	pets[_i] = _pet;
    }
    
    public void removePet(int _i) {
	pets[_i] = null;
    }
    
    public void start() {
	active = true;
	highschool.pet.setIdle();
	highschool.input.resetPointers();
	Gdx.input.setInputProcessor(null);
	
	// first free position in throwing order
	int i = 0, j = 0;
	// Walks positionOrder until it finds an empty slot; with slots 1 and 0 taken, j ends at 2 and
	// playerPos is 2.
	while (i < 4) {
	    if (pets[positionOrder[j]] != null) {
		i++;
		j++;
	    } else
		break;
	}
	playerPos = positionOrder[j];
	
	// Picks the unthrown cupcake standing at the player's slot as the one to throw.
	for (i = 0; i < cupcakes.size; i++) {
	    Cupcake cupcake = cupcakes.get(i);
	    if (playerPos == cupcake.index && !cupcake.thrown) {
		cupcakeToThrow = cupcake;
		break;
	    }
	}
	
	setPet(playerPos, highschool.pet);
    }
    
    public void throwFriendCupcake(int _index, int _angle, int _vx, int _vy) {
	// Throws every unthrown cupcake at that slot.
	for (Cupcake cupcake : cupcakes) {
	    if (cupcake.index == _index && !cupcake.thrown) {
		cupcake.throwFriendCupcake(_angle, _vx, _vy);
	    }
	}
    }
    
    /**
     * One cupcake tied to a slot index; it reads the outer game's delta, power, throwAngle and
     * target.
     */
    class Cupcake {
	Circle bounds = new Circle(0, 0, 1);
	boolean thrown;
	float prevX, prevY;
	float velX, velY;
	float angle;
	int index;
	int type;
	boolean landed;
	float countdownT;
	Cupcake(int _index) {
	    index = _index;
	    // Spawns 15 left of and 80 above the slot's pet position.
	    bounds.setPosition(positionX[index] - 15, positionY[index] + 80);
	    
	    type = MathUtils.random(2);
	    // Ground height, between 20 and 140, at which a descending cupcake lands.
	    tarY = MathUtils.random(20, 140);
	}
	
	void update() {
	    // A slot without a pet does nothing until its cupcake has been thrown.
	    if (pets[index] == null && !thrown)
		return;
	    
	    // The player's new cupcake fades in over 1 s; a thrown one that is not yet visible fades
	    // in three times faster.
	    if (!visible && alpha < 1 && index == playerPos) {
		alpha += delta;
		if (alpha > 1) {
		    visible = true;
		    alpha = 1;
		}
	    }
	    if (!visible && alpha < 1 && thrown) {
		alpha += delta * 3;
		if (alpha > 1) {
		    visible = true;
		    alpha = 1;
		}
	    }
	    
	    if (!thrown) {
		if (index == playerPos) {
		    angle = throwAngle;
		}
	    } else {
		if (!landed) {
		    bounds.x += delta * velX;
		    bounds.y += delta * velY;
		    // prevX and prevY are 0 only before the first flight step, so the angle follows the
		    // motion from the second step on.
		    if (prevX != 0 && prevY != 0)
			angle = MathUtils.atan2(bounds.y - prevY, bounds.x - prevX) * MathUtils.radiansToDegrees;
		    prevX = bounds.x;
		    prevY = bounds.y;
		    // Gravity of 300 units per second squared.
		    velY -= delta * 300;
		    
		    if (Intersector.overlaps(bounds, targetRect)) {
			landed = true;
			hitTarget = true;
			// Saves the hit height so the cupcake keeps moving with the swinging target.
			hitOffset = bounds.y - targetRect.y;
			if (active && playerPos == index)
			    g.playSound(highschool.splatS, .5f);
			
			if (index == playerPos) {
			    // Coins depend on distance from the target's centre: 40 gives 3, 20 gives 5 and 3
			    // gives 10.
			    float diff = Math.abs(bounds.y - (targetRect.y + targetRect.height / 2));
			    int coins = 3;
			    if (diff < 30)
				coins = 5;
			    if (diff < 5)
				coins = 10;
			    
			    countdownT = MathUtils.random(1f, 2f);
			    
			    highschool.coinManager.addCoins(coins, bounds.x, bounds.y);
			    g.addCoins(coins);
			    g.playSound(a.coinS);
			}
		    }
		    // Checks the ground only while falling, so a throw starting below tarY can still rise.
		    if (bounds.y < tarY && velY < 0) {
			if (active && playerPos == index)
			    g.playSound(highschool.splatS, .5f);
			landed = true;
			countdownT = MathUtils.random(3f, 6f);
		    }
		    // Past the left edge it lands and starts fading after .3 s.
		    if (bounds.x < -938) {
			if (active && playerPos == index)
			    g.playSound(highschool.splatS, .5f);
			landed = true;
			countdownT = .3f;
		    }
		} else {
		    if (landed) {
			countdownT -= delta;
			if (countdownT <= 0) {
			    // Fades at .5 alpha per second, about 2 s, before the outer update removes it.
			    alpha -= delta / 2f;
			}
			if (hitTarget)
			    bounds.y = targetRect.y + hitOffset;
		    }
		    
		}
	    }
	}
	
	void throwFriendCupcake(int _angle, int _vx, int _vy) {
	    thrown = true;
	    velX = _vx;
	    velY = _vy;
	    angle = _angle;
	    
	    // Queues a fresh cupcake at the same slot.
	    cupcakeToAdd.add(new Cupcake(index));
	}
	
	void throwCupcake() {
	    g.playSound(a.throwS[0]);
	    thrown = true;
	    // Player throw speed runs from 300 at power 0 to 600 at power 1.
	    velX = MathUtils.cosDeg(angle) * 600f * (.5f + power / 2);
	    velY = MathUtils.sinDeg(angle) * 600f * (.5f + power / 2);
	    
	    cupcakeToAdd.add(new Cupcake(index));
	}
	
	float hitOffset;
	boolean hitTarget;
	float tarY;
	float alpha;
	boolean visible;
	
	void draw() {
	    if (pets[index] == null && !thrown)
		return;
	    // The unthrown slot-3 cupcake is never drawn.
	    if (index == 3 && !thrown)
		return;
	    
	    b.setColor(1, 1, 1, alpha);
	    // Rotated by angle minus 90 degrees.
	    m.drawTexture(highschool.cupcakeR[type], bounds.x, bounds.y, 1, angle - 90);
	    b.setColor(Color.WHITE);
	}
    }
}
