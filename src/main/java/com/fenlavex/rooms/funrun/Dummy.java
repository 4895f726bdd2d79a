/*
 * Computer-controlled runner: a pet figure moved inside a bounds rectangle and collided against
 * the room's tile properties. A DummyController drives it through startMoving, stopMoving and
 * jump. update then applies gravity, horizontal motion with blocked-tile pushback, stun and damage
 * timers, and delayed powerup use. After damage the dummy falls for one second, then respawns at
 * its last Respawn object or at spawnLocation, and tells the controller whether to restart its
 * routine. setController must be called before any respawn, and loadParticles before a
 * speed-boosted draw.
 */
package com.fenlavex.rooms.funrun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.fenlavex.corgi.Game;
import com.fenlavex.corgi.Pet;
import com.fenlavex.rooms.funrun.objects.BananaPeel;
import com.fenlavex.rooms.funrun.objects.Duck;
import com.fenlavex.rooms.funrun.objects.Respawn;
import com.fenlavex.rooms.funrun.objects.Wellington;
import com.fenlavex.utils.BaseClass;
import com.fenlavex.utils.Colors;
import com.fenlavex.utils.shop.Prices;

public class Dummy extends BaseClass {

    DummyController controller;
    /**
     * Shared by every dummy: each constructor takes the current value as its index and then
     * increments it. Nothing in this class resets it.
     */
    static int instancesCreated;
    public int index;
    public Rectangle bounds;
    Vector2 spawnLocation;
    /**
     * Seconds left of the damage fall. While positive it blocks further damage and pauses the
     * controller; when it runs out the dummy respawns.
     */
    public float damagedT;

    public Respawn lastRespawn;
    public boolean movingRight;
    public boolean movingLeft;
    public float velY;
    Pet pet;

    /**
     * Crash cloud state: crashF advances every 0.1 s, and the cloud hides when crashF reaches 5.
     */
    public boolean crashCloud;
    public int crashF;
    public float crashT;
    public float crashX;
    public float crashY;

    public boolean onGround;
    public boolean inGoal;

    ParticleEffect speedTrail;
    public boolean speedBoost;
    /**
     * Direction saved when stunned or damaged, restored by resumeMovement once the stun ends.
     */
    boolean ccMovingRight;
    boolean ccMovingLeft;

    /**
     * Remaining stun time, plus the timer and frame of the stun icon animation.
     */
    public float ccDuration;
    public float ccT;
    public int ccFrame;

    /**
     * Direction held at the moment a Respawn was reached, reapplied when respawning there.
     */
    boolean respawnMovingRight;
    boolean respawnMovingLeft;

    String[] names;
    String name;
    /**
     * Absolute per-frame movement of the pet skeleton, used to aim the eyes and to detect standing
     * still.
     */
    public float deltaX;
    public float deltaY;
    public float prevSkelX;
    public float prevSkelY;
    /**
     * Grows while the skeleton doesn't move. Only startMoving resets it.
     */
    public float stoodStillT;
    /**
     * Selects the object thrown in usePowerup (0, 1 or 2); set to -1 after use.
     */
    public int currentPowerup;
    public float usePowerupT;
    public boolean lastMovedRight;

    FunRun room;

    /**
     * Takes the next index from the shared counter and builds a small idle pet with random looks
     * and mood 1. The dummy starts on the ground.
     */
    Dummy(Game game, FunRun room) {
        super(game);
        bounds = new Rectangle();
        spawnLocation = new Vector2();
        speedTrail = new ParticleEffect();
        names = new String[]{"Louie", "Claire", "Voy", "Moyz", "Harry", "Lollo", "Cevy", "Lenny", "Fred", "Tor", "Wery",
                "Bart", "Ally", "Betty", "Beatrice", "Amanda", "Adriana", "Flavia", "Silvana", "Sofia",
                "Frida", "Gomez", "Martinez", "Beatriz", "Paula", "Lucas", "Michelle"};
        this.room = room;
        index = instancesCreated;
        instancesCreated++;
        pet = new Pet(game, false);
        randomizeAppearence();
        pet.setIdle();
        pet.setSize(0.3f);
        pet.mood = 1;
        onGround = true;
    }

    /**
     * Clothing indices range over the shop price arrays and colors over the clothes palette. Shirt
     * and hat show 80% of the time, glasses 20% and beard 10%. Skin and pupils change only with
     * 20% and 15% chance, otherwise keeping the pet's values. The name is picked at random, so two
     * dummies can share one.
     */
    void randomizeAppearence() {
        pet.shirt = MathUtils.random(Prices.SHIRT.length - 1);
        pet.shirtColor = Colors.CLOTHES_COLORS[MathUtils.random(Colors.CLOTHES_COLORS.length - 1)];
        pet.shirtVisible = MathUtils.randomBoolean(0.8f);
        pet.hat = MathUtils.random(Prices.HAT.length - 1);
        pet.hatColor = Colors.CLOTHES_COLORS[MathUtils.random(Colors.CLOTHES_COLORS.length - 1)];
        pet.hatVisible = MathUtils.randomBoolean(0.8f);
        float prob = MathUtils.random();
        if (prob < 0.2f) pet.skin = MathUtils.random(Prices.SKIN.length - 1);
        prob = MathUtils.random();
        if (prob < 0.15f) pet.pupils = MathUtils.random(Prices.PUPILS.length - 1);
        pet.glasses = MathUtils.random(Prices.GLASSES.length - 1);
        pet.glassesVisible = MathUtils.randomBoolean(0.2f);
        pet.glassesColor = Colors.CLOTHES_COLORS[MathUtils.random(Colors.CLOTHES_COLORS.length - 1)];
        pet.beard = MathUtils.random(Prices.BEARD.length - 1);
        pet.beardVisible = MathUtils.randomBoolean(0.1f);
        pet.beardColor = Colors.CLOTHES_COLORS[MathUtils.random(Colors.CLOTHES_COLORS.length - 1)];
        pet.resetClothes();
        name = names[MathUtils.random(names.length - 1)];
    }

    public void setController(DummyController controller) {
        this.controller = controller;
    }

    /**
     * Clears flags and stun, damage and goal state for a new run. bounds, velY, currentPowerup and
     * usePowerupT are left as they were.
     */
    void reset() {
        pet.setIdle();
        ccFrame = 0;
        ccT = 0;
        damagedT = 0;
        ccDuration = 0;
        crashCloud = false;
        inGoal = false;
        speedBoost = false;
        movingLeft = false;
        movingRight = false;
        onGround = true;
        lastRespawn = null;
    }

    /**
     * Timers run before moveEyes and move, so a respawn or stun ending this frame takes effect in
     * the same frame's movement.
     */
    void update(float delta) {
        this.delta = delta;
        pet.setShadowActive(onGround);
        updateTimers();
        moveEyes();
        move();
    }

    void updateTimers() {
        // When the stun expires, the direction saved by setIncapacitated or damaged is restored.
        if (ccDuration > 0) {
            ccDuration -= delta;
            if (ccDuration <= 0) {
                resumeMovement();
            }
        }
        // These deltas come from the previous frame, because moveEyes updates them after this.
        if (deltaX == 0 && deltaY == 0) stoodStillT += delta;
        if (damagedT > 0) {
            damagedT -= delta;
            if (damagedT <= 0) respawnPlayer();
        }
        // The collected powerup fires on its own, 1–3 s after pickup.
        if (usePowerupT > 0) {
            usePowerupT -= delta;
            if (usePowerupT <= 0) usePowerup();
        }
    }

    /**
     * Spawns the object at the centre of bounds, tagged with this dummy's index. Wellington and
     * Duck also take the facing direction. Any other value spawns nothing, and the powerup is
     * cleared either way.
     */
    private void usePowerup() {
        switch (currentPowerup) {
            case 0:
                room.objects.add(new Wellington(room, bounds.x + bounds.width / 2, bounds.y + bounds.height / 2, index, lastMovedRight));
                break;
            case 1:
                room.objects.add(new BananaPeel(room, bounds.x + bounds.width / 2, bounds.y + bounds.height / 2, index));
                break;
            case 2:
                room.objects.add(new Duck(room, bounds.x + bounds.width / 2, bounds.y + bounds.height / 2, index, lastMovedRight));
                break;
        }
        currentPowerup = -1;
    }

    /**
     * Ignored once in the goal. lastMovedRight is kept even after stopMoving, to aim thrown
     * objects.
     */
    void startMoving(boolean right) {
        if (inGoal) return;
        stoodStillT = 0;
        lastMovedRight = right;
        movingRight = right;
        movingLeft = !right;
    }

    void stopMoving() {
        movingRight = false;
        movingLeft = false;
    }

    /**
     * Vertical motion runs before the goal check, so a finished dummy still falls and lands.
     * Horizontal speed is 260 px/s, or 320 with speedBoost, so at delta 0.016 the step is 4.16 or
     * 5.12 px.
     */
    void move() {
        moveVertically();
        if (inGoal) return;
        float dst = delta * (speedBoost ? 320f : 260f);
        if (movingLeft) {
            bounds.x -= dst;
            // The left edge is clamped to the camera's minimum x before tile tests.
            bounds.x = Math.max(bounds.x, room.camHandler.minX);
            //If the dummy intersects with a blocked tile
            if (room.th.tileContainsProperty(bounds.x, bounds.y, "blocked")
                    || room.th.tileContainsProperty(bounds.x, bounds.y + bounds.getHeight() / 2, "blocked")
                    || room.th.tileContainsProperty(bounds.x, bounds.y + bounds.getHeight(), "blocked")) {
                // The left edge snaps to the start of the tile column after the blocked one,
                // pushing the dummy out of the wall.
                bounds.x = (room.th.getTileXFromPosX(bounds.x) + 1) * room.groundLayer.getTileWidth();
            }
        } else if (movingRight) {
            bounds.x += dst;
            // Keeps the right edge within the camera's maximum x.
            bounds.x = Math.min(bounds.x, room.camHandler.maxX - bounds.width);
            float wPos = bounds.x + bounds.width;
            //If the dummy intersects with a blocked tile
            if (room.th.tileContainsProperty(wPos, bounds.y, "blocked")
                    || room.th.tileContainsProperty(wPos, bounds.y + bounds.getHeight() / 2, "blocked")
                    || room.th.tileContainsProperty(wPos, bounds.y + bounds.getHeight(), "blocked")) {
                // The right edge snaps to the left boundary of the blocked column.
                bounds.x = room.th.getTileXFromPosX(wPos) * room.groundLayer.getTileWidth() - bounds.width;
            }
        }
        //ANIMATION
        if (movingRight || movingLeft) {
            // Walk and idle animations are set only when grounded and no jump animation is
            // playing, so jumps play to the end.
            if (!pet.isAnimationTypeActive(Pet.jumpingAnimations) && onGround) {
                pet.setAnimation("walk", 0, true);
            }
        } else {
            if (!pet.isAnimationTypeActive(Pet.jumpingAnimations) && onGround)
                pet.setAnimation("idle0", true);
        }
    }

    private void moveEyes() {
        // The eyes look along the skeleton's motion, and the distance moved times 3.2 sets how far
        // they shift.
        float angle = MathUtils.atan2(pet.spine.getY() - prevSkelY, pet.spine.getX() - prevSkelX) * MathUtils.radiansToDegrees;
        deltaX = Math.abs(pet.spine.getX() - prevSkelX);
        deltaY = Math.abs(pet.spine.getY() - prevSkelY);
        // After more than 2 s standing still, the eyes wander instead.
        if (stoodStillT > 2) {
            pet.moveEyesRandomly(delta);
        } else {
            pet.moveEyes(angle, (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY) * 3.2f);
        }
        prevSkelX = pet.spine.getX();
        prevSkelY = pet.spine.getY();
    }

    /**
     * Gravity of delta*1500 is added only while velY is above -500, capping the fall near -500.
     * onGround is cleared every frame and set again only on landing.
     */
    void moveVertically() {
        if (velY > -500) velY -= delta * 60f * 25;
        bounds.y += delta * velY;
        onGround = false;
        // Falling tests the bottom edge against both solid and one-way tiles, and lands the dummy
        // on top of the tile row containing that edge.
        if (velY <= 0) {
            if (tileCollision(bounds, bounds.y, "blocked")
                    || tileCollision(bounds, bounds.y, "topBlocked")) {
                bounds.y = room.th.getTileYFromPosY(bounds.y) * room.groundLayer.getTileHeight() + room.groundLayer.getTileHeight();
                velY = 0;
                onGround = true;
            }
        } else {
            if (tileCollision(bounds, bounds.y + bounds.height, "blocked")) {
                bounds.y = room.th.getTileYFromPosY(bounds.y + bounds.height) * room.groundLayer.getTileHeight() - bounds.getHeight() - 1;
                velY = 0;
            } else if (tileCollision(bounds, bounds.y + bounds.height - 35, "topBlocked")) {
                bounds.y = room.th.getTileYFromPosY(bounds.y + bounds.height) * room.groundLayer.getTileHeight() - bounds.getHeight() + 35 - 1;
                velY = 0;
            }
        }
    }

    /**
     * Samples three points at height newY: 1 px inside the left edge, the centre, and 1 px inside
     * the right edge.
     */
    boolean tileCollision(Rectangle rect, float newY, String property) {
        return room.th.tileContainsProperty(rect.x + 1, newY, property)
                || room.th.tileContainsProperty(rect.x + rect.width / 2, newY, property)
                || room.th.tileContainsProperty(rect.x + rect.width - 1, newY, property);
    }

    /**
     * Not limited to onGround: only a velY above 500 rejects the jump, so a mid-air jump resets
     * velY to 500.
     */
    public void jump() {
        if (velY > 500) return;
        onGround = false;
        velY = 500;
        pet.setAnimation("jump", 4, false);
    }

    /**
     * The pet is drawn centred on bounds, 5 px below its bottom. The name is centred in a 300 px
     * box on the skeleton x, 140 px above bounds.y, at font scale 0.4.
     */
    void draw() {
        if (speedBoost) {
            speedTrail.setPosition(bounds.x + bounds.width / 2, bounds.y + 3);
            speedTrail.draw(b, delta);
        }
        pet.draw(bounds.x + bounds.width / 2, bounds.y - 5, delta);
        renderCCAnimation();
        drawCrashCloud();
        if (name != null) {
            a.font.setColor(Color.WHITE);
            a.font.getData().setScale(0.4f);
            a.font.draw(b, name, pet.spine.getX() - 150, 35f * 4 + bounds.y, 300, 1, true);
        }
    }

    /**
     * While stunned, cycles through room.stunnedR every 0.12 s, 120 px above bounds.y, wrapping to
     * frame 0.
     */
    private void renderCCAnimation() {
        if (ccDuration > 0) {
            ccT += delta;
            if (ccT > 0.12f) {
                ccT = 0;
                ccFrame++;
                if (ccFrame > room.stunnedR.length - 1) ccFrame = 0;
            }
            m.drawTexture(room.stunnedR[ccFrame], bounds.x + bounds.width / 2, 30f * 4 + bounds.y);
        }
    }

    /**
     * Shows frames 0–4 of room.crashR for 0.1 s each, so that array needs at least five frames.
     */
    private void drawCrashCloud() {
        if (crashCloud) {
            m.drawTexture(room.crashR[crashF], crashX, crashY, 0.8f, 0);
            crashT += delta;
            if (crashT > 0.1f) {
                crashT = 0;
                crashF++;
                if (crashF == 5) crashCloud = false;
            }
        }
    }

    /**
     * The controller is told first. With no Respawn reached, it restarts its routine and the dummy
     * returns to spawnLocation; otherwise it rewinds to the checkpoint and the saved direction is
     * reapplied.
     */
    public void respawnPlayer() {
        controller.onDummyRespawn(lastRespawn == null);
        if (lastRespawn == null) {
            bounds.setPosition(spawnLocation.x - bounds.width / 2, spawnLocation.y);
        } else {
            bounds.setPosition(lastRespawn.bounds.x - bounds.width / 2, lastRespawn.bounds.y);
            movingRight = respawnMovingRight;
            movingLeft = respawnMovingLeft;
        }
        onGround = true;
    }

    /**
     * Each finishing dummy lowers room.goal.value by 50 when a goal exists.
     */
    public void setInGoal() {
        stopMoving();
        inGoal = true;
        if (room.goal != null) room.goal.value -= 50;
        pet.spine.setAnimation("dance_idle", true);
    }

    /**
     * Hits during the 1 s fall are ignored. The current direction is saved before movement stops.
     */
    public void damaged() {
        if (damagedT > 0) return;
        ccMovingLeft = movingLeft;
        ccMovingRight = movingRight;
        stopMoving();
        damagedT = 1;
        pet.spine.setAnimation("timber_fall", true);
    }

    /**
     * Unlike damaged, this can be applied at any time, and the given duration replaces any
     * remaining stun.
     */
    public void setIncapacitated(float duration) {
        ccMovingRight = movingRight;
        ccMovingLeft = movingLeft;
        stopMoving();
        ccDuration = duration;
        pet.spine.setAnimation("timber_fall", true);
    }

    /**
     * Picks a random type 0–2 and a delay of 1–3 s. A second pickup before use replaces both.
     */
    public void collectedPowerup() {
        currentPowerup = MathUtils.random(2);
        usePowerupT = MathUtils.random(1f, 3f);
    }

    private void resumeMovement() {
        movingRight = ccMovingRight;
        movingLeft = ccMovingLeft;
    }

    public void showCrashCloud(float x, float y) {
        crashX = x;
        crashY = y;
        crashCloud = true;
        crashT = 0;
        crashF = 0;
    }

    /**
     * Loads the effect file, taking its images from the particles folder.
     */
    public void loadParticles() {
        speedTrail.load(Gdx.files.internal("particles/speedTrail"), Gdx.files.internal("particles"));
    }

    /**
     * Records the checkpoint and the current direction, so respawning there continues the same
     * way.
     */
    public void setRespawn(Respawn respawn) {
        this.lastRespawn = respawn;
        respawnMovingRight = movingRight;
        respawnMovingLeft = movingLeft;
    }

}
