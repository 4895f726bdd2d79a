/*
 * A whack-a-mole minigame running inside the host game: load() resets the round and queues assets,
 * and update() polls the asset manager each frame until loading finishes, then advances holes, the
 * hammer fade, coins and the transition from the host's input snapshot. reset() scatters six
 * non-overlapping holes; a cooldown activates idle holes, whose mole or bomb rises, waits and
 * sinks. Tapping a risen mole scores, while tapping a bomb costs a life. At zero lives the record
 * is updated and a transition starts; its listener calls reset() when it completes.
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
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.fenlavex.corgi.Game;
import com.fenlavex.handlers.AppHandler;
import com.fenlavex.interfaces.TransitionListener;
import com.fenlavex.utils.CoinManager;
import com.fenlavex.utils.Tools;
import com.fenlavex.utils.Transition;

import java.util.ArrayList;
import java.util.Random;

public class Wack extends AppHandler {
    final static String folder = "games/wack";
    /**
     * WIDTH and HEIGHT are the camera's world size, and every coordinate below uses these units;
     * MUSIC picks the track file, giving "music/music16.mp3".
     */
    final static int WIDTH = 480, HEIGHT = 800, MUSIC = 16;
    /**
     * Both speeds are per second: rising from scale 0.25 to 1 takes 0.75 / 2 = 0.375 s, and over
     * that time the entity moves 0.375 * 120 = 45 units.
     */
    protected static final float SCALE_SPEED = 2.0f;
    protected static final float VERTICAL_SPEED = 120.0f;

    float x, y;
    boolean justTouched, isTouched;

    TextureRegion instructionsR, backgroundR, bombR, moleR, hammerR, heartR;
    TextureRegion [] sparkR = new TextureRegion[3], mudR = new TextureRegion[2];

    OrthographicCamera cam;
    ShapeRenderer debug;
    AssetManager manager;
    CoinManager coinManager;
    Sound[] wackS = new Sound[2];
    Sound winS, bombS;
    /**
     * World-space tap targets: play and close belong to the instructions panel, and exit sits near
     * the top right.
     */
    Circle playCirc = new Circle(312, 245, 60), closeCirc = new Circle(168, 245, 60), exitCirc = new Circle(443, 660, 34);

    /**
     * Fires when the game-over transition completes and starts a fresh round; reset() does not
     * touch the instructions flag, so the next round begins without the panel.
     */
    TransitionListener listener = new TransitionListener() {
        @Override
        public void transitionDone(int transitionID) {
            reset();
        }
    };

    Transition transition;
    /**
     * redOverlayT is set to 0.5 on a bomb hit and drawn at twice its value as alpha, so the red
     * flash fades from 1 to 0 over half a second.
     */
    float delta, redOverlayT;
    boolean gameOver, instructions;
    float instrAlpha;
    /**
     * Reused candidate circle for hole placement in reset().
     */
    Circle tmpBounds = new Circle();
    Random gen = new Random();

    /**
     * Holes are only appended in order, so each hole's index equals its position here, which lets
     * possibleHoles store indices for holeArray.get().
     */
    ArrayList<Hole> holeArray = new ArrayList<Hole>();
    Array<Integer> possibleHoles = new Array<Integer>();
    public boolean active;

    public Wack (Game g) {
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

        record = prefs.getInteger("wackRecord");
    }

    /**
     * Input is copied into fields first so that all logic this frame sees one snapshot; while
     * assets load, the early return keeps game code away from regions and sounds that are still
     * null.
     */
    public void update (float delta) {
        this.delta = delta;
        isTouched = g.m.isTouched;
        justTouched = g.m.justTouched;
        x = g.m.x; y = g.m.y;

        if (loadingAssets) {
            updateAssets();
            return;
        }

        coinManager.update(delta);
        updateGame();
        transition.update(delta);

        // Exit is ignored while instructions show, because the panel has its own close button.
        if (justTouched && !instructions && exitCirc.contains(x, y)) {
            leave();
        }

        // This runs after updateGame, so the tap that dismisses the panel was already seen with
        // instructions true and neither swings the hammer nor hits a hole.
        updateInstructions();
    }

    private void updateGame () {

        // This timer keeps falling during pauses and goes negative; only a value above zero is
        // drawn.
        redOverlayT -= delta;

        if (!instructions && !gameOver) {

            updateHoles();

            // Checked after updateHoles so that a bomb taking the last life ends the game in the
            // same frame.
            if (lives <= 0 && !gameOver) {
                gameOver();
                g.playSound(winS);
            }

            if (hammerAlpha > 0) {
                // Starting at 1.4 and falling 2 per second, with draw clamping alpha to 1, the
                // hammer stays opaque for 0.2 s and then fades over 0.5 s.
                hammerAlpha -= delta*2;
                if (hammerAlpha < 0) hammerAlpha = 0;
            }

            if (justTouched) {
                // Only taps inside the playfield rectangle, below the score row at y 553, show the
                // hammer.
                if (x > 5 && x < 475 && y > 10 && y < 553) {
                    hammerX = x;
                    hammerY = y;
                    hammerAlpha = 1.4f;
                }
            }

        }

    }

    public void draw () {

        b.setProjectionMatrix(cam.combined);
        b.begin();

        // Draw background
        b.disableBlending();
            b.draw(backgroundR, 0, 0);
        b.enableBlending();

        // Holes draw in list order, so a later hole's sprites cover an earlier one where they
        // cross.
        for (Hole h : holeArray) {
            h.draw();
        }

        // Draw hammer
        if (hammerAlpha > 0) {
            float a = hammerAlpha;
            if (a > 1) a = 1;
            b.setColor(1,1,1,a);
            b.draw(hammerR, hammerX - 110, hammerY - 100);
            b.setColor(1, 1, 1, 1);
        }

        coinManager.draw();

        // Draw red overlay
        if (redOverlayT > 0 && !gameOver) {
            b.setColor(Color.RED.r, Color.RED.g, Color.RED.b, redOverlayT*2);
            b.draw(a.whiteR, 0, 0, WIDTH, HEIGHT);
            b.setColor(Color.WHITE);
        }

        // Draw score
        b.draw(a.scoreR, 8, 535);
        a.font.getData().setScale(0.4f);
        a.font.setColor(1, 1, 1, 1);
        // Shows the current score with the record in parentheses, e.g. "12(30)".
        a.font.draw(b, score + "(" + record + ")", 45, 567);

        // Draw lives
        for (int i = 0; i < lives; i++) {
            // One heart per remaining life, spaced 40 units apart starting at x 24.
            m.drawTexture(heartR, 24 + i*40, 602, 0.7f);
        }

        drawDefaultUI();
        // The instructions are drawn last in this batch so they sit above everything; drawGameOver
        // follows b.end() because it begins its own batch pass.
        drawInstructions();

        b.end();

        drawGameOver();

    }

    private void drawDebug () {

        // Blending is enabled around the pass so that the 0.6 alpha from setDebugColor makes the
        // hit circles translucent.
        Gdx.gl.glEnable(GL20.GL_BLEND);

        debug.getProjectionMatrix().setToOrtho2D(0, 0, WIDTH, HEIGHT);
        debug.updateMatrices();
        setDebugColor(Color.RED);
        debug.begin(ShapeRenderer.ShapeType.Filled);
        for (Hole h : holeArray) {
            debug.circle(h.bounds.x, h.bounds.y, h.bounds.radius);
        }

        debug.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);

    }

    private void setDebugColor (Color c) {
        debug.setColor(c.r, c.g, c.b, 0.6f);
    }

    /**
     * Each fade moves 2 per second, so a full fade takes half a second; the buttons react only
     * once alpha is at least 0.95, when the panel is almost fully shown.
     */
    void updateInstructions () {
        // Fade in and fade out instructions
        if (instructions) {
            if (instrAlpha < 1) {
                instrAlpha += delta*2;
                if (instrAlpha > 1) instrAlpha = 1;
            }
        }

        if (!instructions) {
            if (instrAlpha > 0) {
                instrAlpha -= delta*2;
                if (instrAlpha < 0) instrAlpha = 0;
            }
        }

        if (justTouched && instrAlpha >= 0.95f) {
            if (playCirc.contains(x, y)) {
                instructions = false;
            } else if (closeCirc.contains(x, y)) {
                leave();
            }
        }
    }

    @Override
    public void leave () {
        // Hands control back to the loader app through the host's app-to-app transition.
        g.appToLoad = g.appLoader;
        g.appTransition.start(Game.APP_TO_APP);
    }

    /** @GameplayMechanics **/
    // Game variables
    float holeYBoundOffset = 40;
    /**
     * Counts active holes: activate() raises it and Hole.update() lowers it on full retraction,
     * and spawning stops once it reaches 5.
     */
    private int molesActive;
    private float spawnMoleCD;
    private int lives, score, record;
    private float hammerX, hammerY, hammerAlpha;

    // Types of moles
    static final int MOLE = 0, BOMB = 1;

    /**
     * Starts a round with 3 lives and zero score, and rebuilds the six holes at new random spots.
     */
    void reset () {
        gameOver = false;
        lives = 3;
        molesActive = 0;
        score = 0;

        holeArray.clear();

        // Reset hammer variables
        hammerAlpha = 0;

        spawnMoleCD = 0.5f;

        // Randomly initialize holes
        while (holeArray.size() < 6) {
            // Get a random y value for hole
            float lowerBound = 25 + holeYBoundOffset;
            // With the offset at 40, the candidate y lies in [65, 560]; draw shifts holes back
            // down by the same offset.
            float upperBound = holeYBoundOffset + 520;
            float y = MathUtils.random(lowerBound, upperBound);

            // Get a random x value for hole based on y value
            int highX = 410;
            // Holes with y above 482 (40 + 417 + 25) get a narrower x range, [70, 290] instead of
            // [70, 410].
            if (y > holeYBoundOffset + 417 + 25) highX = 290;
            float x = MathUtils.random(70, highX);

            // All holes have radius 65, so two centres closer than 130 units count as overlapping,
            // and the candidate is retried.
            tmpBounds.set(x, y, 65);

            // Test for intersection as double-safe
            boolean overlap = false;
            for (Hole h : holeArray) {
                if (Intersector.overlaps(h.bounds, tmpBounds)) {
                    overlap = true; break;
                }
            }

            if (overlap) continue;
            int index = holeArray.size();
            holeArray.add(new Hole(x, y, index));

        }

    }

    public void updateHoles () {

        // Spawn new holes every so often
        if ((spawnMoleCD -= delta) < 0 && molesActive < 5) {
            spawnMoleCD = MathUtils.random(0.2f, 1.1f);

            // Get random hole to activate
            possibleHoles.clear();
            for (Hole h : holeArray) {
                // A hole is a candidate only when it is neither active nor hit; both flags clear
                // together when it retracts.
                if (!h.active && !h.hit) possibleHoles.add(h.index);
            }

            // If every hole is busy, nothing spawns, but the cooldown has already been refreshed.
            if (possibleHoles.size > 0) holeArray.get(possibleHoles.random()).activate();
        }

        // Update holes
        for (Hole h : holeArray) {
            h.update();

            // Hits are tested against the hole circle, not the entity's position, and a tap while
            // it is still rising counts.
            if (h.active && h.bounds.contains(x, y) && justTouched) {
                if (!h.hit) {
                    if (h.type == BOMB) {
                        lives--;
                        redOverlayT = 0.5f;
                        g.playSound(bombS);
                    } else {
                        coinManager.addCoins(3, h.bounds.x, h.bounds.y);
                        score += 3;
                        g.addCoins(3);
                        g.playSound(wackS[gen.nextInt(2)]);
                    }
                    // Marking the hole hit blocks any second score from it until it retracts.
                    h.hit();
                }
            }
        }

    }

    /**
     * One hole's cycle: activate() starts the rise, update() grows scale to 1 while moving the
     * entity up, holds for 0.6 s, then shrinks back to 0.25 and deactivates.
     */
    private class Hole {
        float stayUpT, originalY, entityY, scale;
        int index, type;
        boolean goingUp, active, hit;
        float sparkT; int sparkF;
        Circle bounds = new Circle();

        Hole (float x, float y, int index) {
            this.index = index;
            scale = 0.25f;
            entityY = y;
            originalY = y;
            bounds.set(x, y, 65);
        }

        void activate () {
            molesActive++;
            active = true;
            goingUp = true;
            entityY = originalY;
            scale = 0.25f;
            // 70% of activations are moles and 30% are bombs.
            type = MathUtils.randomBoolean(0.7f) ? MOLE : BOMB;
        }

        void hit () {
            // Clearing stayUpT and goingUp makes the next update sink at five times speed; from
            // scale 1 that takes 0.75 / 10 = 0.075 s.
            stayUpT = 0;
            goingUp = false;
            hit = true;
        }

        public void update () {
            if (!active) return;

            if (stayUpT > 0) stayUpT -= delta;

            if (goingUp) {
                entityY += delta*VERTICAL_SPEED;
                scale += delta*SCALE_SPEED;
            } else if (stayUpT <= 0) { // not going up, so going down
                if (!hit) {
                    entityY -= delta*VERTICAL_SPEED;
                    scale -= delta*SCALE_SPEED;
                } else {
                    entityY -= delta*VERTICAL_SPEED*5;
                    scale -= delta*SCALE_SPEED*5;
                }
            }

            // If entity is fully grown and going up then set variables
            if (scale >= 1 && goingUp) {
                // Scale is clamped to 1 here, but entityY may overshoot by one frame's step, which
                // is why retraction snaps it back to originalY.
                scale = 1;
                goingUp = false;

                stayUpT = 0.6f;
            }

            // If entity is fully gone, deactivate, reset vars
            if (scale <= 0.25f) {
                entityY = originalY;
                scale = 0.25f;

                molesActive--;
                active = false;
                hit = false;
            }

            // The spark frame cycles 0, 1, 2 every 0.05 s on every active hole, but it is drawn
            // only for bombs.
            if ((sparkT -= delta) < 0) {
                sparkT = 0.05f;
                sparkF++;
                if (sparkF > 2) sparkF = 0;
            }
        }

        public void draw () {

            // Draw back of hole
            m.drawTexture(mudR[0], bounds.x, bounds.y + 10 - holeYBoundOffset);

            if (active) {
                // Draw the entity relative to its scale which starts at 1/4 and ends at 1, drawn at entityY
                if (type == MOLE) {
                    m.drawTexture(moleR, bounds.x, entityY - holeYBoundOffset, scale, 0);
                } else {
                    m.drawTexture(bombR, bounds.x, entityY - holeYBoundOffset, scale, 0);
                    // Draw fire if bomb
                    m.drawTexture(sparkR[sparkF], this.bounds.x + 32*scale, this.entityY  - holeYBoundOffset + 44*scale, scale, 0);
                }
            }

            // Draw front of hole
            m.drawTexture(mudR[1], bounds.x, bounds.y - 10 - holeYBoundOffset);
        }
    }

    /** @Menus **/
    @Override
    public void load () {
        // Registers this app with the host, shows the instructions at full alpha and prepares a
        // round before assets are queued.
        g.app = this;
        g.m.setOrientation(true);

        // Set up the instructions
        instrAlpha = 1;
        instructions = true;
        reset();

        loadAssets();
    }

    private void loadAssets () {

        // Keeps update() in the asset-polling branch until updateAssets() finishes.
        loadingAssets = true;
        Tools.setupLoadingScreen(g.pet);

        // MUSIC
        manager.load("music/music" + MUSIC + ".mp3", Music.class);

        // TEXTURES
        manager.load(folder + "/items.atlas", TextureAtlas.class);

        // SOUNDS
        manager.load(folder + "/wack0.mp3", Sound.class);
        manager.load(folder + "/wack1.mp3", Sound.class);
        manager.load(folder + "/explosion.mp3", Sound.class);
        manager.load(folder + "/win.mp3", Sound.class);
    }

    private void updateAssets () {

        loadingProgress = manager.getProgress();
        // manager.update() loads incrementally and returns true once every queued asset is ready;
        // only then are the fields assigned and loading ended.
        if (manager.update()) {

            // Music
            a.setMusic(manager.get("music/music" + MUSIC + ".mp3", Music.class));

            // Textures
            TextureAtlas atlas = manager.get(folder + "/items.atlas", TextureAtlas.class);
            backgroundR = atlas.findRegion("background");
            instructionsR = atlas.findRegion("instructions");
            bombR = atlas.findRegion("bomb");
            moleR = atlas.findRegion("cute");
            hammerR = atlas.findRegion("hammer");
            heartR = atlas.findRegion("heart");
            Tools.loadArray(atlas, mudR, "mud");
            Tools.loadArray(atlas, sparkR, "spark");

            // SOUNDS
            wackS[0] = manager.get(folder + "/wack0.mp3", Sound.class);
            wackS[1] = manager.get(folder + "/wack1.mp3", Sound.class);
            winS = manager.get(folder + "/win.mp3", Sound.class);
            bombS = manager.get(folder + "/explosion.mp3", Sound.class);

            loadingAssets = false;
        }
    }

    private void gameOver () {
        gameOver = true;
        // When this transition completes, the listener calls reset().
        transition.start(0);

        // RECORD
        if (score > record) {
            record = score;
            prefs.putInteger("wackRecord", record);
        }
    }

    @Override
    public void dispose () {
        // Unloads everything the asset manager loaded.
        manager.clear();
    }

    private void drawGameOver () {
        transition.draw();

        // Draw game over transition
        if (gameOver) {
            b.begin();
            a.font.setColor(1, 1, 1, 1);
            a.font.getData().setScale(1);
            // Centred across the full width at y = 800 / 2 + 60 = 460.
            a.font.draw(b, "Game\nOver", 0, HEIGHT/2 + 60, WIDTH, Align.center, true);
            b.end();
        }
    }

    void drawDefaultUI () {
        // The exit button's alpha is the inverse of the instructions' alpha, so it fades in as the
        // panel fades out.
        m.drawTexture(a.button_exitR, exitCirc.x, exitCirc.y, 1 - instrAlpha);
        g.drawCoins(-2, 165);
    }

    // Draw the instructions above all else
    void drawInstructions () {
        if (instrAlpha == 0) return;

        b.setColor(1, 1, 1, instrAlpha);
        // The panel is centred on x 245 and scaled about its middle by instrAlpha, so it grows
        // while fading in and shrinks while fading out.
        b.draw(instructionsR, 245 - a.w(instructionsR)/2, 200, a.w(instructionsR)/2, a.h(instructionsR)/2, a.w(instructionsR), a.h(instructionsR), instrAlpha, instrAlpha, 0);
        b.setColor(1, 1, 1, 1);
    }

}
