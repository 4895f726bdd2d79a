/*
 * Runs the app-picker screen: the constructor builds every game handler up front and a 6 by 4 grid
 * of icon hit boxes, load() switches to portrait and queues the atlas, and update() polls the
 * AssetManager until the atlas is ready before it handles any input. Once loading finishes, a tap
 * on the top strip picks one of six categories, which swaps the index list, icon set, shelf image
 * and NEW list together. A tap on a grid slot maps through that list to loadGame or loadRoom,
 * which set g.appToLoad and start the transition. draw() reuses the same hit boxes to place icons,
 * frames and badges, so taps and pictures line up.
 */
package com.fenlavex.handlers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.fenlavex.corgi.Game;
import com.fenlavex.games.AngryBirds;
import com.fenlavex.games.Arrow;
import com.fenlavex.games.Avoid;
import com.fenlavex.games.BallJump;
import com.fenlavex.games.Balloon;
import com.fenlavex.games.BarrelJump;
import com.fenlavex.games.Basket;
import com.fenlavex.games.BeachJump;
import com.fenlavex.games.Bees;
import com.fenlavex.games.BirdJump;
import com.fenlavex.games.Bouncy;
import com.fenlavex.games.Boxes;
import com.fenlavex.games.BrickBreaker;
import com.fenlavex.games.BubbleShooter;
import com.fenlavex.games.Burgers;
import com.fenlavex.games.CandyDrop;
import com.fenlavex.games.CannonLand;
import com.fenlavex.games.Cars;
import com.fenlavex.games.ChopTree;
import com.fenlavex.games.ColorMixing;
import com.fenlavex.games.Dance;
import com.fenlavex.games.DoubleLanes;
import com.fenlavex.games.Drawing;
import com.fenlavex.games.FallDown;
import com.fenlavex.games.Fisherman;
import com.fenlavex.games.Flappy;
import com.fenlavex.games.Frogger;
import com.fenlavex.games.Garbage;
import com.fenlavex.games.GoldMiner;
import com.fenlavex.games.Golf;
import com.fenlavex.games.Grappling;
import com.fenlavex.games.HillClimb;
import com.fenlavex.games.Match3;
import com.fenlavex.games.Ninja;
import com.fenlavex.games.PineapplePen;
import com.fenlavex.games.Pipes;
import com.fenlavex.games.Pirates;
import com.fenlavex.games.Planets;
import com.fenlavex.games.Retry;
import com.fenlavex.games.RopeJump;
import com.fenlavex.games.Simon;
import com.fenlavex.games.Skiis;
import com.fenlavex.games.SliceFruit;
import com.fenlavex.games.SlugSlide;
import com.fenlavex.games.Snake;
import com.fenlavex.games.Speedy;
import com.fenlavex.games.Stack;
import com.fenlavex.games.Stairs;
import com.fenlavex.games.Stick;
import com.fenlavex.games.Surfer;
import com.fenlavex.games.SwingCopter;
import com.fenlavex.games.Tiles;
import com.fenlavex.games.Timber;
import com.fenlavex.games.TinyWings;
import com.fenlavex.games.TowerDefense;
import com.fenlavex.games.TrainCircles;
import com.fenlavex.games.TwistyWheel;
import com.fenlavex.games.Umbrella;
import com.fenlavex.games.Unblock;
import com.fenlavex.games.VolleyBall;
import com.fenlavex.games.Wack;
import com.fenlavex.games.cartoon.Cartoon;
import com.fenlavex.games.jump.Jump;
import com.fenlavex.utils.Tools;

/**
 * Keeps one instance of each game handler alive for the life of the loader, so loadGame only hands
 * an existing object to g.appToLoad rather than building one.
 */
public class AppLoader extends AppHandler
{
    protected static final String folder = "rooms/appLoader";

    /**
     * Per-frame copies of g.delta and of the shared input position (m.x, m.y), taken at the start
     * of update so the rest of the frame reads one consistent touch.
     */
    float x, y, delta;
    /**
     * Filled once in the constructor with ROWS*COLS = 24 slots; only the first appOrder.length
     * slots accept taps, while draw puts a frame on all 24.
     */
    Rectangle[] appIconBounds;
    boolean justTouched, isTouched;
    /**
     * Set by loadGame and not cleared anywhere in this class; loadRoom leaves it untouched.
     */
    public boolean playingGame;
    /**
     * Used both by the tap test in update and by draw, which centers the exit button on it, so
     * moving the circle moves both.
     */
    Circle exitCirc = new Circle(445, 660, 40);
    /**
     * Painted over the whole screen with drawOverlay before the background image is drawn on top.
     */
    Color bkColor = new Color(0.49019608f, 0.6392157f, 0.85882354f, 1);

    // indices passed to loadGame / loadRoom, in display order per category
    public static final int[] arcadeOrder = {37, 4, 38, 1, 21, 18, 10, 8, 11, 15, 32, 0, 30, 52, 58, 60};
    /**
     * Together the four game arrays hold each index 0 to 62 exactly once, which is what lets
     * gameIconR be sized by the sum of their lengths.
     */
    public static final int[] actionOrder = {35, 3, 40, 25, 28, 12, 43, 31, 29, 42, 36, 50, 53, 57};
    public static final int[] vehicleOrder = {6, 19, 13, 16, 23, 48, 24, 27, 46, 45, 17, 2, 33, 51, 62};
    public static final int[] puzzleOrder = {26, 5, 34, 39, 49, 41, 47, 14, 44, 20, 7, 9, 22, 54, 55, 56, 59, 61};
    /**
     * Room indices: update sends entries of this array and of casualOrder to loadRoom, not
     * loadGame, and they index roomIconR; together the two room arrays cover 0 to 24 once each.
     */
    public static final int[] recreationOrder = {1, 2, 4, 5, 7, 8, 10, 11, 12, 13, 14, 17, 23, 24};
    public static final int[] casualOrder = {0, 3, 9, 6, 15, 16, 18, 19, 20, 21, 22};
    /**
     * Indexed by CATEGORY.ordinal() in update, so its rows must stay in the enum's order: arcade,
     * action, vehicle, puzzle, recreation, casual.
     */
    public static final int[][] categoryOrder = {arcadeOrder, actionOrder, vehicleOrder, puzzleOrder, recreationOrder, casualOrder};

    AssetManager manager;

    /**
     * Assigned in updateAssets from the atlas and null until the first load completes; update
     * returns early while loadingAssets is true, so input handling never reaches them before then.
     */
    TextureRegion backgroundR, highlightR, frameR, shelfGamesR, shelfRoomsR, categoriesR;
    TextureRegion shelfR;
    /**
     * appIconsR always points at one of these two arrays, chosen by category, so icons are looked
     * up by the raw loadGame or loadRoom index rather than by grid position.
     */
    TextureRegion[] gameIconR, roomIconR;
    TextureRegion[] appIconsR;

    /**
     * Declaration order matters: ordinal() selects the row of categoryOrder, the 80-pixel tap
     * column and the highlight x position, and RECREATION and CASUAL are the two values treated as
     * rooms.
     */
    enum CATEGORY
    {
        ARCADE, ACTION, VEHICLE, PUZZLE, RECREATION, CASUAL
    }

    CATEGORY category;
    /**
     * appOrder is the current category's index list; NEWS is either GAMES_NEW or ROOMS_NEW and is
     * switched together with it.
     */
    int[] appOrder, NEWS;

    /**
     * Passed to setOrientation in load; its negation sets the inherited landscape flag in the
     * constructor.
     */
    static final boolean PORTRAIT = true;
    /**
     * Indices that get the NEW badge. They are matched against appOrder values, so a game index
     * and a room index with the same number are told apart only by which list NEWS currently
     * holds.
     */
    static final int GAMES_NEW[] = {60, 61, 62}, ROOMS_NEW[] = {24};
    /**
     * 6 rows of 4 give 24 slots, enough for the longest category list, puzzleOrder, with 18
     * entries.
     */
    static final int ROWS = 6, COLS = 4;

    public BallJump ballJump;
    public TowerDefense towerDefense;
    public Arrow arrow;
    public Avoid avoid;
    public BarrelJump barrelJump;
    public Basket basket;
    public BubbleShooter bubbleShooter;
    public BirdJump birdJump;
    public Bees bees;
    public BrickBreaker brickBreaker;
    public Bouncy bouncy;
    public ColorMixing colorMixing;
    public Drawing drawing;
    public Boxes boxes;
    public CannonLand cannonLand;
    public Balloon balloon;
    public TinyWings tinyWings;
    public AngryBirds angryBirds;
    public BeachJump beachJump;
    public ChopTree chopTree;
    public DoubleLanes doubleLanes;
    public FallDown fallDown;
    public Frogger frogger;
    public Golf golf;
    public GoldMiner goldMiner;
    public Grappling grappling;
    public HillClimb hillClimb;
    public CandyDrop candyDrop;
    public Cars cars;
    public Garbage garbage;
    public Flappy flappy;
    public Unblock unblock;
    public Ninja ninja;
    public Match3 match3;
    public Pirates pirates;
    public PineapplePen pineapplePen;
    public Stack stack;
    public Stairs stairs;
    public TrainCircles train;
    public Timber timber;
    public Surfer surfer;
    public SlugSlide slugSlide;
    public Skiis skiis;
    public Snake snake;
    public Dance dance;
    public RopeJump ropeJump;
    public Planets planets;
    public Retry retry;
    public Burgers burgers;
    public SliceFruit sliceFruit;
    public Simon simon;
    public Speedy speedy;
    public Stick stick;
    public TwistyWheel twistyWheel;
    public Umbrella umbrella;
    public VolleyBall volleyBall;
    public SwingCopter swingCopter;
    public Pipes pipes;
    public Jump jump;
    public Wack wack;
    public Tiles tiles;
    public Cartoon cartoon;
    public Fisherman fisherman;

    /**
     * Sizes the icon arrays, selects the arcade category, creates every game handler and lays out
     * the grid; no textures are loaded here, only in load.
     */
    public AppLoader(Game game)
    {
        super(game);
        // 16+14+15+18 = 63 slots, matching game indices 0 to 62 handled by loadGame.
        gameIconR = new TextureRegion[actionOrder.length + arcadeOrder.length + puzzleOrder.length + vehicleOrder.length];
        // 14+11 = 25 slots, matching room indices 0 to 24 handled by loadRoom.
        roomIconR = new TextureRegion[recreationOrder.length + casualOrder.length];
        NEWS = GAMES_NEW;
        // category, appOrder and NEWS are set here as a consistent set; the matching icon array
        // and shelf are picked in onAssetsLoaded.
        appOrder = arcadeOrder;
        // default
        category = CATEGORY.ARCADE;

        appIconBounds = new Rectangle[ROWS * COLS];

        // One manager owned by this loader; dispose clears it.
        manager = new AssetManager();
        initializeGames();

        int index = 0;
        for (int y = 0; y < ROWS; y++)
        {
            for (int x = 0; x < COLS; x++)
            {
                // Integer math: 480/COLS = 120 and 120/2 - 90/2 = 15, so column x starts at 120x +
                // 15 (15, 135, 255, 375) and row y at 90y + 98 (98 up to 548). Each box is 90 by
                // 70 and centered in its 120-pixel column.
                appIconBounds[index] = new Rectangle(x * 480 / COLS + 480 / COLS / 2 - 90 / 2, y * 90 + 98, 90, 70);
                index++;
            }
        }

        // PORTRAIT is true, so the inherited landscape flag ends up false.
        landscape = !PORTRAIT;
    }

    /**
     * Creates every game handler eagerly with the shared Game. loadGame only selects among these
     * fields, so a game added to loadGame must also be created here, or appToLoad would be set to
     * null.
     */
    private void initializeGames()
    {
        basket = new Basket(g);
        bees = new Bees(g);
        bouncy = new Bouncy(g);
        boxes = new Boxes(g);
        stack = new Stack(g);
        match3 = new Match3(g);
        cars = new Cars(g);
        planets = new Planets(g);
        sliceFruit = new SliceFruit(g);
        timber = new Timber(g);
        beachJump = new BeachJump(g);
        stick = new Stick(g);
        birdJump = new BirdJump(g);
        retry = new Retry(g);
        garbage = new Garbage(g);
        tiles = new Tiles(g);
        train = new TrainCircles(g);
        balloon = new Balloon(g);
        frogger = new Frogger(g);
        hillClimb = new HillClimb(g);
        brickBreaker = new BrickBreaker(g);
        goldMiner = new GoldMiner(g);
        angryBirds = new AngryBirds(g);
        pirates = new Pirates(g);
        avoid = new Avoid(g);
        grappling = new Grappling(g);
        stairs = new Stairs(g);
        surfer = new Surfer(g);
        flappy = new Flappy(g);
        cannonLand = new CannonLand(g);
        ballJump = new BallJump(g);
        barrelJump = new BarrelJump(g);
        volleyBall = new VolleyBall(g);
        swingCopter = new SwingCopter(g);
        pipes = new Pipes(g);
        jump = new Jump(g);
        arrow = new Arrow(g);
        snake = new Snake(g);
        candyDrop = new CandyDrop(g);
        twistyWheel = new TwistyWheel(g);
        umbrella = new Umbrella(g);
        fallDown = new FallDown(g);

        ninja = new Ninja(g);
        chopTree = new ChopTree(g);
        dance = new Dance(g);
        ropeJump = new RopeJump(g);
        skiis = new Skiis(g);
        bubbleShooter = new BubbleShooter(g);
        doubleLanes = new DoubleLanes(g);
        burgers = new Burgers(g);
        tinyWings = new TinyWings(g);

        cartoon = new Cartoon(g);
        fisherman = new Fisherman(g);
        pineapplePen = new PineapplePen(g);

        colorMixing = new ColorMixing(g);
        unblock = new Unblock(g);
        towerDefense = new TowerDefense(g);
        slugSlide = new SlugSlide(g);
        golf = new Golf(g);
        drawing = new Drawing(g);
        wack = new Wack(g);
        simon = new Simon(g);
        speedy = new Speedy(g);
    }

    /**
     * Maps a game index to its handler and starts the app-to-app transition. For example,
     * arcadeOrder begins with 37, so tapping the first arcade slot loads snake. The switch has no
     * default, so an index outside 0 to 62 leaves g.appToLoad holding its previous value.
     */
    public void loadGame(int i)
    {
        switch (i)
        {
            case (0):
                g.appToLoad = basket;
                break;
            case (1):
                g.appToLoad = bees;
                break;
            case (2):
                g.appToLoad = bouncy;
                break;
            case (3):
                g.appToLoad = boxes;
                break;
            case (4):
                g.appToLoad = stack;
                break;
            case (5):
                g.appToLoad = match3;
                break;
            case (6):
                g.appToLoad = cars;
                break;
            case (7):
                g.appToLoad = planets;
                break;
            case (8):
                g.appToLoad = sliceFruit;
                break;
            case (9):
                g.appToLoad = timber;
                break;
            case (10):
                g.appToLoad = stick;
                break;
            case (11):
                g.appToLoad = beachJump;
                break;
            case (12):
                g.appToLoad = birdJump;
                break;
            case (13):
                g.appToLoad = retry;
                break;
            case (14):
                g.appToLoad = garbage;
                break;
            case (15):
                g.appToLoad = tiles;
                break;
            case (16):
                g.appToLoad = train;
                break;
            case (17):
                g.appToLoad = balloon;
                break;
            case (18):
                g.appToLoad = frogger;
                break;
            case (19):
                g.appToLoad = hillClimb;
                break;
            case (20):
                g.appToLoad = brickBreaker;
                break;
            case (21):
                g.appToLoad = goldMiner;
                break;
            case (22):
                g.appToLoad = angryBirds;
                break;
            case (23):
                g.appToLoad = pirates;
                break;
            case (24):
                g.appToLoad = avoid;
                break;
            case (25):
                g.appToLoad = grappling;
                break;
            case (26):
                g.appToLoad = stairs;
                break;
            case (27):
                g.appToLoad = surfer;
                break;
            case (28):
                g.appToLoad = flappy;
                break;
            case (29):
                g.appToLoad = cannonLand;
                break;
            case (30):
                g.appToLoad = ballJump;
                break;
            case (31):
                g.appToLoad = barrelJump;
                break;
            case (32):
                g.appToLoad = volleyBall;
                break;
            case (33):
                g.appToLoad = swingCopter;
                break;
            case (34):
                g.appToLoad = pipes;
                break;
            case (35):
                g.appToLoad = jump;
                break;
            case (36):
                g.appToLoad = arrow;
                break;
            case (37):
                g.appToLoad = snake;
                break;
            case (38):
                g.appToLoad = candyDrop;
                break;
            case (39):
                g.appToLoad = twistyWheel;
                break;
            case (40):
                g.appToLoad = umbrella;
                break;
            case (41):
                g.appToLoad = fallDown;
                break;

            case (42):
                g.appToLoad = ninja;
                break;
            case (43):
                g.appToLoad = chopTree;
                break;
            case (44):
                g.appToLoad = dance;
                break;
            case (45):
                g.appToLoad = skiis;
                break;
            case (46):
                g.appToLoad = ropeJump;
                break;
            case (47):
                g.appToLoad = bubbleShooter;
                break;
            case (48):
                g.appToLoad = doubleLanes;
                break;
            case (49):
                g.appToLoad = burgers;
                break;
            case (50):
                g.appToLoad = tinyWings;
                break;
            case (51):
                g.appToLoad = cartoon;
                break;
            case (52):
                g.appToLoad = fisherman;
                break;
            case (53):
                g.appToLoad = pineapplePen;
                break;
            case (54):
                g.appToLoad = colorMixing;
                break;
            case (55):
                g.appToLoad = unblock;
                break;
            case (56):
                g.appToLoad = towerDefense;
                break;
            case (57):
                g.appToLoad = slugSlide;
                break;
            case (58):
                g.appToLoad = golf;
                break;
            case (59):
                g.appToLoad = drawing;
                break;
            case (60):
                g.appToLoad = wack;
                break;
            case (61):
                g.appToLoad = simon;
                break;
            case (62):
                g.appToLoad = speedy;
                break;
        }

        // Unlike in loadRoom, the transition here starts without checking appToLoad.
        playingGame = true;
        g.appTransition.start(Game.APP_TO_APP);
        // Adds the same fixed subset of handlers to g.appsWithBanners on every call; the list does
        // not depend on i.
        g.appsWithBanners.addAll(new AppHandler[]{avoid, ballJump, basket, bees, birdJump, bouncy, boxes, brickBreaker, burgers, candyDrop, cars, dance, drawing, flappy, frogger, goldMiner, golf, match3, pineapplePen, planets, simon, skiis, sliceFruit, slugSlide, snake, stack, stairs, stick, swingCopter, timber, twistyWheel, unblock, wack});
    }

    /**
     * Same mapping for rooms, whose handlers live on Game rather than here. appToLoad is reset to
     * null first, so an unmatched index skips the transition instead of reopening the previous
     * app.
     */
    public void loadRoom(int i)
    {
        g.appToLoad = null;
        switch (i)
        {
            case (0):
                g.appToLoad = g.bomber;
                break;
            case (1):
                g.appToLoad = g.garden;
                break;
            case (2):
                g.appToLoad = g.stickers;
                break;
            case (3):
                g.appToLoad = g.petEvolve;
                break;
            case (4):
                g.appToLoad = g.aquarium;
                break;
            case (5):
                g.appToLoad = g.cards;
                break;
            case (6):
                g.appToLoad = g.petEvolveWater;
                break;
            case (7):
                g.appToLoad = g.blocks;
                break;
            case (8):
                g.appToLoad = g.cooking;
                break;
            case (9):
                g.appToLoad = g.garage;
                break;
            case (10):
                g.appToLoad = g.piano;
                break;
            case (11):
                g.appToLoad = g.drums;
                break;
            case (12):
                g.appToLoad = g.guitar;
                break;
            case (13):
                g.appToLoad = g.toys;
                break;
            case (14):
                g.appToLoad = g.paint;
                break;
            case (15):
                g.appToLoad = g.outdoor;
                break;
            case (16):
                g.appToLoad = g.zoo;
                break;
            case (17):
                g.appToLoad = g.christmas;
                break;
            case (18):
                g.appToLoad = g.restaurant;
                break;
            case (19):
                g.appToLoad = g.platformer;
                break;
            case (20):
                g.appToLoad = g.terraria;
                break;
            case (21):
                g.appToLoad = g.funrun;
                break;
            case (22):
                g.appToLoad = g.highschool;
                break;
            case (23):
                g.appToLoad = g.doctor;
                break;
            case (24):
                g.appToLoad = g.zoo2;
                break;

        }
        if (g.appToLoad != null)
        {
            g.appTransition.start(Game.APP_TO_APP);
        }
    }

    /**
     * Ignores its delta argument and copies g.delta instead. Asset loading is finished before
     * back-key and touch handling, so no tap reaches appIconsR or the grid while the atlas regions
     * are still missing.
     */
    @Override
    public void update(float delta)
    {
        this.delta = g.delta;
        justTouched = m.justTouched;
        x = m.x;
        y = m.y;

        if (loadingAssets)
        {
            updateAssets();
            return;
        }

        if (Gdx.input.isKeyPressed(Input.Keys.BACK))
        {
            // leave runs only while g.backInputT is below zero; raising it to 0.5 keeps a held
            // back key from calling leave again on the following frames while the value stays
            // non-negative.
            if (g.backInputT < 0)
            {
                g.backInputT = 0.5f;
                leave();
            }
        }

        if (justTouched)
        {
            // selecting app
            for (int i = 0; i < this.appOrder.length; i++)
            {
                // Only slots 0 to appOrder.length-1 are tested, so empty grid cells ignore taps;
                // the index passed on is appOrder[i], not the slot number i.
                if (appIconBounds[i].contains(x, y))
                {
                    g.playSound(a.menuButton1S);
                    // Room categories route to loadRoom, all others to loadGame, mirroring the
                    // icon-set choice made when the category was picked.
                    if (category == CATEGORY.RECREATION || category == CATEGORY.CASUAL)
                        g.appLoader.loadRoom(appOrder[i]);
                    else
                        g.appLoader.loadGame(appOrder[i]);
                }
            }

            // selecting category
            if (y < 72)
            {
                CATEGORY prev = category;
                // Six 80-pixel columns span the 480-wide strip: x = 250 gives floor(3.125) = 3,
                // which is PUZZLE, and Math.min clamps x of 480 or more to CASUAL.
                category = CATEGORY.values()[Math.min(5, MathUtils.floor(x / 80))];
                if (prev != category)
                {
                    g.playSound(a.menuButtonS);
                }
                // Icon set, shelf, order and NEW list change together, so draw never indexes
                // roomIconR with a game index or the reverse; this runs on every strip tap, even
                // when the category is unchanged.
                if (category != CATEGORY.RECREATION && category != CATEGORY.CASUAL)
                {
                    appIconsR = gameIconR;
                    shelfR = shelfGamesR;
                    appOrder = categoryOrder[category.ordinal()];
                    NEWS = GAMES_NEW;
                } else
                {
                    appIconsR = roomIconR;
                    appOrder = categoryOrder[category.ordinal()];
                    shelfR = shelfRoomsR;
                    NEWS = ROOMS_NEW;
                }
            }
            else if (exitCirc.contains(x, y))
                leave();
        }
    }

    /**
     * Sets loadingAssets before queuing the atlas so the next update goes to updateAssets; the
     * loading screen is set up through Tools using g.pet.
     */
    private void loadAssets()
    {
        loadingAssets = true;
        Tools.setupLoadingScreen(g.pet);
        manager.load("rooms/appLoader/items.atlas", TextureAtlas.class);
    }

    /**
     * Called each frame while loading. manager.update() loads a little more and returns true once
     * everything queued is ready, and getProgress reports 0 to 1 for the loading screen.
     */
    private void updateAssets()
    {
        loadingProgress = manager.getProgress();
        if (manager.update())
        {
            TextureAtlas atlas = manager.get("rooms/appLoader/items.atlas", TextureAtlas.class);

            backgroundR = atlas.findRegion("background");
            frameR = atlas.findRegion("frame");
            shelfGamesR = atlas.findRegion("shelfGames");
            shelfRoomsR = atlas.findRegion("shelfRooms");
            highlightR = atlas.findRegion("highlight");
            categoriesR = atlas.findRegion("categories");
            // Fills the two icon arrays from the atlas using these name prefixes; the arrays were
            // already sized in the constructor.
            Tools.loadArray(atlas, gameIconR, "gameIcon");
            Tools.loadArray(atlas, roomIconR, "room");

            // Cleared before onAssetsLoaded so the next update moves on to input handling.
            loadingAssets = false;
            onAssetsLoaded();
        }
    }

    /**
     * The loader object survives between visits, so category may still hold a room category from
     * last time. This picks the matching icon set and shelf, while appOrder and NEWS keep their
     * earlier values.
     */
    private void onAssetsLoaded()
    {
        if (category == CATEGORY.RECREATION || category == CATEGORY.CASUAL)
        {
            appIconsR = roomIconR;
            shelfR = shelfRoomsR;
        } else
        {
            appIconsR = gameIconR;
            shelfR = shelfGamesR;
        }
    }

    @Override
    public void draw()
    {
        // Fixed 480 by 800 portrait space, in the same units as appIconBounds and exitCirc.
        b.getProjectionMatrix().setToOrtho2D(0, 0, 480, 800);
        b.begin();

        // custom color for background
        m.drawOverlay(bkColor, 1);

        b.draw(backgroundR, -16, 50, 610, 610);

        // drawing apps
        for (int i = 0; i < appIconBounds.length; i++)
        {
            // Frames are drawn in all 24 slots, icons only in slots that have an entry. The center
            // uses slot 0's size because every slot is 90 by 70.
            float x = appIconBounds[i].x;
            float y = appIconBounds[i].y;
            if (i < appOrder.length)
                m.drawTexture(appIconsR[appOrder[i]], x + appIconBounds[0].width / 2, y + appIconBounds[0].height / 2);
            m.drawTexture(frameR, x + appIconBounds[0].width / 2, y + appIconBounds[0].height / 2);


            // add NEW text if necessary
            if (i < appOrder.length && Tools.arrayContainsValue(NEWS, appOrder[i]))
            {
                // drawing new icon
                m.drawTexture(a.newR, x + 87.4f, y + 65.55f, 0.8f, 0);
            }
        }

        // The shelf sits at y 638, just above the top row of boxes, which ends at 548 + 70 = 618.
        b.draw(shelfR, 0, 638);
        b.draw(categoriesR, 0, 0);
        // draw highlighted category
        b.draw(highlightR, category.ordinal() * 80, a.h(categoriesR) - a.h(highlightR));

        // Centers the exit button on exitCirc, so the drawn button and its tap area coincide.
        b.draw(a.button_exitR, exitCirc.x - a.w(a.button_exitR) / 2, exitCirc.y - a.h(a.button_exitR) / 2);
        b.end();
    }

    @Override
    public void dispose()
    {
        // AssetManager.clear unloads and disposes everything this manager loaded, including the
        // atlas.
        manager.clear();
    }

    @Override
    public void leave()
    {
        // Returns to the main screen through the shared transition rather than switching apps
        // directly.
        g.appTransition.start(Game.APP_TO_MAIN);
    }

    @Override
    public void load()
    {
        // Sets portrait first, registers this as the current app, then starts loading; input
        // handling in update waits until updateAssets has finished.
        g.m.setOrientation(PORTRAIT);
        g.app = this;
        loadAssets();
    }
}
