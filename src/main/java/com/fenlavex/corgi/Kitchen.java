/*
 * Runs the kitchen room of the pet game: it draws the room, feeds the pet from a stack of owned
 * food, and runs a fridge shop overlay where food is bought with coins. update() is called each
 * frame and copies pointer state from m before running the swipe, food, ghost, random-event and
 * mini-pet steps. Opening the fridge is two tweens in sequence: fridgeShopTween slides the overlay
 * in, then shelfTween brings the shelves in and installs the GestureDetector; closing runs them in
 * reverse and hands input back to the main room. The food list is saved to prefs as
 * "index,category,quantity" strings.
 */
package com.fenlavex.corgi;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.fenlavex.interfaces.DragableListener;
import com.fenlavex.interfaces.SpineListener;
import com.fenlavex.interfaces.VoiceListener;
import com.fenlavex.utils.Assets;
import com.fenlavex.utils.BaseClass;
import com.fenlavex.utils.Colors;
import com.fenlavex.utils.DragableObject;
import com.fenlavex.utils.Ghost;
import com.fenlavex.utils.SpineObject;
import com.fenlavex.utils.Tools;
import com.fenlavex.utils.Tweenable;
import com.fenlavex.utils.VoiceRecorder;
import com.fenlavex.utils.shop.Prices;

public class Kitchen extends BaseClass{

    /**
     * Category values used as the first index into a.foodR through Food.category; getFoodQuantity
     * counts only FRIDGE entries.
     */
    public static final int FRIDGE = 0, PASTRY = 1;

    //Food indices that play a slurping sound when eaten
    final static int LIQUID [] = {13,14};
    /**
     * Flipped only in the overlay tween's completion callback, so while the overlay slides it
     * still holds the old state.
     */
    public boolean fridgeOpen;
    /**
     * Set on entry to toggleFridge and cleared in the same tween callback, so repeated taps or
     * back presses during the slide are ignored.
     */
    private boolean fridgeTweening;
    /**
     * Flipped only when a shelf tween completes; closing the fridge, swiping and buying all
     * require it.
     */
    private boolean shelvesInPlace;
    /**
     * Seconds until the mini pet plays a random special animation; reset to a whole number from 15
     * to 30.
     */
    float miniPetSpecialT = 15;

    /**
     * Each Tweenable's x is animated by the tween manager and read in drawing as a 0 to 1 progress
     * value.
     */
    Tweenable
            foodArrow = new Tweenable(),
            fridgeShopTween = new Tweenable(),
            shelfTween = new Tweenable(),
            fridgeTween = new Tweenable(),
            windowTween = new Tweenable();

    /**
     * The entry of food shown on the plate; currentFoodIndex is its position and setFood wraps it
     * back into range.
     */
    Food currentFood;
    int currentFoodIndex;
    /**
     * Scroll amount applied each frame by updateSwipe, set by a fling and decayed to a stop.
     */
    float flingVel;
    /**
     * Seconds of chewing left; while above zero stat 0 rises each frame.
     */
    float chewDuration;
    /**
     * Upward scroll offset of the fridge rows in world units, kept within range by updateSwipe.
     */
    float menuPos;
    Array<Food> food = new Array<Food>();
    Array<Ghost> ghosts = new Array<Ghost>();
    Circle mouthCircle = new Circle();
    ParticleEffect fridgeSmoke = new ParticleEffect(), fridgeRightSmoke = new ParticleEffect(), fridgeLeftSmoke = new ParticleEffect();


    /**
     * Hit areas in the same world coordinates as the x and y copied from m each frame.
     */
    Circle cookingBounds = new Circle(422, 513, 40);
    Rectangle openFridgeBounds = new Rectangle(0,261,175,282);
    Circle closeFridgeBounds = new Circle(240,574,40);
    Rectangle windowBounds = new Rectangle(210, 513, 176, 176);
    Circle micBounds = new Circle(408, 297, 35);
    Rectangle fridgeWindowBounds = new Rectangle(93, 216, 295, 324);

    /**
     * Plate hit area; the arrow circles sit arrowGap units to either side of its centre.
     */
    Circle foodCircle = new Circle(240, 163, 45);
    float arrowGap = 95;
    Circle nextFoodCircle = new Circle(240+arrowGap, 167, 35);
    Circle prevFoodCircle = new Circle(240-arrowGap, 167, 35);
    Circle miniPetBounds = new Circle(71, 215, 30);
    /**
     * Special mini-pet animations, one picked at random when miniPetSpecialT runs out.
     */
    String [] ANIMS = {"Singing_01", "Serving_broccoli", "Serving_turkey", "Whistling", "Rocking_horse" };

    VoiceRecorder voiceRecorder;
    SpineObject spineMic, miniPet;
    GestureDetector detector;
    public DragableObject dragableFood;

    public Kitchen(Game game) {
        super(game);

        // Voice recorder and microphone
        if (communicator.getAPI() != 21) {
            voiceRecorder = new VoiceRecorder(game);
            voiceRecorder.setListener(voiceListener);
            spineMic = new SpineObject(game, a.micD, "idle");
        }

        miniPet = new SpineObject(game, a.miniPetD, "Idle_01");
        miniPet.setSkin("Pink_mini_Chef");
        miniPet.setSize(0.9f);
        miniPet.setFlipX(true);
        // Maps named Spine events to sounds; any other event name plays nothing.
        miniPet.setListener(new SpineListener() {
            @Override
            public void onEvent(String event) {
                if (event.equals("wow"))
                    game.playSound(a.wowS);
                else if (event.equals("sing"))
                    game.playSound(a.singS);
                else if (event.equals("poke"))
                    game.playSound(a.pokeS);
                else if (event.equals("wie"))
                    game.playSound(a.wieS);
            }
        });


        // Built here, but only installed as the input processor once the fridge shelves finish
        // sliding in.
        detector = new GestureDetector(adapter);

        dragableFood = new DragableObject(game);
        dragableFood.setListener(dragFoodListener);
        // Places the draggable food on the plate before the first frame is drawn.
        fixFoodOrigin();

        // Each effect loads its definition and images from internal files, sits at a fixed
        // position, and is restarted by setupFridge.
        fridgeSmoke.load(Gdx.files.internal("particles/fridgeSmoke"), Gdx.files.internal("particles"));
        fridgeSmoke.setPosition(240, 210);
        fridgeRightSmoke.load(Gdx.files.internal("particles/fridgeRightSmoke"), Gdx.files.internal("particles"));
        fridgeRightSmoke.setPosition(398, 390);
        fridgeLeftSmoke.load(Gdx.files.internal("particles/fridgeLeftSmoke"), Gdx.files.internal("particles"));
        fridgeLeftSmoke.setPosition(82, 390);
    }

    public void update(float delta){
        // Pointer state is copied first because every later step reads these fields rather than m.
        this.delta = delta;
        justTouched = m.justTouched;
        isTouched = m.isTouched;
        x = m.x;
        y = m.y;

        if(communicator.getAPI() != 21) {
            spineMic.update(delta);
            voiceRecorder.update(delta);
        }

        updateSwipe();
        updateFood();
        updateGhost();
        updateRandomEvents();
        updateMiniPet();

        // backInputT on g debounces the back key for 0.5 s; the timer resets even when the fridge
        // is not open, but only a fully open fridge with shelves in place is closed.
        if (Gdx.input.isKeyPressed(Input.Keys.BACK)) {
            if (g.backInputT < 0) {
                g.backInputT = 0.5f;
                if (fridgeOpen && shelvesInPlace)
                    toggleFridge();
            }
        }

        // The close circle is ignored while the shelves are still moving.
        if(justTouched && fridgeOpen && closeFridgeBounds.contains(x, y) && shelvesInPlace){
            toggleFridge();
        }
    }

    /**
     * Counts down to a special animation and queues Idle_01 to loop after it;
     * random(ANIMS.length-1) is inclusive, so any of the five names can be picked.
     */
    private void updateMiniPet() {
        miniPet.update(delta);

        miniPetSpecialT -= delta;
        if(miniPetSpecialT <= 0)
        {
            miniPetSpecialT = MathUtils.random(15,30);
            miniPet.setAnimation(ANIMS[MathUtils.random(ANIMS.length-1)], false);
            miniPet.addAnimation("Idle_01", true);
        }
    }

    /**
     * Uses the main room's shared timer: when it has run out during a kitchen update, the event is
     * given to the kitchen, a new 35 to 60 s wait is set, and a random event animation starts
     * once.
     */
    private void updateRandomEvents() {
        if(g.mainRoom.randomEventT <= 0)
        {
            g.mainRoom.randomEventT = MathUtils.random(35, 60);
            g.mainRoom.roomWithEvent = MainRoom.KITCHEN;

            int idx = MathUtils.random(MainRoom.EVENT_NAMES.length-1);
            g.mainRoom.randomEvent.clearAnimations();
            g.mainRoom.randomEvent.setAnimation(MainRoom.EVENT_NAMES[idx], false);
        }
    }

    /**
     * Handles taps only while the fridge is closed and no introduction runs; the first matching
     * area wins, in order: fridge door, cooking station, empty plate (which also opens the
     * fridge), then with the menu closed the mic, gift, window and mini pet.
     */
    void tap()
    {
        if(!fridgeOpen && !g.mainRoom.introduction) {
            if (openFridgeBounds.contains(x, y) && !g.menu.open() && !Pet.BOUNDS.contains(x, y)) {
                toggleFridge();
            } else if (cookingBounds.contains(x, y)) {
                g.playSound(a.menuButtonS);
                // The target app and its fromMainRoom flag are set before the transition starts.
                g.appToLoad = g.cooking;
                g.cooking.fromMainRoom = true;
                g.appTransition.start(Game.MAIN_TO_APP);
            } else if (!Pet.BOUNDS.contains(x, y) && currentFood == null && food.size == 0 && foodCircle.contains(x, y)) {
                toggleFridge();
            } else if (!g.menu.open()) {
                if (micBounds.contains(x, y) && communicator.getAPI() != 21) {
                    voiceRecorder.start();
                } else if (g.mainRoom.gift.active && g.mainRoom.gift.bounds.contains(x, y)) {
                    g.mainRoom.gift.onTap(0);
                } else if (windowBounds.contains(x, y) && windowTween.getX() == 0) {
                    g.startItemTween(windowTween, TweenEquations.easeNone, 0.7f);
                    g.playSound(a.knockOnGlassS);
                } else if (miniPetBounds.contains(x, y)) {
                    // Pushes the special timer to at least 3 s so a special animation cannot cut
                    // the poke short; the name is poke_01, poke_02 or poke_03.
                    if (miniPetSpecialT < 3)
                        miniPetSpecialT = 3;

                    miniPet.setAnimation("poke_0" + MathUtils.random(1, 3), false);
                    miniPet.addAnimation("Idle_01", true);
                }
            }
        }
    }

    /**
     * Starts recording again once the permission requested in failedToRecord is granted.
     */
    public void onMicPermissionGranted(){
        if(communicator.getAPI() == 21)
            return;

        voiceRecorder.start();
    }

    /**
     * Drives the mic and pet animations through the recorder's stages; a failure asks for
     * microphone permission, and both failure and finish set MUSIC_VOLUME to 0.4.
     */
    VoiceListener voiceListener  = new VoiceListener() {
        @Override
        public void startRecording() {
            spineMic.setAnimation("rec", true);
        }

        @Override
        public void failedToRecord() {
            communicator.requestPermissionMicrophone();
            g.pet.setIdle();
            spineMic.setAnimation("idle", true);
            m.MUSIC_VOLUME = 0.4f;
        }

        @Override
        public void startPlayback() {
            spineMic.setAnimation("play", true);
            g.pet.setAnimation("talking", false);
        }

        @Override
        public void finished() {
            m.MUSIC_VOLUME = 0.4f;
            spineMic.setAnimation("idle", true);
            g.pet.setIdle();
        }
    };

    /**
     * Walks backwards so removeIndex does not skip the next ghost; the loop's local g hides the
     * game field g, and a ghost is dropped once its alpha reaches zero.
     */
    private void updateGhost() {
        for(int i = ghosts.size-1; i>=0; i--){
            Ghost g = ghosts.get(i);
            g.update(delta);

            if(g.alpha <= 0){
                ghosts.removeIndex(i);
            }
        }
    }

    /**
     * True whenever the overlay is even partly visible, including both slides, unlike fridgeOpen.
     */
    public boolean fridgeActive(){
        return fridgeShopTween.getX() > 0;
    }

    /**
     * Runs once the overlay is fully open: brings the shelves in and restarts all three smoke
     * effects from the beginning.
     */
    private void setupFridge() {
        toggleShelves();
        fridgeSmoke.reset();
        fridgeSmoke.start();
        fridgeRightSmoke.reset();
        fridgeRightSmoke.start();
        fridgeLeftSmoke.reset();
        fridgeLeftSmoke.start();
    }

    /**
     * Direction comes from shelvesInPlace: out is 0.5 s easeInCubic to 0, in is 0.6 s easeOutBack
     * to 1. The flag flips only when the tween ends, and the gesture detector is installed only on
     * arrival.
     */
    private void toggleShelves() {
        Tween.to(shelfTween,0, (shelvesInPlace)? 0.5f : 0.6f)
                .target((shelvesInPlace)? 0 : 1)
                .ease((shelvesInPlace)? TweenEquations.easeInCubic : TweenEquations.easeOutBack)
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        shelvesInPlace = !shelvesInPlace;
                        if(shelvesInPlace)
                            setInputAdapter();
                    }
                })
                .start(m.tweenManager);
    }

    private void setInputAdapter() {
        Gdx.input.setInputProcessor(detector);
    }

    /**
     * Opening loads the fridge assets, closes an opening menu and starts the overlay at once;
     * closing slides the shelves out first and delays the overlay by the shelves' 0.5 s, so the
     * two run one after the other.
     */
    private void toggleFridge() {
        if(fridgeTweening) return;
        fridgeTweening = true;

        if(fridgeOpen) {
            toggleShelves();
            // Removing the input processor stops fridge gestures and purchases while it closes.
            Gdx.input.setInputProcessor(null);
            g.playSound(a.fridgeCloseS);
        }else {
            // This is paired with loadRoomExtra(Assets.DISPOSE) in the close callback.
            a.loadRoomExtra(Assets.FRIDGE);
            g.playSound(a.fridgeOpenS);
            if(g.menu.openingMenu)
                g.menu.toggleMenu();
            g.startItemTween(fridgeTween, TweenEquations.easeOutCirc, 0.2f);
        }

        // Target and delay are read from fridgeOpen before the callback flips it: opening goes 0
        // to 1 with no delay, closing goes 1 to 0 after 0.5 s.
        Tween.to(fridgeShopTween, 0, 0.5f)
                .target((fridgeOpen)? 0 : 1)
                .delay((!fridgeOpen)? 0 : 0.5f)
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        fridgeTweening = false;
                        fridgeOpen = !fridgeOpen;
                        if(fridgeOpen)
                            setupFridge();
                        else {
                            a.loadRoomExtra(Assets.DISPOSE);
                            g.mainRoom.setInputProcessor();
                        }
                    }
                })
                .ease(TweenEquations.easeOutCubic)
                .start(m.tweenManager);

    }

    /**
     * Selects food automatically when none is shown; while chewing, stat 0 gains 0.003 per frame,
     * so 60 frames add 0.18.
     */
    private void updateFood(){
        if (currentFood == null && food.size > 0)
                setFood(false,true);

        if(chewDuration > 0){
            chewDuration -= delta;
            g.stats.modifyStat(0, 0.003f);
        }

        // The draggable is updated with this frame's pointer before the touch checks below.
        dragableFood.update(delta, x, y , isTouched);

        if(justTouched){
            // Touching the plate starts a drag and opens the pet's mouth, unless it is already
            // chewing.
            if(foodCircle.contains(x,y) && currentFood != null){
                dragableFood.startDraging();

                if(!g.pet.isAnimationActive("food_chew")){
                    g.pet.setAnimation("food_open", false);
                    g.pet.queueAnimation("food_idle", true);
                }
            }else{
                // The arrows respond only when there are at least two entries to switch between.
                if(food.size > 1){
                    if(prevFoodCircle.contains(x,y)) {
                        g.playSound(a.menuButton1S);
                        setFood(true, false);
                    }else if(nextFoodCircle.contains(x,y)) {
                        g.playSound(a.menuButton1S);
                        setFood(true, true);
                    }
                }
            }
        }
    }

    /**
     * Returns the first matching FRIDGE entry's count; addFood merges repeats into one entry, so
     * one match is enough.
     */
    public int getFoodQuantity(int foodIndex){
        for(Food f : food){
            if(f.index == foodIndex && f.category == FRIDGE)
                return f.quantity;
        }

        return 0;
    }

    /**
     * A repeat of an index and category raises that entry's quantity; otherwise a new entry starts
     * at 1.
     */
    public void addFood(int category, int foodIndex) {
        boolean added = false;
        for(Food f : food){
            if(f.index == foodIndex && f.category == category) {
                f.quantity++;
                added = true;
                break;
            }
        }

        if(!added)
            food.add(new Food(foodIndex, category, 1));
    }

    public void fixFoodOrigin() {
        dragableFood.forcePosition(240, foodCircle.y);
    }

    /**
     * Uses the kitchen's pointer fields, not the release arguments. A release over the mouth feeds
     * only while stat 0 is below 1 and no chew is running; chewDuration is the length of the
     * mood-prefixed chew animation. When the last unit is eaten the entry is removed and setFood
     * picks what now sits at the same index, wrapping to 0 past the end.
     */
    DragableListener dragFoodListener = new DragableListener() {
        @Override
        public void releasedObject(float x, float y) {
            if(mouthCircle.contains(Kitchen.this.x, Kitchen.this.y)){
                if(g.stats.stat[0] < 1){
                    if(g.pet.isAnimationActive("food_chew"))
                        return;
                    currentFood.quantity--;
                    chewDuration = g.pet.spine.getAnimationDuration(Pet.moodPrepend[g.pet.mood] + "_food_chew");
                    g.pet.setAnimation("food_chew", false);
                    g.pet.queueIdle();
                    if(Tools.arrayContainsValue(LIQUID, currentFood.index))
                        g.playSound(a.slurpS,1);
                    else
                        g.playSound(a.eatS,1);
                    dragableFood.reset();

                    if(currentFood.quantity <= 0){
                        food.removeValue(currentFood, true);
                        currentFood = null;
                        setFood(false, false);
                    }
                }else {
                    g.pet.setAnimation("food_refuse", false);
                    g.pet.queueIdle();
                }
            }else{
                // A release elsewhere returns the pet to idle, unless it is mid-chew.
                if(!g.pet.isAnimationActive("food_chew"))
                    g.pet.setIdle();
            }
        }
    };

    /**
     * Without swapOverride it only fills an empty slot; with it the index steps by one and wraps,
     * so with three entries going back from 0 gives 2. An empty list leaves currentFood as it is.
     */
    public void setFood(boolean swapOverride, boolean increase){
        if(currentFood != null && !swapOverride)
            return;

        if(food.size > 0){
            if(swapOverride)
                currentFoodIndex += (increase)? 1 : -1;
            if(currentFoodIndex < 0)
                currentFoodIndex = food.size -1;
            else if(currentFoodIndex >= food.size)
                currentFoodIndex = 0;

            currentFood = food.get(currentFoodIndex);
        }
    }

    /**
     * append shifts every x so the room can slide sideways; the two background pieces are drawn
     * with blending off, then blending is turned back on for everything else.
     */
    public void draw(float append, TextureRegion[] renderData) {
        b.disableBlending();
        b.draw(renderData[0], append, 0);
        b.draw(renderData[1], append, 380);
        b.enableBlending();
        // The angle term makes two full sine cycles as windowTween goes from 0 to 1, ending back
        // at 0.
        m.drawTexture(renderData[MainRoom.WINDOW], append + 300, 590, (1+windowTween.getX()*0.15f)*0.9f, MathUtils.sinDeg(windowTween.getX()*360*2));
        m.drawTexture(renderData[MainRoom.CARPET], append + 240, 210);
        b.draw(renderData[MainRoom.COUNTER], append + 185, 335, a.w(renderData[MainRoom.COUNTER])*0.85f, a.h(renderData[MainRoom.COUNTER])*0.85f);
        // The fridge uses its bottom centre as origin, so at tween x 1 it shrinks to 0.76 scale
        // towards its base.
        b.draw(renderData[MainRoom.FRIDGE], append + -40, 260, a.w(renderData[MainRoom.FRIDGE])/2*0.95f, 0, a.w(renderData[MainRoom.FRIDGE])*0.95f, a.h(renderData[MainRoom.FRIDGE])*0.95f, (1-fridgeTween.getX()*0.2f)*0.95f, (1-fridgeTween.getX()*0.2f)*0.95f, 0);

        miniPet.setPosition(70+append, 180);
        miniPet.draw();

        if(communicator.getAPI() != 21) {
            spineMic.setPosition(append + 410, 250);
            spineMic.draw();
        }
    }

    /**
     * Layer order: plate back, food with arrows, plate front, count on top.
     */
    void drawFood(float append){
        m.drawTexture(a.plateBkR, 240+append, 191.8f);

        if(currentFood != null){
            TextureRegion r = a.foodR[currentFood.category][currentFood.index];
            // Origin at the bottom centre of the food, placed at the draggable's position.
            b.draw(r, dragableFood.getX()-a.w(r)/2+append, dragableFood.getY(), a.w(r)/2, 0, a.w(r), a.h(r), 1, 1, 0);

            if(food.size > 1) {
                m.drawTexture(a.arrowLeftR, prevFoodCircle.x + append, prevFoodCircle.y, (1-g.roomShop.tween.getX())*0.8f, 0);
                m.drawTexture(a.arrowRightR, nextFoodCircle.x + append, nextFoodCircle.y, (1-g.roomShop.tween.getX())*0.8f, 0);
            }
        }

        m.drawTexture(a.plateR, 240+append, 162);

        // The count shows only for more than one unit and only while the food rests on the plate.
        if(currentFood != null && currentFood.quantity > 1 && dragableFood.atOrigin()) {
            a.font.getData().setScale(0.4f);
            a.font.setColor(Color.WHITE);
            a.font.draw(b, Integer.toString(currentFood.quantity), dragableFood.getX()+26+append, dragableFood.getY()+12);
        }
    }

    /**
     * Writes the count first and one "index,category,quantity" string per entry; keys past the new
     * count are left in prefs but loadData never reads them.
     */
    public void saveData() {
        prefs.putInteger("foodSize", food.size);
        for(int i =0; i < food.size; i++){
            Food f = food.get(i);
            prefs.putString("food" + i, f.index + "," + f.category + "," + f.quantity);
        }
    }

    /**
     * Appends to food without clearing it. A missing foodSize reads as 0 in libGDX Preferences, so
     * a first run loads nothing.
     */
    public void loadData() {
        for(int i = 0; i < prefs.getInteger("foodSize"); i++){
            String [] f = prefs.getString("food"+i).split(",");
            int idx = Integer.parseInt(f[0]);
            int category = Integer.parseInt(f[1]);
            int quantity = Integer.parseInt(f[2]);
            food.add(new Food(idx, category, quantity));
        }
    }

    public void drawInFront(float append) {
        g.mainRoom.gift.draw(0, append);


        drawFood(append);

        // The event is drawn only in the room that updateRandomEvents assigned it to.
        if(g.mainRoom.randomEvent.active() && g.mainRoom.roomWithEvent == MainRoom.KITCHEN)
        {
            g.mainRoom.randomEvent.setPosition(append + 240, 345);
            g.mainRoom.randomEvent.render(delta);
        }
    }

    /**
     * Draws nothing once the overlay is fully hidden. Shelves and price tags slide in from the
     * left (tweenX -310 to 0), food and prices from the right (tweenFood 310 to 0).
     */
    public void drawFridge() {
        if(fridgeShopTween.getX() <= 0) return;

        m.drawOverlay(Colors.OVERLAY_BLUE, fridgeShopTween.getX()*0.8f);
        m.drawTexture(a.fridgeR, 240 -134.187f + fridgeShopTween.getX()*160, 518 - 100 - fridgeShopTween.getX()*100, fridgeShopTween.getX(), 0);
        // Flushing first keeps sprites batched before this point out of the scissor clip.
        b.flush();
        Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
        // Scissor takes screen pixels, so the world-space window is scaled by Tools.Sx and
        // Tools.Sy.
        Gdx.gl.glScissor((int)(fridgeWindowBounds.x * Tools.Sx), (int)(fridgeWindowBounds.y * Tools.Sy), (int)(fridgeWindowBounds.width * Tools.Sx), (int)((fridgeWindowBounds.height+2)* Tools.Sy));
        float tweenX = -310+shelfTween.getX()*310;
        float tweenFood = 310 - shelfTween.getX()*310;
        a.font.getData().setScale(0.3f);
        a.font.setColor(Color.WHITE);

        int index = 0;
        // Three columns 105 apart from x 135, rows 95 apart down from y 465, raised by menuPos;
        // item 4 is column 1, row 1, at x 240 and y 370 plus menuPos. A shelf is drawn once per
        // row.
        for(int i =0; i < a.fridgeFoodR.length; i++){
            index = i%3;
            if(index == 0){
                m.drawTexture(a.fridgeShelfR, 240 + tweenX, 465 - MathUtils.floor(i/3)*95 + menuPos);
            }

            b.draw(a.fridgeFoodR[i], 135 + index*105 - a.w(a.fridgeFoodR[i])/2 + tweenFood, 465 - MathUtils.floor(i/3)*95 + menuPos);
            m.drawTexture(a.fridgePriceR, 135+index*105 + 4 + tweenX, 448 - MathUtils.floor(i/3)*95 + menuPos);
            a.font.draw(b, Integer.toString(Prices.FOOD[i]), (135+index*105) - 99 + tweenFood, 448+6.5f - MathUtils.floor(i/3)*95 + menuPos, 200, Align.center, false);
        }
        a.font.getData().setScale(0.35f);

        for(Ghost g : ghosts){
            g.draw(tweenFood, 0);
        }

        for(int i =0; i < a.fridgeFoodR.length; i++){
            int quant = getFoodQuantity(i);
            if(quant > 0)
                a.font.draw(b, Integer.toString(quant), (135+(i%3)*105) - 99 + 22+ tweenX, 465+19 - MathUtils.floor(i/3)*95 + menuPos, 200, Align.center, false);
        }

        // Smoke is drawn only while the overlay is fully open.
        if(fridgeShopTween.getX() == 1){
            fridgeSmoke.draw(b, delta);
            fridgeRightSmoke.draw(b, delta);
            fridgeLeftSmoke.draw(b, delta);
        }

        // Flushed while the scissor is still on so the clipped sprites are drawn inside the
        // window.
        b.flush();
        Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
    }

    /**
     * Buys only when coins cover the price; the ghost starts at the slot's position for the
     * current menuPos.
     */
    protected void buyFood(int slot) {
        if(g.coins >= Prices.FOOD[slot]){
            g.playSound(a.purchaseS);
            g.coins -= Prices.FOOD[slot];
            addFood(FRIDGE, slot);
            ghosts.add(new Ghost(g, (135+ slot%3*105), 465 - MathUtils.floor(slot/3)*95 + menuPos, a.fridgeFoodR[slot]));
        }
    }

    protected boolean canSwipeFridge() {
        return shelvesInPlace && fridgeWindowBounds.contains(x, y);
    }

    /**
     * Every handler returns false so no gesture is marked as consumed.
     */
    GestureDetector.GestureAdapter adapter = new GestureDetector.GestureAdapter() {

        @Override
        public boolean pan(float x, float y, float deltaX, float deltaY) {
            if(canSwipeFridge()) {
                // Dividing by Tools.Sy turns the screen-pixel drag into world units for menuPos.
                menuPos -= deltaY / Tools.Sy;
            }

            return false;
        }

        @Override
        public boolean fling(float velocityX, float velocityY, int button) {
            if(canSwipeFridge()) {
                // Scaled down to a per-frame scroll amount that updateSwipe then applies and
                // decays.
                flingVel = velocityY / 35 / Tools.Sy;
            }

            return false;
        }

        @Override
        public boolean touchDown(float x, float y, int pointer, int button) {
            if(canSwipeFridge()) {
                // A new touch stops any running fling.
                flingVel = 0;
            }

            return false;
        }

        @Override
        public boolean tap(float x, float y, int count, int button) {
            if(canSwipeFridge()){
                // Maps the kitchen's world x and y to a grid cell: with x 240, y 430 and menuPos
                // 0, column is floor(147/98.3) = 1, row is floor(98/95) = 1, giving item 4. Cells
                // outside the item array are ignored.
                int column = MathUtils.floor((Kitchen.this.x - (135 - 42)) / 98.3f);
                int row = MathUtils.floor((800 - Kitchen.this.y - (464-192) + menuPos)/95);
                int order = column + row * 3;

                if(order >= 0 && order < a.fridgeFoodR.length){
                    buyFood(order);
                }
            }

            return false;
        }
    };


    /**
     * The fling moves the menu only above 3.5 units and decays by 0.93 each frame. The limit keeps
     * three rows visible: 15 items give ceil(2)*95 = 190, and nine or fewer end at 0 through the
     * lower clamp.
     */
    void updateSwipe(){
        if(flingVel > 3.5f || flingVel < -3.5f)
            menuPos -= flingVel;

        flingVel *= 0.93f;

        //Out of range
        if(menuPos > MathUtils.ceil((a.fridgeFoodR.length - 9) / 3f) * 95) {
            menuPos = MathUtils.ceil((a.fridgeFoodR.length - 9) / 3f) * 95;
            flingVel = 0;
        }
        if(menuPos < 0){
            menuPos = 0;
            flingVel = 0;
        }
    }

    /**
     * Category and index are clamped to a.foodR's size, so a.foodR[category][index] stays in range
     * even for odd saved values.
     */
    class Food{
        int index;
        int category;
        int quantity;

        Food(int index, int category, int quantity) {
            this.category = MathUtils.clamp(category, 0, a.foodR.length-1);
            this.index = MathUtils.clamp(index, 0, a.foodR[this.category].length-1);
            this.quantity = quantity;
        }
    }
}
