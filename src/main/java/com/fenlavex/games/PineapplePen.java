/*
 * Runs a one-screen touch game in which a pen at the bottom is fired upward at a fruit that swings
 * left and right, and each hit pays coins. update reads the touch state, drives loading, moves the
 * fruit, the pen and the falling pieces, and settles hits and misses; draw renders the same shared
 * fields in a 480 by 800 y-up camera. A hit first strips the wings, then the helmet, then the
 * armor, each time sending that piece and the pen falling while the fruit stays; a bare fruit
 * falls with the pen stuck in it, and a new fruit appears. A miss costs one of three lives, and
 * losing the last one starts a transition whose listener calls reset. load must run first: it
 * shows the instructions, resets the round and queues the assets, which update polls until they
 * are done.
 */
package com.fenlavex.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.fenlavex.corgi.Game;
import com.fenlavex.handlers.AppHandler;
import com.fenlavex.interfaces.TransitionListener;
import com.fenlavex.utils.CoinManager;
import com.fenlavex.utils.Tools;
import com.fenlavex.utils.Transition;

public class PineapplePen extends AppHandler {
    OrthographicCamera cam;
    ShapeRenderer debug;
    AssetManager manager;
    CoinManager coinManager;
    static final String folder = "pineapple";
    static final int WIDTH = 480, HEIGHT = 800;
    
    TextureRegion backgroundR, armorR, helmetR, instructionsR, heartR;
    /**
     * penType picks from penR with random(4), so 0 to 4, and fruitType picks from fruitR with
     * random(2).
     */
    TextureRegion[] fruitR = new TextureRegion[3];
    TextureRegion[] penR = new TextureRegion[5];
    TextureRegion[] wingR = new TextureRegion[4];
    TextureRegion[] smileR = new TextureRegion[3];
    /**
     * Slots 0 to 3 hold wing, helmet, armor and pen, the same numbering the fallArmor arrays use.
     */
    TextureRegion[] armorTypesR = new TextureRegion[4];
    /**
     * smileF counts update calls, not seconds; smileI chooses frame 0 or 1, and frame 2 is used
     * only on a falling fruit.
     */
    float smileF;
    int smileI;
    
    Transition transition;
    Sound armorS, lostWingsS;
    Sound[] dieS = new Sound[3];
    
    int lives, penType;
    /**
     * State for each piece knocked off the fruit, by slot: 0 wing, 1 helmet, 2 armor, 3 pen.
     */
    float[] fallArmorRotSpd = new float[4];
    float[] fallArmorRot = new float[4];
    float[] fallArmorScale = new float[4];
    int[] fallArmorType = new int[4];
    boolean[] armorFalling = new boolean[4];
    
    /**
     * wings, helmet and armor are protective layers, removed one per hit; penFired is true while
     * the pen climbs, and readyToFire blocks another shot until newPen.
     */
    boolean wings, helmet, armor, penFired, fruitFalling;
    /**
     * Also tints the pen; firing needs it to be exactly 1.
     */
    float fruitAlpha;
    float redOverlayT;
    int fallingFruitType, fallingPenType;
    /**
     * The pen hits when the single point at penBounds' centre lies inside this radius of 46;
     * penBounds keeps radius 0 and only its centre is used.
     */
    Circle fruitBounds = new Circle(0, 0, 46);
    Circle penBounds = new Circle();
    
    Vector2 fallPosition = new Vector2();
    Vector2 fallSpeed = new Vector2();
    Vector2[] fallArmorPos = new Vector2[]{new Vector2(), new Vector2(), new Vector2(), new Vector2()};
    Vector2[] fallArmorSpeed = new Vector2[]{new Vector2(), new Vector2(), new Vector2(), new Vector2()};
    /**
     * prevFruitX is the fruit's x before its latest move, so the sign of x minus prevFruitX gives
     * its current direction.
     */
    float fruitDeg, fruitSpeed, fallRotationSpeed, fallRotation, fallScale, fallPenDeg, fallPenDst, prevFruitX;
    int wingIndex, fruitType, fruit1Type;
    
    float frameT;
    
    boolean isTouched, justTouched, readyToFire;
    float x, y, flapT;
    float instrAlpha;
    boolean instructions, gameOver;
    /**
     * Button hit areas in camera coordinates; play and close sit on the instructions panel.
     */
    Circle playCirc = new Circle(312, 245, 60);
    Circle closeCirc = new Circle(168, 245, 60);
    Circle exitCirc = new Circle(443, 660, 34);
    
    float delta;
    int[] armorOffset = new int[]{-8, 33, -29}; //wings, helmet, armor
    
    /**
     * The listener field is already set when this body runs, because instance initializers run
     * before the constructor body even though the field is declared lower.
     */
    public PineapplePen(Game g) {
        super(g);
        
        cam = new OrthographicCamera();
        cam.setToOrtho(false, WIDTH, HEIGHT);
        
        debug = new ShapeRenderer();
        manager = new AssetManager();
        coinManager = new CoinManager(g);
        
        transition = new Transition(g);
        transition.setSpeed(0.7f);
        transition.setBlackoutDuration(0.6f);
        transition.setListener(listener);
    }
    
    /**
     * Advances the wing frame once per 0.12 s of accumulated delta, cycling 0, 1, 2, 3, 0, whether
     * or not the fruit has wings.
     */
    private void flapWings() {
        flapT -= delta;
        if (flapT < 0) {
            flapT = 0.12f;
            wingIndex++;
            if (wingIndex > 3) wingIndex = 0;
        }
    }
    
    @Override
    public void update(float delta) {
        // Touch state is copied once per frame before the loading check, so the rest of update and
        // updateInstructions see the same values.
        this.delta = delta;
        isTouched = g.m.isTouched;
        justTouched = g.m.justTouched;
        x = g.m.x;
        y = g.m.y;
        
        // While assets load, nothing else runs, including the transition and the exit button.
        if (loadingAssets) {
            updateAssets();
            return;
        }
        
        coinManager.update(delta);
        
        // Play freezes while the instructions show or after game over; only the transition and the
        // instructions keep updating below.
        if (!instructions && !gameOver) {
            updateSmile();
            updateFruitPosition();
            
            redOverlayT -= delta;
            // Fades in at 1.3 per second, so a new fruit is fully visible after about 0.77 s; the
            // clamp to exactly 1 matters because firing tests fruitAlpha == 1.
            if (fruitAlpha < 1) {
                fruitAlpha += delta * 1.3f;
                if (fruitAlpha > 1) fruitAlpha = 1;
            }
            flapWings();
            
            // A touch on the exit button never fires; readyToFire stays false from the shot until
            // newPen.
            if (justTouched && readyToFire && fruitAlpha == 1 && !exitCirc.contains(x, y)) {
                g.playSound(a.swoshS);
                readyToFire = false;
                penFired = true;
            }
            
            if (penFired) {
                // At 1200 px per second the pen climbs from y 100 to the miss line at 901 in about
                // 0.67 s.
                penBounds.y += delta * 1200;
                if (fruitBounds.contains(penBounds.x, penBounds.y)) {
                    penFired = false;
                    // Only the outermost layer goes per hit; the layer and the pen fall away, but
                    // the fruit and its alpha stay, so the player can shoot again at once.
                    if (wings) {
                        wings = false;
                        g.addCoins(8);
                        g.playSound(a.coinS, 0.5f);
                        g.playSound(lostWingsS);
                        coinManager.addCoins(8, penBounds.x, penBounds.y);
                        
                        // Pieces are launched before newPen moves penBounds back to y 100, since
                        // the pen piece takes its start height from penBounds.y.
                        createFallingArmor(0);
                        createFallingArmor(3);
                        newPen(false);
                    } else if (helmet) {
                        helmet = false;
                        g.addCoins(8);
                        g.playSound(a.coinS, 0.5f);
                        g.playSound(armorS, 0.8f);
                        coinManager.addCoins(8, penBounds.x, penBounds.y);
                        
                        createFallingArmor(1);
                        createFallingArmor(3);
                        newPen(false);
                    } else if (armor) {
                        armor = false;
                        g.addCoins(8);
                        g.playSound(a.coinS, 0.5f);
                        g.playSound(armorS);
                        coinManager.addCoins(8, penBounds.x, penBounds.y);
                        
                        createFallingArmor(2);
                        createFallingArmor(3);
                        newPen(false);
                    } else {
                        // A bare fruit pays 5; createFallingFruit must run before newPen(true),
                        // because it copies the current fruit type, pen type and positions that
                        // the new fruit replaces.
                        g.addCoins(5);
                        g.playSound(a.coinS, 0.4f);
                        g.playSound(dieS[MathUtils.random(2)]);
                        coinManager.addCoins(5, penBounds.x, penBounds.y);
                        
                        createFallingFruit();
                        newPen(true);
                    }
                }
                
                // Passing 901 is a miss; lostLife resets the pen through newRound, or halts play
                // at game over, so each miss is counted once.
                if (penBounds.y > HEIGHT+101) {
                    lostLife();
                }
            }
            
            // Vertical speed drops by 35 and rotation grows on every update call, while position
            // moves by speed times delta; a piece launched at 650 up peaks after about 19 calls.
            for (int i=0; i<4; i++) {
                if (armorFalling[i]) {
                    fallArmorSpeed[i].y -= 1400f / 40;
                    fallArmorRot[i] += fallArmorRotSpd[i] * 2;
                    fallArmorPos[i].add(fallArmorSpeed[i].x * delta, fallArmorSpeed[i].y * delta);
                    // The slot is freed once the piece is 200 below the bottom edge.
                    if (fallArmorPos[i].y < -200) armorFalling[i] = false;
                }
            }
            
            if (fruitFalling) {
                fallSpeed.y -= 1400f / 40;
                fallRotation += fallRotationSpeed * 2;
                fallPenDeg += fallRotationSpeed * 2;
                // Shrinks at 2 per second and stops once at or below 0.7, so it can end slightly
                // under 0.7.
                if (fallScale > 0.7f) fallScale -= delta * 2;
                fallPosition.add(fallSpeed.x * delta, fallSpeed.y * delta);
                if (fallPosition.y < -100) fruitFalling = false;
            }
        }
        
        // The transition updates even after game over, so its end can reach reset through the
        // listener.
        transition.update(delta);
        
        // Exit also works after game over, but not while the instructions show; there the close
        // button leaves instead.
        if (justTouched && exitCirc.contains(x, y) && !instructions) leave();
        
        updateInstructions();
    }
    
    /**
     * The overlay starts at 0.5 s and is drawn at twice that alpha, so it fades from full red to
     * none. With three lives, the third miss ends the game, and earlier misses keep the fruit but
     * change the pen.
     */
    private void lostLife() {
        redOverlayT = 0.5f;
        lives--;
        if (lives <= 0) gameOver();
        else newRound();
    }
    
    /**
     * Launches slot i from its spot on the fruit, or slot 3 from the pen: 140 to 260 px/s sideways
     * in the direction the fruit last moved, 585 to 715 px/s upward, spinning against the sideways
     * direction.
     */
    private void createFallingArmor(int i) {
        armorFalling[i] = true;
        fallArmorRot[i] = 0;
        fallArmorScale[i] = 1f;
        // index 3 is the pen, the others start at their offset on the fruit
        fallArmorPos[i].set(fruitBounds.x, i == 3 ? penBounds.y - a.h(penR[penType])/2 :
                fruitBounds.y + armorOffset[i]);
        // For example, x 300 after 305 gives -1, so the piece flies left along with the fruit; the
        // ternary above also keeps slot 3 away from armorOffset, which has only three entries.
        fallArmorSpeed[i].set(MathUtils.random(0.7f, 1.3f) * 200 * ((fruitBounds.x - prevFruitX < 0) ? -1 : 1),
                MathUtils.random(0.9f, 1.1f) * 650);
        fallArmorRotSpd[i] = MathUtils.random(0.7f, 1.4f) * (fallArmorSpeed[i].x > 0 ? -1 : 1);
        // Slot 0 is set when the wing launches, so a falling wing keeps the frame it had when
        // hit. Slot 3 is refreshed on every launch, so the pen keeps the current pen type. Slots
        // 1 and 2 are set once, after loading.
        if (i == 0) armorTypesR[0] = wingR[wingIndex];
        armorTypesR[3] = penR[penType];
    }
    
    /**
     * Counts calls, not time: smileF goes from 10 down to -1 in 11 calls, then smileI flips
     * between 0 and 1.
     */
    private void updateSmile() {
        smileF -= 1;
        if (smileF < 0) {
            smileF = 10;
            smileI = (smileI == 0 ? 1 : 0);
        }
    }
    
    /**
     * fallPenDst and fallPenDeg store the pen's offset from the fruit centre in polar form, so
     * draw can keep the pen at that spot while the fruit spins and shrinks.
     */
    private void createFallingFruit() {
        fallRotation = 0;
        fallScale = 1;
        fruitFalling = true;
        fallingFruitType = fruitType;
        fallingPenType = penType;
        fallPosition.set(fruitBounds.x, fruitBounds.y);
        fallPenDst = Tools.dst(penBounds.x, penBounds.y, fruitBounds.x, fruitBounds.y);
        fallPenDeg = Tools.getAngle(fruitBounds.x, fruitBounds.y, penBounds.x, penBounds.y);
        fallSpeed.set(MathUtils.random(0.7f, 1.3f) * 200 * ((fruitBounds.x - prevFruitX < 0) ? -1 : 1),
                MathUtils.random(0.9f, 1.1f) * 650);
        fallRotationSpeed = MathUtils.random(0.7f, 1.4f) * (fallSpeed.x > 0 ? -1 : 1);
    }
    
    /**
     * Always puts the pen back at the bottom, ready to fire; only makeNewFruit true rolls a new
     * fruit.
     */
    public void newPen(boolean makeNewFruit) {
        penFired = false;
        readyToFire = true;
        penBounds.y = 100;
        if (!makeNewFruit) return;
        
        // A new fruit clears the armor slots but not a falling fruit, which keeps dropping.
        fruitType = MathUtils.random(2);
        for (int i=0; i<4; i++) armorFalling[i] = false;
        // Starting at 90 or 270 degrees puts the fruit at the right or left edge, x 425 or 55.
        fruitDeg = (MathUtils.randomBoolean(0.5f) ? 90 : 270);
        fruitSpeed = MathUtils.random(0.7f, 1.3f);
        fruitBounds.y = MathUtils.random(280, 500);
        // Each layer is rolled on its own at 3 percent, so a fruit may carry none, one or several.
        helmet = MathUtils.randomBoolean(0.03f);
        wings = MathUtils.randomBoolean(0.03f);
        armor = MathUtils.randomBoolean(0.03f);
        
        updateFruitPosition();
        // Alpha 0 also blocks firing until the new fruit has faded in.
        fruitAlpha = 0;
    }
    
    /**
     * The fruit swings on a sine around x 240 with amplitude 185, between 55 and 425; at
     * fruitSpeed 1 the angle moves 190 degrees per second, a full swing in about 1.9 s.
     */
    private void updateFruitPosition() {
        prevFruitX = fruitBounds.x;
        fruitDeg += delta * fruitSpeed * 190;
        fruitBounds.x = 240 + MathUtils.sinDeg(fruitDeg) * 185;
    }
    
    @Override
    public void draw() {
        b.setProjectionMatrix(cam.combined);
        b.begin();
        // The background is drawn opaque; blending is turned back on for everything after it.
        b.disableBlending();
        b.draw(backgroundR, 0, 0);
        b.enableBlending();
        
        if (fruitFalling) {
            // The pen's origin is its top centre, and y is lowered by its full height, so its top
            // sits at the recorded offset and it rotates and scales around that point.
            b.draw(penR[fallingPenType], fallPosition.x + MathUtils.cosDeg(fallPenDeg) * fallPenDst * fallScale - a.w(penR[fallingPenType])/2, fallPosition.y + MathUtils.sinDeg(fallPenDeg) * fallPenDst * fallScale - a.h(penR[fallingPenType]), a.w(penR[fallingPenType])/2, a.h(penR[fallingPenType]), a.w(penR[fallingPenType]), a.h(penR[fallingPenType]), fallScale, fallScale, fallRotation);
            m.drawTexture(fruitR[fallingFruitType], fallPosition.x, fallPosition.y, fallScale, fallRotation);
            m.drawTexture(smileR[2], fallPosition.x, fallPosition.y, fallScale, fallRotation);
        }
        
        // One tint covers the pen, the fruit and its layers, so they fade in together.
        b.setColor(1, 1, 1, fruitAlpha);
        // Drawn half its height below penBounds.y, the hit-test point; the falling pen piece
        // starts at the same height.
        m.drawTexture(penR[penType], penBounds.x, penBounds.y - a.h(penR[penType])/2);
        
        m.drawTexture(fruitR[fruitType], fruitBounds.x, fruitBounds.y);
        m.drawTexture(smileR[smileI], fruitBounds.x, fruitBounds.y);
        // Wings are drawn last, over the helmet and the armor.
        if (armor) m.drawTexture(armorR, fruitBounds.x, fruitBounds.y + armorOffset[2]);
        if (helmet) m.drawTexture(helmetR, fruitBounds.x, fruitBounds.y + armorOffset[1]);
        if (wings) m.drawTexture(wingR[wingIndex], fruitBounds.x, fruitBounds.y + armorOffset[0]);
        b.setColor(1, 1, 1, 1);
        
        for (int i = 0; i < 4; i++) {
            if (armorFalling[i]) {
                m.drawTexture(armorTypesR[i], fallArmorPos[i].x, fallArmorPos[i].y, fallArmorScale[i], fallArmorRot[i]);
            }
        }
        
        // Hearts at x 23, 68 and 113; once lives <= i holds it holds for every larger i, so the
        // black tint set inside the loop only covers lost hearts.
        for (int i=0; i<3; i++) {
            if (lives <= i) b.setColor(0, 0, 0, 1);
            m.drawTexture(heartR, 23 + i*45, 23, 0.8f, 0);
        }
        b.setColor(Color.WHITE);
        
        coinManager.draw();
        
        // Alpha redOverlayT * 2 is 1 when the flash starts at 0.5 and reaches 0 after 0.5 s of
        // play.
        if (redOverlayT > 0 && !gameOver) {
            b.setColor(Color.RED.r, Color.RED.g, Color.RED.b, redOverlayT * 2);
            b.draw(a.whiteR, 0, 0, WIDTH, HEIGHT);
            b.setColor(Color.WHITE);
        }
        
        drawDefaultUI();
        drawInstructions();
        b.end();
        
        // Called after b.end because drawGameOver begins its own batch and draws the transition
        // over everything.
        drawGameOver();
    }
    
    private void drawDebug() {
        Gdx.gl.glEnable(GL20.GL_BLEND);
        debug.getProjectionMatrix().setToOrtho2D(0, 0, WIDTH, HEIGHT);
        debug.updateMatrices();
        
        setDebugColor(Color.RED);
        debug.begin(ShapeRenderer.ShapeType.Filled);
        
        debug.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);
    }
    
    private void setDebugColor(Color c) {
        debug.setColor(c.r, c.g, c.b, 0.6f);
    }
    
    /**
     * Fades the panel at 2 per second in either direction; its buttons act only when it is at
     * least 0.95 visible, so taps during a fade do nothing.
     */
    void updateInstructions() {
        if (instructions && instrAlpha < 1) {
            instrAlpha += delta*2;
            if (instrAlpha > 1) instrAlpha = 1;
        }
    
        if (!instructions && instrAlpha > 0) {
            instrAlpha -= delta*2;
            if (instrAlpha < 0) instrAlpha = 0;
        }
        
        if (justTouched && instrAlpha >= 0.95f) {
            if (playCirc.contains(x, y)) instructions = false;
            else if (closeCirc.contains(x, y)) leave();
        }
    }
    
    @Override
    public void leave() {
        g.appToLoad = g.appLoader;
        g.appTransition.start(Game.APP_TO_APP);
    }
    
    /**
     * Full restart with three lives, a random pen, a centred pen position and a new fruit; called
     * from load and when the game over transition ends.
     */
    void reset() {
        penType = MathUtils.random(4);
        lives = 3;
        penBounds.x = 240;
        gameOver = false;
        newPen(true);
    }
    
    /**
     * After a miss with lives left: a new pen type, the same fruit.
     */
    void newRound() {
        penType = MathUtils.random(4);
        newPen(false);
        penBounds.x = 240;
    }
    
    @Override
    public void load() {
        g.app = this;
        g.m.setOrientation(true);
        instrAlpha = 1;
        instructions = true;
        reset();
        loadAssets();
    }
    
    static final int MUSIC = 0;
    
    /**
     * Only queues files; update polls updateAssets until manager.update reports all loaded, and
     * the paths here must match the ones read back there.
     */
    private void loadAssets() {
        loadingAssets = true;
        Tools.setupLoadingScreen(g.pet);
        
        manager.load("music/music" + MUSIC + ".mp3", Music.class);
        manager.load("games/" + folder + "/items.atlas", TextureAtlas.class);
        manager.load("games/" + folder + "/armor.mp3", Sound.class);
        manager.load("games/" + folder + "/lostWings.mp3", Sound.class);
        
        for (int i=0; i<3; i++) manager.load("games/" + folder + "/die" + i + ".mp3", Sound.class);
    }
    
    private void updateAssets() {
        // Progress is read before update, so the value lags by one call.
        loadingProgress = manager.getProgress();
        if (manager.update()) {
            a.setMusic(manager.get("music/music" + MUSIC + ".mp3", Music.class));
            
            TextureAtlas atlas = manager.get("games/" + folder + "/items.atlas", TextureAtlas.class);
            backgroundR = atlas.findRegion("background");
            instructionsR = atlas.findRegion("instructions");
            armorR = atlas.findRegion("armor");
            helmetR = atlas.findRegion("helmet");
            heartR = atlas.findRegion("heart");
            
            Tools.loadArray(atlas, fruitR, "fruit");
            Tools.loadArray(atlas, wingR, "wing");
            Tools.loadArray(atlas, penR, "pen");
            Tools.loadArray(atlas, smileR, "smile");
            
            // The helmet and armor slots never change after this; the wing and pen slots are set
            // on each launch.
            armorTypesR[1] = helmetR;
            armorTypesR[2] = armorR;
            
            armorS = manager.get("games/" + folder + "/armor.mp3", Sound.class);
            
            lostWingsS = manager.get("games/" + folder + "/lostWings.mp3", Sound.class);
            
            for (int i=0; i<3; i++) dieS[i] = manager.get("games/" + folder + "/die" + i + ".mp3", Sound.class);
            
            // Cleared last, so update resumes play only after every region and sound is assigned.
            loadingAssets = false;
        }
    }
    
    /**
     * Halts play; when the transition finishes, the listener calls reset.
     */
    private void gameOver() {
        gameOver = true;
        transition.start(0);
    }
    
    TransitionListener listener = new TransitionListener() {
        @Override
        public void transitionDone(int style) {
            reset();
        }
    };
    
    @Override
    public void dispose() {
        // Unloads everything the manager loaded, including the atlas, music and sounds.
        manager.clear();
    }
    
    /**
     * The text is centred across the 480 width (align 1) with wrapping, so the two words sit on
     * two lines near y 460.
     */
    private void drawGameOver() {
        transition.draw();
        if (gameOver) {
            b.begin();
            a.font.setColor(1, 1, 1, 1);
            a.font.getData().setScale(1);
            a.font.draw(b, "Game\nOver", 0, 460, WIDTH, 1, true);
            b.end();
        }
    }
    
    void drawDefaultUI() {
        // The exit button fades in as the instructions fade out.
        float uiAlpha = 1 - instrAlpha;
        b.setColor(1, 1, 1, uiAlpha);
        m.drawTexture(a.button_exitR, exitCirc.x, exitCirc.y, false, false, 1, 0);
        b.setColor(1, 1, 1, 1);
        
        g.drawCoins(-2, 165);
    }
    
    void drawInstructions() {
        // The panel is scaled by instrAlpha around its centre, so it grows as it appears and
        // shrinks as it goes.
        if (instrAlpha == 0) return;
        b.setColor(1, 1, 1, instrAlpha);
        b.draw(instructionsR, 245-a.w(instructionsR)/2, 200, a.w(instructionsR)/2, a.h(instructionsR)/2, a.w(instructionsR), a.h(instructionsR), instrAlpha, instrAlpha, 0);
        b.setColor(1, 1, 1, 1);
    }
}
