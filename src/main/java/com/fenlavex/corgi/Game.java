/*
 * Game is the hub of the pet game: it owns the pet, the main room, every mini-game room and the
 * shared coin, settings and rate-prompt state. Each frame Main calls update and then draw. Input
 * and drawing go to the settings window if it is open, otherwise to the active app, otherwise to
 * the main room. Switching screens runs through appTransition, whose transitionDone callback
 * saves, disposes the old screen and loads appToLoad. The constructor must run before
 * postConstruct, because the rooms built there take this Game and read its loaded fields.
 */
package com.fenlavex.corgi;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.fenlavex.handlers.AppHandler;
import com.fenlavex.handlers.AppLoader;
import com.fenlavex.interfaces.Communicator;
import com.fenlavex.interfaces.ConfirmInterface;
import com.fenlavex.interfaces.SpineListener;
import com.fenlavex.interfaces.TransitionListener;
import com.fenlavex.misc.Language;
import com.fenlavex.rooms.Aquarium;
import com.fenlavex.rooms.Blocks;
import com.fenlavex.rooms.Cards;
import com.fenlavex.rooms.Christmas;
import com.fenlavex.rooms.Closet;
import com.fenlavex.rooms.Cooking;
import com.fenlavex.rooms.Drums;
import com.fenlavex.rooms.Evolution;
import com.fenlavex.rooms.EvolutionWater;
import com.fenlavex.rooms.Garage;
import com.fenlavex.rooms.Garden;
import com.fenlavex.rooms.Guitar;
import com.fenlavex.rooms.Introduction;
import com.fenlavex.rooms.LevelUp;
import com.fenlavex.rooms.Paint;
import com.fenlavex.rooms.Piano;
import com.fenlavex.rooms.ProgressionMap;
import com.fenlavex.rooms.Stickers;
import com.fenlavex.rooms.Toys;
import com.fenlavex.rooms.Zoo;
import com.fenlavex.rooms.bomber.Bomber;
import com.fenlavex.rooms.doctor.Doctor;
import com.fenlavex.rooms.funrun.FunRun;
import com.fenlavex.rooms.highschool.Highschool;
import com.fenlavex.rooms.outdoors.Outdoor;
import com.fenlavex.rooms.platformer.screens.Platformer;
import com.fenlavex.rooms.restaurant.Restaurant;
import com.fenlavex.rooms.terraria.screens.Terraria;
import com.fenlavex.rooms.zoo2.Zoo2;
import com.fenlavex.utils.Assets;
import com.fenlavex.utils.CircleTrailParticles;
import com.fenlavex.utils.Coin;
import com.fenlavex.utils.CoinManager;
import com.fenlavex.utils.SpineObject;
import com.fenlavex.utils.Transition;
import com.fenlavex.utils.Tweenable;

public class Game implements TransitionListener {
    /**
     * Transition ids that the Transition passes back to transitionDone to choose which switch to
     * perform.
     */
    public static final int MAIN_TO_APP = 0;
    public static final int APP_TO_MAIN = 1;
    public static final int APP_TO_APP = 2;

    public SkeletonRenderer renderer;
    public Pet pet;
    public AppHandler app;
    public AppLoader appLoader;
    public MainRoom mainRoom;
    public Garden garden;
    public Aquarium aquarium;
    public Blocks blocks;
    public Paint paint;
    public Menu menu;
    public Evolution petEvolve;
    public EvolutionWater petEvolveWater;
    public Cards cards;
    public AppHandler appToLoad;
    public Outdoor outdoor;
    public Stickers stickers;
    public Closet closet;
    public Drums drums;
    public Piano piano;
    public LevelUp levelUp;
    public Guitar guitar;
    public RoomShop roomShop;
    public Cooking cooking;
    public Garage garage;
    public Bomber bomber;
    public Highschool highschool;
    public Doctor doctor;
    public Zoo2 zoo2;
    public SpineObject miniGameReward;
    public ProgressionMap progressionMap;
    public Zoo zoo;
    public Toys toys;
    public Christmas christmas;
    public Restaurant restaurant;
    public Platformer platformer;
    public Terraria terraria;
    public FunRun funrun;
    public CircleTrailParticles circleTrailParticles;
    public Introduction introduction;
    public int coins;
    /**
     * Touch position copied from Main at the start of each update, in the 480x800 space used by
     * every hit circle below.
     */
    public float x, y;
    /**
     * Seconds until the next autoSave is allowed to write; autoSave resets it to 30 after each
     * write.
     */
    public float autoSaveTimer = 30;
    public boolean soundOn;

    public Main m; //link to main
    public Assets a; //link to assets class
    public SpriteBatch b;
    public Communicator communicator; //link to communicator
    public Preferences prefs; //link to preferences
    public float delta;

    public Stats stats;

    /**
     * Flipped only when the toggleCoins tween finishes, so it describes the state before the tween
     * rather than the target.
     */
    boolean coinsVisible = true;
    public String name = "";
    /**
     * Swings between -0.075 and 0.075, following pulseTween as it yoyos between 0 and 1.
     */
    public float iconPulse;
    /**
     * Debounce for the back key: a press only counts while it is below zero, and each handled
     * press sets it to 0.5.
     */
    public float backInputT;
    Tweenable settingsTween = new Tweenable();
    Tweenable coinTween = new Tweenable();
    public Array<AppHandler> appsWithBanners = new Array<>();

    /**
     * Hit areas for the rate prompt and the settings window. The settings toggles are also drawn
     * at these centres, so moving a circle moves both the button and its artwork.
     */
    Circle promptAccept = new Circle(240,272,55);
    Circle promptDeny = new Circle(387,444,35);
    Circle closeMenuWindowCirc = new Circle(240,569,40);
    Vector2 petPos = new Vector2(240,200);
    Circle soundCirc = new Circle(139,329,35);
    Circle musicCirc = new Circle(240,329,35);
    Circle notifCirc = new Circle(341,329,35);
    Circle privacyCirc = new Circle(371,243,20);
    Circle rateCirc = new Circle(240,260,35);
    Rectangle changeNameBounds = new Rectangle(118,486,223,64);
    boolean musicOn, notifOn;
    Tweenable pulseTween = new Tweenable();
    public Array<Coin> coinArray = new Array<>();

    Bone miniGameBone;
    /**
     * Real progress toward a mini-game reward in the range 0 to 1. visualMiniGameProgress trails
     * it so the bar animates.
     */
    float miniGameProgress;
    float visualMiniGameProgress;
    float visualCoins;
    /**
     * True from the moment a reward is created until the bar has drained to zero; while it is set,
     * addCoins does not advance progress.
     */
    boolean resettingProgressBar;
    boolean rated, twoHoursRated;
    float timePlayed;
    boolean showRatePrompt;
    CoinManager coinManager;
    CoinManager iapCoinManager;


    int coinsEarned;
    int rewardedStarted;
    public float adTimer;

    Game(Main m) {
        this.m = m;
        a = m.a;
        b = m.b;
        communicator = m.communicator;
        prefs = m.prefs;
        renderer = new SkeletonRenderer();
        coinManager = new CoinManager(this);
        iapCoinManager = new CoinManager(this);
        // The first interstitial waits for the initial cooldown, not for the regular one.
        adTimer = m.adsInitialCd;
        appTransition = new Transition(this);
        appTransition.setListener(this);
        appTransition.setSpeed(5);
        appTransition.setBlackoutDuration(0.1f);

        // Loads the saved values before postConstruct builds the rooms that read them.
        loadData();
        
        // A looping 0-to-1 sine yoyo that drives iconPulse for the whole session.
        Tween.to(pulseTween,0,1).target(1).ease(TweenEquations.easeOutSine).repeatYoyo(-1,0).start(m.tweenManager);
    }

    void postConstruct() {
        // Pet and stats are created first because later steps read stats.time_elapsed and resize
        // the pet.
        pet = new Pet(this, true);
        stats = new Stats(this);
        mainRoom = new MainRoom(this);
        garden = new Garden(this);
        outdoor = new Outdoor(this);
        blocks = new Blocks(this);
        aquarium = new Aquarium(this);
        paint = new Paint(this);
        petEvolve = new Evolution(this);
        petEvolveWater = new EvolutionWater(this);
        cards = new Cards(this);
        stickers = new Stickers(this);
        closet = new Closet(this);
        levelUp = new LevelUp(this);
        drums = new Drums(this);
        piano = new Piano(this);
        appLoader = new AppLoader(this);
        guitar = new Guitar(this);
        menu = new Menu(this);
        cooking = new Cooking(this);
        garage = new Garage(this);
        toys = new Toys(this);
        bomber = new Bomber(this);
        zoo = new Zoo(this);
        christmas = new Christmas(this);
        restaurant = new Restaurant(this);
        roomShop = new RoomShop(this);
        circleTrailParticles = new CircleTrailParticles(this);
        platformer = new Platformer(this);
        terraria = new Terraria(this);
        funrun = new FunRun(this);
        highschool = new Highschool(this);
        doctor = new Doctor(this);
        progressionMap = new ProgressionMap(this);
        zoo2 = new Zoo2(this);

        // Runs after every room exists, so the list holds the built instances that appHasBanner
        // compares by identity.
        appsWithBanners.addAll(closet, appLoader, garden, zoo, christmas, cards, petEvolve, petEvolveWater);

        // Replays the time saved in stats on the aquarium, garden, pet and main room. The pet is
        // then resized and set idle to match its possibly changed state.
        int time = stats.time_elapsed;
        aquarium.elapseTime(time);
        garden.elapseTime(time);
        pet.elapseTime(time);
        mainRoom.elapseTime(time);
        pet.setLevelSize();
        pet.setIdle();

        miniGameReward = new SpineObject(this, a.gameRewardD);
        miniGameBone = miniGameReward.getSkel().findBone("Reward");
        miniGameReward.setListener(new SpineListener() {
            @Override
            public void onEvent(String event) {
                // When the reward animation fires spawn_coins, the code spawns 20 flying coins
                // from the Reward bone's world position and credits 100 coins.
                if(event.equals("spawn_coins")) {
                    coinManager.addCoins(20, miniGameBone.getWorldX(), miniGameBone.getWorldY(), 0.6f);
                    addCoins(100);
                }
            }
        });

        if(m.introduction) {
            introduction = new Introduction(this);
            a.setMainMusic(0,true);
            introduction.load();
        }
        else {
            if(communicator.getAPI() != 19) {
                // The first branch runs once at one hour if the player has not rated. The second
                // runs at three hours if the two-hours flag is still clear. Accepting either
                // prompt sets twoHoursRated, so accepting the first one stops the second.
                if (timePlayed >= 3600 && !rated) {//1 hour played
                    rated = true;
                    showRatePrompt = true;
                    a.loadRatePrompt(true);
                } else if (timePlayed >= 3600 * 3 && !twoHoursRated) {//3 hours played
                    showRatePrompt = true;
                    twoHoursRated = true;
                    a.loadRatePrompt(true);
                }
            }
            a.setMainMusic(-1, true);
        }
    }

    /**
     * Plays a single there-and-back bounce toward 1. With repeatYoyo(1) the whole bounce lasts
     * twice speed.
     */
    public void startItemTween(Tweenable tweenable, TweenEquation ease, float speed) {
        startItemTween(tweenable,ease,speed,1);
    }
    public void startItemTween(Tweenable tweenable, TweenEquation ease, float speed, float target) {
        // A tweenable that is already animating is left alone, so repeated taps do not stack
        // bounces.
        if(m.tweenManager.containsTarget(tweenable))
            return;
        Tween.to(tweenable,0,speed).ease(ease).repeatYoyo(1,0).target(target).start(m.tweenManager);
    }

    public void setName(final boolean startUp) {
        String name = this.name;
        // At start-up the dialog opens with an empty field instead of the current name.
        if(startUp)
            name = "";
        // The dialog is asynchronous. The name changes later in one of the callbacks, not when
        // this method returns.
        Gdx.input.getTextInput(new Input.TextInputListener() {
            @Override public void input(String text) {
                // Input is cut to at most 8 characters. For example, a 10-letter entry keeps only
                // its first 8.
                if (text.length() > 8)
                    text = text.substring(0, 8);
                if (text.length() == 0) //makes sure no empty names
                    text = "Corry";
                Game.this.name = text;
                if(startUp)
                    mainRoom.namedPet = true;
            }
            @Override public void canceled() {
                // Cancelling keeps the current name and only supplies the default when no name
                // exists yet. In both outcomes a start-up request marks the pet as named.
                if(Game.this.name.equals(""))
                    Game.this.name = "Corry";
                if(startUp)
                    mainRoom.namedPet = true;
            }
        }, Language.NAMING, name, "");
    }

    public void playSound(Sound sound) {
        playSound(sound, 1);
    }

    /**
     * Plays nothing while sound is off and clamps the volume to 0..1. For example, a volume of 1.4
     * plays at 1.
     */
    public void playSound(Sound sound, float volume) {
        if(soundOn)
            sound.play(MathUtils.clamp(volume, 0f, 1f));
    }

    void update(float delta) {
        this.delta = delta;
        x = m.x;
        y = m.y;
        // Maps the 0..1 pulse onto -0.075..0.075. For example, 0.5 gives 0.
        iconPulse = pulseTween.getX() * 0.15f - 0.075f;
        timePlayed += delta;


        // These three rooms tick on every frame, even during the rate prompt or while an app is
        // open.
        mainRoom.updateAlways(delta);
        garden.updateAlways(delta);
        zoo.updateAlways(delta);

        // While the rate prompt shows, only its buttons are handled; coins, stats and transitions
        // are frozen until it closes.
        if(showRatePrompt) {
            updateRatePrompt();
            return;
        }

        coinManager.update(delta);
        iapCoinManager.update(delta);
        updateCurrencyVisuals();
        stats.update(delta);

        // The transition is held still while an app is loading its assets, so the blackout does
        // not lift early.
        if(app == null || !app.loadingAssets) {
            appTransition.update(delta);
        }

        // An open settings window takes all input ahead of the app and the main room.
        if(settingsTween.getX() > 0) {
            updateSettings();
        }
        else if(app != null && (!appTransition.active() || app.loadingAssets)) {
            app.update(delta);

            // Reward progress and the back key to leave are handled only when the app loader
            // reports a game is being played.
            if(appLoader.playingGame) {
                updateMiniGameRewards();
                if(Gdx.input.isKeyPressed(Input.Keys.BACK) && backInputT < 0) {
                    backInputT = 0.5f;
                    app.leave();
                }
            }
        }
        else if(!appTransition.active()) {
            mainRoom.update(delta);
            menu.update(delta);
            roomShop.update(delta);
            pet.update(delta);
        }
    }

    void updateRatePrompt() {
        // A tap outside both circles does nothing, so the prompt stays up.
        if(m.justTouched) {
            if(promptAccept.contains(x,y)) {
                twoHoursRated = true;
                showRatePrompt = false;
                // Passing false releases the prompt artwork loaded when the prompt was raised.
                a.loadRatePrompt(false);
                communicator.openURL("market://details?id=com.example.corgi");
            }
            else if(promptDeny.contains(x,y)) {
                showRatePrompt = false;
                a.loadRatePrompt(false);
            }
        }
    }

    public void toggleCoins() {
        // Tweens to 1 (hidden) when currently visible and to 0 when hidden. draw turns the value
        // into a leftward slide of the level and coin badges.
        Tween.to(coinTween,0,0.5f).target(coinsVisible ? 1 : 0)
                .setCallback(new TweenCallback() {
            @Override
                    public void onEvent(int type, BaseTween<?> source) {
                coinsVisible = !coinsVisible;
            }
        }).ease(TweenEquations.easeInOutCubic).start(m.tweenManager);
    }

    public void save(boolean saveNotifications) {
        // Nothing is written while the introduction is the active app, so a half-finished first
        // run does not overwrite saved data.
        if(app != null && app == introduction)
            return;
        prefs.putBoolean("soundOn", soundOn);
        prefs.putString("name", name);
        prefs.putBoolean("rated", rated);
        prefs.putInteger("coins", coins);
        prefs.putBoolean("twoHoursRated", twoHoursRated);
        prefs.putBoolean("musicOn",musicOn);
        prefs.putBoolean("notificationsOn",notifOn);
        prefs.putFloat("timePlayed",timePlayed);
        prefs.putInteger("coinsEarned",coinsEarned);
        prefs.putFloat("miniGameProgress",miniGameProgress);
        prefs.putInteger("rewardedStarted",rewardedStarted);

        // Each room writes its own keys. Nothing here calls flush, so callers such as autoSave
        // must flush.
        christmas.saveData();
        aquarium.saveData();
        garden.saveData();
        stats.saveData();
        platformer.saveData();
        paint.saveData();
        petEvolve.saveData();
        petEvolveWater.saveData();
        stickers.saveData();
        cards.saveData();
        closet.saveData();
        pet.saveData();
        mainRoom.saveData();
        roomShop.saveData();
        outdoor.saveData();
        garage.saveData();
        toys.saveData();
        bomber.saveData();
        zoo.saveData();
        restaurant.saveData();
        terraria.saveData();
        // Zoo2 is saved only while it is the current app.
        if(app == zoo2) zoo2.saveData();

        if(saveNotifications && notifOn) {//Set gift notification
            stats.setNotification();
            // Schedules the gift reminder for when giftT reaches 43200, with at least 20 minutes.
            // For example, giftT 39600 gives 3600/60 = 60 minutes, and giftT 43000 gives about 3,
            // which is raised to 20.
            int minutes = Math.max(20, MathUtils.ceil((43200 - mainRoom.giftT) / 60));
            communicator.setNotification("Gift for your Corgi!", "Can you find it? ;)", 5, minutes);
        }
    }

    void loadData() {
        name = prefs.getString("name");
        rated = prefs.getBoolean("rated");
        twoHoursRated = prefs.getBoolean("twoHoursRated");
        // The visual values start equal to the stored ones, so the bar and the coin counter do not
        // animate on launch.
        visualMiniGameProgress = miniGameProgress = prefs.getFloat("miniGameProgress");
        // A fresh install starts with sound, music and notifications on and 500 coins.
        soundOn = prefs.getBoolean("soundOn", true);
        musicOn = prefs.getBoolean("musicOn", true);
        notifOn = prefs.getBoolean("notificationsOn", true);
        visualCoins = coins = prefs.getInteger("coins", 500);
        timePlayed = prefs.getFloat("timePlayed");
        coinsEarned = prefs.getInteger("coinsEarned");
        rewardedStarted = prefs.getInteger("rewardedStarted");
    }

    public void showInterstitial() {
        // Nothing is shown until adTimer drops below zero. Each showing, either a redirect or an
        // interstitial, rearms it with adsCd.
        if(adTimer < 0) {
            if(m.redirectManager.shouldShowRedirect()) {
                m.redirectManager.showRedirect();
            }
            else {
                communicator.showInterstitial();
            }
            adTimer = m.adsCd;
        }
    }

    void draw() {
        // An open app draws everything itself; the main room is skipped, and nothing is drawn
        // while the app's assets load.
        if(app != null) {
            if(!app.loadingAssets)
                app.draw();
            return;
        }
        //All regular game draw stuff
        b.getProjectionMatrix().setToOrtho2D(0, 0, 480, 800);
        b.begin();

        // Draw order sets the layers. The room sits behind the pet and its name, then the
        // foreground and the UI, then settings, the rate prompt and the flying coins on top.
        mainRoom.draw();
        drawPet();
        drawName();
        mainRoom.drawInFront();
        menu.draw();
        roomShop.draw();
        stats.draw(delta);
        mainRoom.kitchen.drawFridge();
        // coinTween slides the level badge up to 120 units left and the coin badge up to 180 units
        // left when hidden.
        drawLevel(-coinTween.getX() * 120);
        drawCoins(-coinTween.getX() * 180,120);
        drawSettings();

        if(showRatePrompt) {
            m.drawOverlay(Color.BLACK,0.8f);
            b.draw(a.ratePromptR,240 - a.w(a.ratePromptR) / 2f,220);
        }

        renderFlyingCoins();

        b.end();
    }

    private void drawName() {
        a.font.getData().setScale(0.6f);
        a.font.setColor(Color.WHITE);
        if (!mainRoom.introduction || mainRoom.hatched)
            a.font.draw(b, name, pet.body.getWorldX() - 240, 45 + (pet.body.getWorldY() + pet.spine.size * 230), 480, 1, false);
    }

    private void drawPet() {
        // f is the progress of the room slide. It is used directly when heading to the bedroom,
        // inverted when leaving it, and fixed at 1 while the bedroom is the current room.
        float petX = 0, petY = 0, petRot = 0, f = Math.abs(mainRoom.roomTween.getX());
        if(mainRoom.newRoom == MainRoom.BEDROOM || mainRoom.room == MainRoom.BEDROOM) {
            if(mainRoom.room == MainRoom.BEDROOM) {
                if(mainRoom.changingRoom)
                    f = 1 - f;
                else
                    f = 1;
            }
            // Moves the pet into its bedroom spot. A sine arc adds a lift of up to 300 at the
            // halfway point. For example, f 0.5 gives petX 20 and a lift of 300, and f 1 gives no
            // lift.
            petX = f * 40;
            petY = f * (202 - pet.spine.size * 55);
            petRot = f * 180;
            petRot = MathUtils.sinDeg(petRot) * 300;
        }
        // The shadow fades out over the first 50 units of lift, so it is fully visible at 0 lift,
        // half visible at 25 and gone from 50 up.
        if(petRot > 0  && petRot < 50)
            pet.setShadowAlpha(1 - petRot / 50);
        else if(petRot >= 50)
            pet.setShadowAlpha(0);
        // The bathroom's toilet scale and offsets apply on every frame, not only in the bathroom.
        pet.spine.setSize(mainRoom.bathroom.toiletScale);
        if(!mainRoom.introduction || mainRoom.hatched)
            pet.draw(petPos.x + mainRoom.bathroom.toiletX + petX, petPos.y + petRot + petY + mainRoom.bathroom.toiletY,delta);
    }

    private void updateSettings() {
        // The back key only closes a fully open window, not one that is still animating.
        if(Gdx.input.isKeyPressed(Input.Keys.BACK) && backInputT < 0) {
            backInputT = 0.5f;
            if(settingsTween.getX() == 1)
                toggleMenuWindow(settingsTween,Assets.UNLOAD);
        }
        if(m.justTouched) {
            // Taps are ignored until the opening tween reaches exactly 1, so buttons cannot be hit
            // while the window animates.
            if(settingsTween.getX() == 1) {
                if (closeMenuWindowCirc.contains(x, y)) {
                    toggleMenuWindow(settingsTween,Assets.UNLOAD);
                    playSound(a.menuButtonS);
                }
                else if (soundCirc.contains(x, y)) {
                    soundOn = !soundOn;
                    playSound(a.menuButton1S);
                }
                else if (musicCirc.contains(x, y)) {
                    musicOn = !musicOn;
                    playSound(a.menuButton1S);
                }
                else if (notifCirc.contains(x, y)) {
                    notifOn = !notifOn;
                    playSound(a.menuButton1S);
                }
                else if(privacyCirc.contains(x,y) && communicator.getAPI() != 19) {
                    communicator.confirm(new ConfirmInterface() {
                        @Override public void yes() {
                            communicator.openURL("http://www.appmaker.example/privacy-policy");
                        }
                        @Override public void no() {  }
                    }, "Would you like to view the Privacy Policy?", "Privacy Policy");
                }
                else if(rateCirc.contains(x,y) && communicator.getAPI() != 19) {
                    communicator.openURL("market://details?id=com.example.corgi");
                    // Opening the store from settings counts as rated, so neither timed rate
                    // prompt appears afterwards.
                    twoHoursRated = true;
                    rated = true;
                    playSound(a.menuButton1S);
                }
                else if(changeNameBounds.contains(x,y)) {
                    setName(false);
                    playSound(a.menuButton1S);
                }
            }
        }
    }

    private void drawSettings() {
        float f = settingsTween.getX();
        if(f <= 0) return;
        m.drawOverlay(Color.BLACK,0.7f * f);
        // The window and toggles scale with f. The sound toggle starts 101 to the right and the
        // notification toggle 101 to the left, all three start 200 higher, and they meet their hit
        // circles at f 1. For example, at f 0.5 the sound toggle is at x 189.5.
        m.drawTexture(a.menuWindowR,240,400,settingsTween.getX(),0);
        m.drawTexture(soundOn ? a.settingsOnR : a.settingsOffR,soundCirc.x + 101 - 101 * f,soundCirc.y + 200 - 200 * f,f,0);
        m.drawTexture(musicOn ? a.settingsOnR : a.settingsOffR,musicCirc.x,musicCirc.y + 200 - 200 * f,f,0);
        m.drawTexture(notifOn ? a.settingsOnR : a.settingsOffR,notifCirc.x - 101 + 101 * f,notifCirc.y + 200 - 200 * f,f,0);

        a.font.getData().setScale(0.38f);
        a.font.setColor(Color.WHITE);
        // The name slides in from the left and the birth text from the right as f grows.
        a.font.draw(b,name,-160 + 300 * f,519,200,1,false);
        a.font.draw(b, stats.birth,440 - 300 * f,452,200,1,false);
    }


    public void toggleMenuWindow(Tweenable tweenable, final int asset) {
        float f = tweenable.getX();
        TweenEquation overshoot;
        // Whether to open or close is read from the tween's current value. Any value above 0, even
        // mid-animation, is treated as open and closes the window.
        boolean open = f > 0;
        if(!open) { //loading the asset
            playSound(a.swoshS,1.0f); //play window sound
            // Input is detached while the window opens; updateSettings reads touches directly
            // instead.
            Gdx.input.setInputProcessor(null); //clear input
            a.loadWindowTexture(asset);
        }
        else
            mainRoom.setInputProcessor(); //reset input

        if(!open) overshoot = TweenEquations.easeOutBack; //Opening window
        else overshoot = TweenEquations.easeInBack; //closing window

        Tween.to(tweenable,0,1).target(!open ? 1 : 0).ease(overshoot)
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        // Callers pass UNLOAD to close, so the window texture is unloaded only
                        // after the closing tween has finished and the window is off screen.
                        if(asset == Assets.UNLOAD) {
                            m.out("unload texture");
                            a.loadWindowTexture(Assets.UNLOAD);
                        }
                    }
                }).start(m.tweenManager);
    }

    public void drawCoins(float x, float y) {
        // The progress bar and reward animation appear only while a mini-game is running. The bar
        // width is the bar texture width times visualMiniGameProgress.
        if(app != null && !app.loadingAssets && appLoader.playingGame) {
            b.draw(a.miniGameProgressR,37 + x, 466 + y);
            b.draw(a.miniGameProgressBarR,56.5f + x, 473.6f + y, a.w(a.miniGameProgressBarR) * visualMiniGameProgress, a.h(a.miniGameProgressBarR));
            miniGameReward.setSize(0.8f);
            miniGameReward.setPosition(169 + x, 491 + y);
            // Once the reward animation has finished it is no longer rendered, so the last frame
            // does not stay on screen.
            if(!miniGameReward.isComplete())
                miniGameReward.render(delta);

            coinManager.draw();
        }
        updateVisualCoins();
        m.drawTexture(a.coinBkR,74 + x, 502 + y);
        // Records the offsets of this draw in public fields, so other code can find where the
        // counter currently sits.
        lastCoinXOffset = x;
        lastCoinYOffset = y;
        a.font.getData().setScale(0.32f);
        a.font.setColor(Color.WHITE);
        a.font.draw(b, Integer.toString((int)visualCoins), -14 + x, 512 + y, 200, 1, false);
    }

    public void drawLevel(float x) {
        m.drawTexture(a.lvlBkR, 30 + x, 680);
        a.font.getData().setScale(0.35f);
        a.font.draw(b, Integer.toString(stats.level),-70 + x, 687,200,1,false);
    }

    void updateVisualCoins() {
        // The counter moves at 20 units a second, or twice the remaining gap per second once the
        // gap exceeds 10, and it is clamped so it never passes the target. For example, a gap of
        // 500 moves 1000 a second, about 16 in a 0.016 s frame.
        float f = Math.max(Math.abs(visualCoins - coins) / 10, 1);
        if(visualCoins < coins) {
            visualCoins += delta * 20 * f;
            if(visualCoins > coins)
                visualCoins = coins;
        }
        else if(visualCoins > coins) {
            visualCoins -= delta * 20 * f;
            if(visualCoins < coins)
                visualCoins = coins;
        }
    }

    public int coinF;
    float coinT;
    public float lastCoinYOffset;
    public float lastCoinXOffset;

    public void renderFlyingCoins() {
        renderFlyingCoins(0);
    }

    public void renderFlyingCoins(float sizeModifier) {
        // Iterates backwards so that removeIndex does not shift coins that have not been visited
        // yet.
        for(int i = coinArray.size - 1; i >= 0; i--) {
            Coin coin = coinArray.get(i);
            coin.update(delta);
            coin.draw(0,sizeModifier);
            // A coin is dropped once it has fully faded or shrunk to nothing.
            if(coin.alpha <= 0 || coin.scale <= 0)
                coinArray.removeIndex(i);
        }
    }

    public void addCoins(int amount) {
        coins += amount;
        // Every coin also gives two experience points, whatever its source.
        stats.addExperience(amount * 2);
        coinsEarned += amount;
        // During a mini-game, each coin adds 1/300 of a reward, capped at 1. For example, 100
        // coins add about 0.333. Coins earned while the bar is resetting do not count.
        if(app != null && appLoader.playingGame && !resettingProgressBar) {
            miniGameProgress += amount / 300f;
            if(miniGameProgress > 1)
                miniGameProgress = 1;
        }

    }

    void updateCurrencyVisuals() {
        // Steps the shared coin animation frame every 0.04 s through 20 frames, which gives one
        // full loop every 0.8 s.
        coinT += delta;
        if(coinT >= 0.04f) {
            coinT = 0;
            coinF++;
            if(coinF > 19) {
                coinF = 0;
            }
        }
    }

    private boolean appHasBanner(AppHandler appToLoad) {
        // Compares by identity, so only the exact room instances placed in appsWithBanners count.
        return appsWithBanners.contains(appToLoad, true);
    }

    public Transition appTransition;


    @Override
    public void transitionDone(int id) {
        // Flying coins from the previous screen are discarded on every switch.
        coinArray.clear();
        switch(id) {
            case MAIN_TO_APP:
                // Input is detached before the main room's resources are disposed and the app is
                // loaded.
                Gdx.input.setInputProcessor(null);
                autoSave();
                pet.resetValues();
                mainRoom.disposeAll();
                communicator.showBanners(appHasBanner(appToLoad));
                appToLoad.load();

                break;
            case APP_TO_MAIN:
                autoSave();
                pet.resetValues();
                // The old app is disposed and cleared before the main room becomes active, so
                // update and draw fall back to the main room.
                app.dispose();
                pet.setLevelSize();
                app = null;
                if(a.music != a.mainMusic)
                    a.setMainMusic(-1,true);
                m.setOrientation(true);
                communicator.showBanners(true);
                mainRoom.activate();

                // The ad check runs only in portrait mode; showInterstitial still applies its own
                // cooldown.
                if(m.portrait)
                    showInterstitial();
                break;

            case APP_TO_APP:
                communicator.showBanners(appHasBanner(appToLoad));
                autoSave();
                pet.resetValues();
                if(a.music != a.mainMusic)
                    a.setMainMusic(-1,true);
                if(app != null) {
                    // Leaving a game for the app loader resets playingGame before the old app is
                    // disposed.
                    if(appToLoad == appLoader)
                        appLoader.playingGame = false;
                    app.dispose();
                    app = null;
                }
                appToLoad.load();

                if(m.portrait && appToLoad == appLoader)
                    showInterstitial();
                break;
        }
    }

    void autoSave() {
        // Writes and flushes only once the timer has run out, then waits another 30 seconds.
        // Transitions that arrive sooner skip saving.
        if(autoSaveTimer <= 0) {
            save(false);
            prefs.flush();
            autoSaveTimer = 30;
        }
    }

    public boolean menuWindowOpen() {
        return settingsTween.getX() > 0;
    }

    public void onCompletedVideoAd(int type) {
        // Type 0 pays coins directly and sends 50 flying coins, while types 1 to 4 let the
        // matching room grant its reward. Any other type is ignored.
        switch(type) {
            case 0:
                addCoins(250);
                iapCoinManager.addCoins(50,190,350,100,100);
                break;
            case 1:
                closet.onCompletedVideoAd();
                break;
            case 2:
                roomShop.onCompletedVideoAd();
                break;
            case 3:
                stickers.onCompletedVideoAd();
                break;
            case 4:
                cards.onCompletedVideoAd();
                break;
        }
    }

    private void updateMiniGameRewards() {
        // The bar fills toward the real value at 0.3 per second, about 3.3 s from empty to full,
        // and a reward is created when both values reach 1.
        if(miniGameProgress > visualMiniGameProgress) {
            visualMiniGameProgress += delta * 0.3f;
            if(visualMiniGameProgress > miniGameProgress)
                visualMiniGameProgress = miniGameProgress;

            if(visualMiniGameProgress >= 1 && miniGameProgress >= 1) {
                visualMiniGameProgress = 1;
                createMiniGameReward();
            }
        }
        else if(miniGameReward.isComplete() && resettingProgressBar) {
            visualMiniGameProgress -= delta;
            if(visualMiniGameProgress < 0) {
                visualMiniGameProgress = 0;
                resettingProgressBar = false;
            }
        }
    }

    private void createMiniGameReward() {
        // Progress is reset at once, and the reset flag stops new coins from refilling it during
        // the payout.
        miniGameProgress = 0;
        resettingProgressBar = true;
        int id;
        // Coins win 70% of the time, and cards and stickers get 15% each.
        if(MathUtils.randomBoolean(0.7f))
            id = 0;
        else
            id = MathUtils.random(1, 2);
        // An unavailable cards or stickers result is redrawn from 0..2 until it is valid. Coins
        // are always valid, so the loop ends once a valid result is drawn.
        while((!cards.canObtainMoreCards() && id == 1) || (!stickers.canObtainMoreStickers() && id == 2))
            id = MathUtils.random(2);

        miniGameReward.clearAnimations();
        switch(id) {
            case 0:
                // The win_coin animation pays through its spawn_coins event, while cards and
                // stickers increase a pending count in their rooms.
                miniGameReward.setAnimation("win_coin", false);
                break;
            case 1:
                miniGameReward.setAnimation("win_cards", false);
                cards.cardsAvailable++;
                break;
            case 2:
                miniGameReward.setAnimation("win_stickers", false);
                stickers.stickersAvailable++;
                break;
        }
    }

    public void showRewarded(int type) {
        // The reward arrives later through onCompletedVideoAd with the same type.
        communicator.showRewardedVideo(type);
    }
}
