/*
 * Controls the runner in the race room. Each frame, update reads the room's left and right input
 * and moves the rectangle bounds sideways. It then applies gravity and a double jump, and pushes
 * bounds out of tiles tagged "blocked" or "topBlocked", which TiledHelper looks up. Timers drive
 * respawn after damage, the stun animation, the speed boost and a spinning powerup roulette. draw
 * renders the pet at the bottom centre of bounds and then overlays the speed trail, the stun stars
 * and the crash cloud. The constructor does not set pet, so pet has to be assigned before update
 * or draw runs.
 */
package com.fenlavex.rooms.funrun;

import com.badlogic.gdx.Gdx;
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

public class Player extends BaseClass{
    TiledHelper th;
    Pet pet;
    Vector2 spawnLocation;
    public Rectangle bounds;

    /**
     * Timers in seconds. cyclePowerT is the time left on the roulette and cyclePeriodT steps it
     * every .12 s. speedT is the boost time left, damagedT the delay before respawn, and crashT
     * the crash cloud frame timer.
     */
    public float cyclePeriodT, cyclePowerT, speedT, damagedT, crashT;
    public float crashX, crashY;
    public int index;
    public boolean movementDisabled, lastMovedRight, onGround, speedBoost, crashCloud, jumping, inGoal;
    /**
     * velY is vertical velocity in units per second, positive upward. ccDuration is the stun time
     * left and ccT the stun animation frame timer.
     */
    public float velY,
            playerSpeed,
            ccDuration, ccT;
    /**
     * -1 means no powerup is held; values 0 to 3 choose the item that usePowerup spawns.
     */
    public int currentPowerup;
    public float playerDeltaX, playerDeltaY, prevSkelX, prevSkelY;
    public float gameTimer;
    public float moveEyesRandomlyCD;
    public Respawn lastRespawn;
    /**
     * timesJumped counts jumps since the last landing; jump refuses a third.
     */
    int timesJumped, ccFrame, crashF;
    ParticleEffect speedTrail;
    FunRun room;
    public float danceT;

    public Player(Game g, FunRun r, TiledHelper th){
        super(g);
        spawnLocation = new Vector2();
        speedTrail = new ParticleEffect();
        bounds = new Rectangle();
        this.room = r;
        this.th = th;
    }

    public void update(float delta) {
        // delta has to be stored first because every step below reads this field.
        this.delta = delta;  //Update delta

        //Sync these values
        pet.setShadowActive(onGround);

        moveEyes();
        updateGoalDance();
        updatePowerups();
        // updateMovement always ends in moveVertically, so gravity and landing still apply while
        // movement is disabled.
        updateMovement();
        updateTimers();
    }

    private void updateGoalDance() {
        if(inGoal){
            danceT += delta;
            // Every 2.5 s in the goal a random dance plays. MathUtils.random(3) is inclusive, so
            // the names run from dance0 to dance3, and dance_idle is queued to loop afterwards.
            if(danceT > 2.5f){
                danceT = 0;
                pet.spine.setAnimation("dance" + MathUtils.random(3), false);
                pet.spine.addAnimation("dance_idle", true);
            }
        }
    }

    public void draw(){
        drawSpeedTrail();
        pet.draw(bounds.x + bounds.width / 2.0f, bounds.y - 5.0f, delta);
        renderCCAnimation();
        drawCrashCloud();
    }

    private void renderCCAnimation() {
        if(ccDuration > 0){
            // Advances the stun frame every .12 s and wraps to 0 after the last entry of stunnedR.
            if((ccT += delta) > .12f){
                ccT = 0;
                ccFrame++;
                if(ccFrame > room.stunnedR.length - 1)
                    ccFrame = 0;
            }

            m.drawTexture(room.stunnedR[ccFrame], bounds.x + bounds.width / 2.0f, bounds.y + 120.0f);
        }
    }

    private void drawCrashCloud() {
        if(crashCloud){
            m.drawTexture(room.crashR[crashF], crashX, crashY, .8f, 0);
            // The frame is drawn before the timer advances. After five .1 s ticks crashF reaches 5
            // and the cloud hides, so frames 0 to 4 show for about half a second.
            if((crashT += delta) > .1f){
                crashT = 0;
                crashF++;
                if (crashF == 5)
                    crashCloud = false;
            }
        }
    }

    private void drawSpeedTrail() {
        if(speedBoost && !movementDisabled){
            speedTrail.setPosition(bounds.x + bounds.width / 2.0f, bounds.y + 3.0f);
            speedTrail.draw(b, delta);
        }
    }

    void moveVertically(){
        // Gravity is 25 × 60 = 1500 units/s². It is applied only while velY is above -500, so a
        // 500 jump peaks after about a third of a second and the fall speed stops growing near
        // -500.
        float verticalS = 25;
        if(velY > -500)
            velY -= delta * 60 * verticalS;

        // Position moves before the collision check so verticalCollision can snap it back out of a
        // tile.
        bounds.y += velY * delta;  //Apply yvelocity

        verticalCollision();
    }

     boolean jumpingAnimation(){
        return pet.isAnimationTypeActive(Pet.jumpingAnimations);
    }

    void jump(){
        if(timesJumped >= 2 || velY > 500)
            return;

        // Walking off a ledge counts as the first jump, so only one air jump is left.
        if(timesJumped == 0 && !onGround) timesJumped++;

        // Logs a jump event into room.inputEvent, stamped with gameTimer.
        room.inputEvent.add(new InputEvent(3, gameTimer));

        pet.setAnimation("jump", 4, false);
        jumping = true;
        onGround = false;
        g.playSound(room.jumpS, .4f);
        // Both jumps set velY to 500 rather than adding to it, so a second jump resets the rise.
        velY = 500;
        timesJumped++;
    }

    public void playerOnGround(){
        onGround = true;
        jumping = false;
        // Clearing the count gives back both jumps.
        timesJumped = 0;
        velY = 0;
    }


    void updateMovement(){
        playerSpeed = (speedBoost) ? 320 : 260;
        boolean w = false;  //Walking
        // A held right pointer wins when both pointers are active.
        if(room.input.rightPointer > -1) { moveRight();w = true;}
        else if(room.input.leftPointer > -1) {moveLeft(); w=true;}
        // Idle starts only when the player is not walking, has no jump animation playing and can
        // move.
        if (!w && !jumpingAnimation() && !movementDisabled) pet.setAnimation("idle0", true);  //Start idling

        moveVertically();
    }

    void moveLeft(){
        if(!jumping)pet.setAnimation("walk", true);  //Start walking

        // bounds moves first, then checkLeftSideCollision pushes it out of any wall it entered.
        bounds.x -= delta * playerSpeed;  //Go left
        lastMovedRight = false;

        room.input.buttons.get(0).onPressedButton();

        checkLeftSideCollision();
    }

    void moveRight(){
        if(!jumping)pet.setAnimation("walk", true);  //Start walking

        room.input.buttons.get(1).onPressedButton();

        bounds.x += delta * playerSpeed;  //Go right
        lastMovedRight = true;

        checkRightSideCollision();
    }

     boolean horizontalTileCollision(Rectangle bounds, float nextX, String property){
        // Samples the edge at the bottom, middle and top. For a height of 80 at y = 100 the
        // samples are y = 100, 140 and 180.
        boolean bottomCenter = th.tileContainsProperty(nextX, bounds.y, property);
        boolean mCenter = th.tileContainsProperty(nextX, bounds.y + bounds.height / 2.0f, property);
        boolean tCenter = th.tileContainsProperty(nextX, bounds.y + bounds.height, property);

        return bottomCenter || mCenter || tCenter;
    }

    //Move to nearest wall boundary if colliding
    void checkLeftSideCollision(){
        float nextX = bounds.x;

        // A topBlocked tile blocks sideways movement only while the player's top is above that
        // tile's vertical centre. With tile height 64 and row 3 the centre is 224: a top at 230 is
        // stopped, and a top at 220 slips underneath.
        if(horizontalTileCollision(bounds, nextX, "blocked") ||  //Left side is colliding with a wall
                (horizontalTileCollision(bounds, nextX, "topBlocked") && bounds.y + bounds.height > getTopBlockedCenterY(bounds, nextX)))  //Bottom left is hitting platform
            bounds.x = (th.getTileXFromPosX(nextX) + 1) * room.groundLayer.getTileWidth();  //Place player on the right pixel of the wall

        if(bounds.x < 0)  //Make sure player stays inside of the map
            bounds.x = 0;
    }


    /**
     * Checks bottom, middle and top in that order and uses the first topBlocked hit. It returns 0
     * when none is found, which cannot happen after the && guard in the callers.
     */
    private float getTopBlockedCenterY(Rectangle bounds, float nextX) {
        int y;

        float tH = room.groundLayer.getTileHeight();

        //See which y pos is active
        if(th.tileContainsProperty(nextX, bounds.y, "topBlocked"))
            y = th.getTileYFromPosY(bounds.y);
        else if(th.tileContainsProperty(nextX, bounds.y + bounds.height / 2.0f, "topBlocked"))
            y = th.getTileYFromPosY(bounds.y + bounds.height / 2.0f);
        else if(th.tileContainsProperty(nextX, bounds.y + bounds.height, "topBlocked"))
            y = th.getTileYFromPosY(bounds.y + bounds.height);
        else
            return 0;

        // Row 3 with tile height 64 gives 64 × 3 + 32 = 224.
        return tH * y + tH / 2.0f;  //Go to center on y Tile
    }

    void checkRightSideCollision(){
        float nextX = bounds.x + bounds.width;

        if(horizontalTileCollision(bounds, nextX, "blocked") ||  //Right side is colliding with a wall
                ((horizontalTileCollision(bounds, nextX, "topBlocked") && bounds.y + bounds.height > getTopBlockedCenterY(bounds, nextX))))  //Bottom right is hitting platform
            bounds.x = th.getTileXFromPosX(nextX) * room.groundLayer.getTileWidth() - bounds.width; //Place player on left pixel of wall

        // Clamps to the map width in pixels, which is the column count times the tile width.
        if(bounds.x > room.groundLayer.getWidth() * room.groundLayer.getTileWidth() - bounds.width)  //Make sure player stays on map
            bounds.x = room.groundLayer.getWidth() * room.groundLayer.getTileWidth() - bounds.width;
    }

    void verticalCollision(){
        // Cleared every frame; only a landing or the map floor sets it again.
        onGround = false;

        if(velY <= 0) {  //Check fall
            // When falling or at rest, any blocked or topBlocked tile under the bottom samples
            // lifts bounds to the top of that tile row.
            if(verticalTileCollision(bounds, bounds.y, "blocked") || verticalTileCollision(bounds, bounds.y, "topBlocked")) {
                //Bottom is touching a platform
                bounds.y = room.th.getTileYFromPosY(bounds.y) * room.groundLayer.getTileHeight() + room.groundLayer.getTileHeight();  //Go to the top pixel of the platform
                playerOnGround();
            }
        }else if(verticalTileCollision(bounds, bounds.y + bounds.height, "blocked")){
            // A head hitting a blocked tile places bounds one unit below that row and cancels the
            // rise.
            bounds.y = room.th.getTileYFromPosY(bounds.y + bounds.height) * room.groundLayer.getTileHeight() - bounds.getHeight() - 1;
            velY = 0;
        }else if(verticalTileCollision(bounds, bounds.y + bounds.height - 35, "topBlocked")){
            bounds.y = room.th.getTileYFromPosY(bounds.y + bounds.height) * room.groundLayer.getTileHeight() - bounds.getHeight() + 35 - 1;
            velY = 0;
        }

        // The bottom of the map acts as ground.
        if(bounds.y < 0){  //If below game
            playerOnGround();  //We are on "ground"
            bounds.y = 0;
        }
    }

     boolean verticalTileCollision(Rectangle bounds, float nextY, String property){
        // Side samples are inset by one unit so a wall touching the side does not count as floor
        // or ceiling.
        boolean left = th.tileContainsProperty(bounds.x + 1, nextY, property);
        boolean mid = th.tileContainsProperty(bounds.x + bounds.width / 2.0f, nextY, property);
        boolean right = th.tileContainsProperty(bounds.x + bounds.width - 1, nextY, property);

        return left || mid || right;
    }

    private void updateTimers() {
        // The race clock runs only once the start countdown has reached zero.
        if(room.startCountdown <= 0)
            gameTimer += delta;

        if(damagedT > 0){
            damagedT -= delta;
            if(damagedT <= 0){
                // Respawning also re-enables movement, which damaged had disabled.
                respawnPlayer();
            }
        }

        if (ccDuration > 0) {
            ccDuration -= delta;
            if (ccDuration <= 0) {
                enableMovement();
            }
        }
        //Update modifiers
        if(speedT > 0){
            speedT -= delta;
            if(speedT <= 0){
                speedBoost = false;
            }
        }
    }

    private void updatePowerups() {
        if(cyclePowerT > 0){
            cyclePowerT -= delta;
            // While cyclePowerT runs, the held index steps 0, 1, 2, 3, 0 every .12 s. A roll of 3
            // s gives about 25 steps, and the last index shown becomes the powerup.
            if((cyclePeriodT += delta) >= .12f){
                cyclePeriodT = 0;
                currentPowerup++;
                if(currentPowerup > 3) currentPowerup = 0;
            }
        }
    }

    public void usePowerup(){

        // Ignored when nothing is held or the roulette is still spinning.
        if(currentPowerup == -1 || cyclePowerT > 0) return;

        switch (currentPowerup){
            case 3:
                g.playSound(room.duckS);
                // Items spawn at the centre of bounds. Duck and Wellington take the facing
                // direction; BananaPeel does not.
                room.objects.add(new Duck(room, bounds.x + bounds.width / 2.0f, bounds.y + bounds.height / 2.0f, 99, lastMovedRight));
                break;
            case 2:
                g.playSound(room.speedS);
                speedTrail.reset();
                speedBoost = true;
                speedT = 5;
                break;
            case 1:
                g.playSound(room.wellingtonS);
                room.objects.add(new BananaPeel(room, bounds.x + bounds.width / 2.0f, bounds.y + bounds.height / 2.0f, 99));
                break;
            case 0:
                g.playSound(room.wellingtonS);
                room.objects.add(new Wellington(room, bounds.x + bounds.width / 2.0f, bounds.y + bounds.height / 2.0f, 99, lastMovedRight));
                break;
        }

        // Every use consumes the powerup.
        currentPowerup = -1;
    }

    public void collectedPowerup(){
        // Ignored once an index is set. A second pickup within the first .12 s of the roulette
        // therefore just rerolls its duration.
        if(currentPowerup >= 0) return;

        g.playSound(a.menuButtonS);
        cyclePowerT = MathUtils.random(2.7f, 3.5f);
    }

    public void loadParticles(){
        speedTrail.load(Gdx.files.internal("particles/speedTrail"), Gdx.files.internal("particles"));
    }

    public void reset() {
        // Leaves movement disabled and clears lastRespawn, so the next respawn uses spawnLocation.
        pet.setSize(.3f);
        pet.setIdle();
        disableMovement();
        lastRespawn = null;
        speedBoost = false;
        gameTimer = 0;
        damagedT = 0;
        cyclePowerT = 0;
        cyclePeriodT = 0;
        currentPowerup = -1;
        inGoal = false;
    }

    public void respawnPlayer() {
        enableMovement();
        // Centres bounds horizontally on the spawn point and puts its bottom at the point's y.
        if(lastRespawn == null)
            bounds.setPosition(spawnLocation.x - bounds.width / 2.0f, spawnLocation.y);
        else
            bounds.setPosition(lastRespawn.bounds.x - bounds.width / 2.0f, lastRespawn.bounds.y);
        playerOnGround();
    }

    void moveEyes(){

        // The eye-wander countdown runs only while idling on the ground. Any other state resets it
        // to .5 s, so wandering begins after half a second of idling.
        if(pet.isAnimationActive("idle0") && onGround)
            moveEyesRandomlyCD -= delta;
        else
            moveEyesRandomlyCD = .5f;

        if(moveEyesRandomlyCD < 0){
            pet.moveEyesRandomly(delta);
        }
        else{
            // Otherwise the eyes point along the skeleton's movement since the last frame, with an
            // offset of the distance moved times 3.2.
            float angle = MathUtils.atan2(pet.spine.getSkel().getY() - prevSkelY, pet.spine.getSkel().getX() - prevSkelX) * MathUtils.radDeg;

            playerDeltaX = Math.abs(pet.spine.getSkel().getX() - prevSkelX);
            playerDeltaY = Math.abs(pet.spine.getSkel().getY() - prevSkelY);
            pet.moveEyes(angle, (float) Math.sqrt(playerDeltaX * playerDeltaX + playerDeltaY * playerDeltaY) * 3.2f);

            // Stored so the next frame can measure its movement.
            prevSkelX = pet.spine.getSkel().getX();
            prevSkelY = pet.spine.getSkel().getY();
        }
    }

    public void incapacitate(float stunnedD){
        disableMovement();
        // updateTimers counts this down and re-enables movement when it ends.
        ccDuration = stunnedD;
        pet.spine.setAnimation("timber_fall", true);
    }

    public void showCrashCloud(float x, float y){
        crashX = x;
        crashY = y;
        crashCloud = true;
        crashT = 0;
        crashF = 0;
    }

    public void damaged(){
        // Ignored while a hit is pending, so repeated hits neither stack nor extend the one-second
        // delay.
        if(damagedT > 0) return;
        disableMovement();

        g.playSound(room.hitS);
        damagedT = 1;
        pet.spine.setAnimation("timber_fall", true);
    }

    public void enableMovement() {
        room.input.enable();
        movementDisabled = false;
    }

    public void disableMovement(){
        movementDisabled = true;
        room.input.disable();
    }

    public void victory(){
        disableMovement();
        pet.spine.setAnimation("dance_idle", true);
        inGoal = true;
        // Sets the room's restart timer to 5 while the goal dance plays.
        room.restartT = 5;
    }
}
