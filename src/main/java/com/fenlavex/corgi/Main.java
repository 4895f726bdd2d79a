/*
 * Serves as the libGDX application entry point, covering setup, the per-frame loop and the
 * lifecycle hooks. create sets up preferences, a sprite batch with a fixed 480×800 projection,
 * assets, the tween manager, the game and an asset transition. render clamps delta, maps the touch
 * position to portrait and landscape virtual coordinates, fades and restarts music, then either
 * loads assets or updates and draws the game. When loading finishes, the asset transition runs,
 * and its listener calls onAssetsLoaded to switch to GAME and set initializationDone. pause and
 * resume forward to subsystems only after that flag is set.
 */
package com.fenlavex.corgi;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.fenlavex.interfaces.Communicator;
import com.fenlavex.interfaces.ConfirmInterface;
import com.fenlavex.interfaces.TransitionListener;
import com.fenlavex.misc.Language;
import com.fenlavex.utils.Assets;
import com.fenlavex.utils.RedirectManager;
import com.fenlavex.utils.Tools;
import com.fenlavex.utils.Transition;
import com.fenlavex.utils.Tweenable;
import com.fenlavex.utils.TweenableAccessor;

public class Main extends ApplicationAdapter {
    /**
     * Seconds of silence that must pass after a track finishes before music plays again.
     */
    public static final float MUSIC_INTERMISSION = 3;

    public static final boolean SHOW_INTERSTITIALS = true;
    public static final boolean SHOW_REDIRECT = true;
    public static final boolean SHOW_BANNERS = true;

    public static final boolean SKIP_STUFF = false;

    public static final boolean MUSIC_ENABLED = true;
    public static final float DEFAULT_MUSIC_VOLUME = 0.4f;

    public static final boolean DEBUG_INTRO = false;
    public static final boolean DEBUG_INTRO_2 = false;
    public static final boolean TEST_STATS = false;
    public static final boolean BOTTOM_STATS = false;
    public static final boolean TEST_POOP = false;
    public static final boolean TEST_ADS = false;
    public static final boolean TEST_ROOM = false;
    public static final boolean TEST_GIFT = false;
    public static final boolean TEST_LEVELUP = false;
    public static final boolean PRINT_STUFF = false;
    public static final int TEST_LVL = 60;
    public static final int TEST_COINS = 50000;

    static final int LOADING = 0, GAME = 2;

    public float adsInitialCd = 80;
    public float adsCd = 150;

    public float MUSIC_VOLUME = DEFAULT_MUSIC_VOLUME;
    public Preferences prefs;

    public boolean initializationDone;
    public Game g;
    int screen;
    public Transition assetTransition;

    public RedirectManager redirectManager;
    float inputDelay;
    public SpriteBatch b;
    ShapeRenderer adRenderer;

    public Assets a;

    public float delta;
    float timeSinceResume;
    public float x, y, xLand, yLand;

    public boolean justTouched;
    public boolean isTouched;

    public TweenManager tweenManager;

    /**
     * Starts at the full intermission, so the first track plays on the first frame where music is
     * on and stopped.
     */
    public float musicIntermissionT = MUSIC_INTERMISSION;
    public boolean introduction;
    public Communicator communicator;
    public boolean portrait = true;
    public boolean showingGDPR;

    public Main(Communicator communicator) {
        this.communicator = communicator;
    }

    @Override
    public void create() {
        Gdx.app.setLogLevel(Application.LOG_DEBUG);

        prefs = Gdx.app.getPreferences("cat");
        // The introduction runs until the introductionCompleted key exists in preferences.
        introduction = !prefs.contains("introductionCompleted");

        b = new SpriteBatch();
        // All drawing uses 480×800 virtual units whatever the real screen size is.
        b.getProjectionMatrix().setToOrtho2D(0, 0, 480, 800);
        a = new Assets(this);
        Language.setLanguage(communicator.getLanguage());

        setOrientation(true);

        // The accessor must be registered before any Tweenable tween is started.
        Tween.registerAccessor(Tweenable.class, new TweenableAccessor());
        tweenManager = new TweenManager();

        adRenderer = new ShapeRenderer();

        g = new Game(this);

        redirectManager = new RedirectManager(this);
        assetTransition = new Transition(g);
        assetTransition.setListener(assetTransListener);

        // Catches the back key so the app does not exit on it; resume sets it again.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        checkGDPR();
    }

    @Override
    public void render() {
        // Caps a frame at 0.04 s, e.g. a 0.5 s stall advances the game by only 0.04 s.
        delta = Math.min(0.04f, Gdx.graphics.getDeltaTime());
        // Scales pixels to 480×800 and flips y, because input has its origin at the top left, e.g.
        // on a 1080 px wide screen x 540 maps to 240.
        x = Gdx.input.getX() * 480f / Gdx.graphics.getWidth();
        y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 800f / Gdx.graphics.getHeight();
        // The same touch mapped to a landscape 800×480 space.
        xLand = Gdx.input.getX() * 800f / Gdx.graphics.getWidth();
        yLand = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 480f / Gdx.graphics.getHeight();

        justTouched = Gdx.input.justTouched();
        isTouched = Gdx.input.isTouched();

        // The asset transition is frozen while the GDPR dialog is showing, so the game screen is
        // not entered until the dialog is accepted.
        if (!showingGDPR) assetTransition.update(delta);
        tweenManager.update(delta);
        inputDelay -= delta;

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        playMusic();

        switch (screen) {
            case LOADING:
                a.update();
                if (a.done) {
                    // Started only once; its listener then calls onAssetsLoaded when the
                    // transition is done.
                    if (!assetTransition.started()) assetTransition.start(0);
                }
                break;
            case GAME:
                redirectManager.update();
                // While the redirect screen is active, game logic pauses but the game is still
                // drawn underneath.
                if (!redirectManager.active) g.update(delta);
                g.draw();
                g.appTransition.draw();

                if (g.app != null && g.app.loadingAssets)
                    Tools.drawLoadingAsyncProgress(this, g.app.loadingProgress, g.app.landscape);
                drawTestAds();
                redirectManager.draw();
                // The ad timer only counts down after the introduction is completed.
                if (!introduction) g.adTimer -= delta;
                g.autoSaveTimer -= delta;
                g.backInputT -= delta;
                timeSinceResume += delta;
                break;
        }
        // Drawn last, so the asset transition covers everything else.
        assetTransition.draw();
    }

    private void checkGDPR() {
        // Shown only until accepted once, after which yes() stores shownGDPR and flushes
        // preferences.
        if (!prefs.contains("shownGDPR")) {
            showingGDPR = true;
            communicator.showGDPR(new ConfirmInterface() {
                @Override
                public void yes() {
                    showingGDPR = false;
                    prefs.putBoolean("shownGDPR", true);
                    prefs.flush();
                }

                @Override
                public void no() {
                }
            });
        }
    }

    /**
     * Fades the volume toward MUSIC_VOLUME at 0.25 per second and snaps at the target, e.g. from 0
     * to 0.4 takes 1.6 s. A stopped track is restarted at volume 0 after the intermission so that
     * it fades in, and music is paused when it is turned off.
     */
    private void playMusic() {
        if (a.music != null) {
            if (g.musicOn) {
                if (a.music.getVolume() < MUSIC_VOLUME) {
                    a.music.setVolume(MathUtils.clamp(
                            a.music.getVolume() + delta / 4, 0, 1));
                    if (a.music.getVolume() > MUSIC_VOLUME)
                        a.music.setVolume(MUSIC_VOLUME);
                } else if (a.music.getVolume() > MUSIC_VOLUME) {
                    a.music.setVolume(MathUtils.clamp(
                            a.music.getVolume() - delta / 4, 0, 1));
                    if (a.music.getVolume() < MUSIC_VOLUME)
                        a.music.setVolume(MUSIC_VOLUME);
                }
            }

            boolean playerPlaying = a.music.isPlaying();
            if (g.musicOn && !playerPlaying) {
                // The timer is not reset here; onMusicCompletedListener sets it to 0 when a track
                // ends.
                musicIntermissionT += delta;
                if (musicIntermissionT > MUSIC_INTERMISSION) {
                    a.music.play();
                    a.music.setVolume(0);
                }
            } else if (!g.musicOn && playerPlaying) a.music.pause();
        }
    }

    public void setOrientation(final boolean portrait) {
        this.portrait = portrait;
        communicator.setOrientation(portrait);
    }

    public Music.OnCompletionListener onMusicCompletedListener = new Music.OnCompletionListener() {
        @Override
        public void onCompletion(Music music) {
            // The intermission restarts only when no app is open or the app's game is not playing.
            // With no app and no app transition, the main music is set again.
            if (g.app == null || !g.appLoader.playingGame) musicIntermissionT = 0;
            if (g.app == null && !g.appTransition.active())
                a.setMainMusic(-1, false);
        }
    };

    /**
     * Draws texture without rotation or flipping
     */
    public void drawTexture(TextureRegion r, float x, float y) {
        drawTexture(r, x, y, false, false, 1, 0);
    }

    public void drawTexture(TextureRegion r, float x, float y, float scale) {
        drawTexture(r, x, y, false, false, scale, 0);
    }

    public void drawTexture(TextureRegion r, float x, float y, float scale, float rotation) {
        drawTexture(r, x, y, false, false, scale, rotation);
    }

    /**
     * Centres the region on (x, y) with its origin at the centre, so scale and rotation pivot
     * there; a flip is a negative scale on that axis.
     */
    public void drawTexture(TextureRegion r, float x, float y, boolean flipX, boolean flipY, float scale, float rotation) {
        b.draw(r, x - a.w(r) / 2f, y - a.h(r) / 2f,
                a.w(r) / 2f, a.h(r) / 2f,
                a.w(r), a.h(r),
                (flipX ? -1 : 1) * scale, scale * (flipY ? -1 : 1), rotation);
    }

    /**
     * Same centring, with separate x and y scales and no flip flags.
     */
    public void drawTexture(TextureRegion r, float x, float y, float scaleX, float scaleY, float rotation) {
        b.draw(r, x - a.w(r) / 2f, y - a.h(r) / 2f,
                a.w(r) / 2f, a.h(r) / 2f,
                a.w(r), a.h(r),
                scaleX, scaleY, rotation);
    }

    TransitionListener assetTransListener = new TransitionListener() {
        @Override
        public void transitionDone(int dir) {
            onAssetsLoaded();
        }
    };

    void onAssetsLoaded() {
        // Loading-only assets are released before switching to the game screen.
        a.disposeLoading();

        screen = GAME;
        setOrientation(true);

        // Set before postConstruct runs; pause and resume check it before touching subsystems.
        initializationDone = true;
        communicator.postConstruct();
        g.postConstruct();
    }

    @Override
    public void resume() {
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        communicator.cancelNotification();
        // Before assets finish loading, only the back key and the notification are handled.
        if (!initializationDone) return;
        redirectManager.downloader.onResume();
        g.closet.onResume();
        g.paint.onResume();
    }

    @Override
    public void resize(int width, int height) {
        // The width and height are not used; scaling depends only on the current orientation.
        Tools.setScaling(portrait);
    }

    public void drawOverlay(Color c, float alpha) {
        b.setColor(c.r, c.g, c.b, alpha);
        // Covers the whole virtual screen in the current orientation, then the colour is reset to
        // white.
        b.draw(a.whiteR, 0, 0, portrait ? 480 : 800,
                portrait ? 800 : 480);
        b.setColor(Color.WHITE);
    }

    @Override
    public void pause() {
        if (!initializationDone) return;
        out("Pause");
        timeSinceResume = 0;
        // The paint app is told to pause only when it is the current app.
        if (g.app == g.paint) g.paint.onPause();
        redirectManager.downloader.onPause();
        g.roomShop.onPause();
        g.closet.onPause();
        g.outdoor.onPause();
        g.aquarium.onPause();
        g.restaurant.shop.onPause();

        if (a.music != null) a.music.pause();
        // Saves the game, then flushes preferences so both are written before the app may be
        // killed.
        g.save(true);
        prefs.flush();
    }

    void drawTestAds() {
    }

    @Override
    public void dispose() {
        a.dispose();
        b.dispose();
        adRenderer.dispose();
    }

    public void out(String s) {
        // Prints only when PRINT_STUFF is true.
        if (PRINT_STUFF) System.out.println(s);
    }
}
