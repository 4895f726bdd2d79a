/*
 * Runs an endless side-scrolling driving game: a car carrying a turtle moves along a looping road
 * while obstacles spawn at the right edge, and the player taps the bottom-right zone to raise the
 * car on springs or holds the bottom-left zone to pull the turtle's head in. update first polls
 * asset loading, then runs gameLogic only while neither the instructions panel nor the game-over
 * state is up, then advances the transition, the exit button and the instructions fade. Obstacles
 * and clouds are fixed pools of inner-class objects that read the shared speed, sunUp and crash
 * fields and adjust the nobstacles and nclouds counters themselves. A collision sets crash, a
 * one-second crashtimer then calls gameOver, and the transition's listener calls reset so play
 * restarts.
 */
package com.fenlavex.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.SkeletonData;
import com.fenlavex.corgi.Game;
import com.fenlavex.handlers.AppHandler;
import com.fenlavex.interfaces.TransitionListener;
import com.fenlavex.utils.CoinManager;
import com.fenlavex.utils.SpineObject;
import com.fenlavex.utils.Tools;
import com.fenlavex.utils.Transition;

import java.util.Random;

public class Speedy extends AppHandler {

    static final String folder = "games/speedy";
    static final int WIDTH = 800, HEIGHT = 480;
    static final int MUSIC = 16; // Music track

    float delta;

    /**
     * Pooled obstacle that is revived by init and retired by update once it has scrolled fully
     * past the left edge; type selects sprite, size and hit shape, and height is 1 for ground or 2
     * for air.
     */
    public class Obstacle {
        // 1 = stone, 2 = Rocket mouse, 3 = snail, 4 = batBombBat,
        // 5 = Ghost, 6 = potato, 7 = birdie
        Random generator = new Random();
        public int type;
        // 1 = ground, 2 = air
        public int height;
        Vector2 pos = new Vector2();
        Vector2 size = new Vector2();
        Rectangle boundbox = new Rectangle(pos.x, pos.y, size.x, size.y);
        /**
         * Radius-43 circle used instead of boundbox only for stones (type 1) in the car collision
         * test; update keeps it centred on the box.
         */
        Circle boundCircle = new Circle(0, 0, 43);
        /**
         * Seconds gameLogic waits after this spawn before the next obstacle may appear.
         */
        public float interval;
        SpineObject birdS;
        /**
         * alive marks the pool slot as in use; valuable stays true until the coin reward for this
         * obstacle has been paid once.
         */
        public boolean alive, valuable;

        /**
         * Passing 0 picks ground or air at random; any other value forces that height. Ground
         * obstacles are stones at night and type 2 or 3 by day; air obstacles are type 6 or 7 by
         * day and type 4 or 5 at night.
         */
        public void init(int shouldbeHeight) {
            valuable = true;
            height = shouldbeHeight;
            if (shouldbeHeight == 0)
                height = generator.nextInt(2) + 1;
            alive = true;
            if (height == 1) {

                if (!sunUp) {
                    type = 1;
                } else
                    type = generator.nextInt(2) + 2;
                pos.y = 86;
                if (type == 1) { // If it's a stone
                    // Stones sit 8 units lower than the other ground obstacles.
                    pos.y = 78;
                }
            } else if (height == 2) {

                pos.y = 280;

                if (sunUp)
                    type = generator.nextInt(2) + 6;
                else
                    type = generator.nextInt(2) + 4;
            }
            // Gap shrinks as speed grows: at speed 5 it is 2.6 - 0.56 = 2.04 or 3.04 seconds, and
            // near speed 12 it falls to about 1.27 or 2.27 seconds.
            interval = generator.nextInt(2) + 2.6f - speed / 9;

            if (type == 4 || type == 7) {
                // The skeleton object is built once per pool slot and reused on later spawns, only
                // its animation is switched.
                if (birdS == null)
                    birdS = new SpineObject(g, birdD);

                if (type == 4)
                    birdS.setAnimation("Bat_fly", true);
                else
                    birdS.setAnimation("Bird_fly", true);
            }

            pos.x = WIDTH;
            switch (type) {
                case 1:
                    size.set(a.w(stoneR), a.h(stoneR));
                    break;
                case 2:
                    size.set(a.w(rocketmiceR), a.h(rocketmiceR) * 0.8f);
                    break;
                case 3:
                    size.set(a.w(snailR), a.h(snailR) * 0.8f);
                    break;
                case 4:
                    size.set(85, 87);
                    break;
                case 5:
                    size.set(a.w(ghostR), a.h(ghostR));
                    break;
                case 6:
                    size.set(a.w(potatoR), a.h(potatoR));
                    break;
                case 7:
                    size.set(92, 79);
                    break;
            }
            // Syncs the box with the new position and size so a stale box from the previous life
            // is never tested.
            boundbox.set(pos.x, pos.y, size.x, size.y);
        }

        /**
         * Movement is a fixed step per call, not scaled by delta, so scroll speed follows the
         * frame rate; non-stone obstacles move 1.2 times faster than the road.
         */
        public void update(float delta) {
            // The check uses the position from before this frame's move, and alive is cleared once
            // because gameLogic only updates live obstacles, so nobstacles drops exactly once per
            // obstacle.
            if (pos.x <= -size.x) {
                alive = false;
                nobstacles--;
            }
            if (type != 1)
                pos.x -= speed * 1.2f;
            else
                pos.x -= speed;

            // Surviving an obstacle until it passes x = 10 pays 5 coins once; valuable blocks a
            // second payout on later frames.
            if (pos.x < 10 && valuable) {
                valuable = false;
                coinManager.addCoins(5, 182, springs + 241);
                g.playSound(a.coinS);
                g.addCoins(5);
            }

            boundbox.set(pos.x, pos.y, size.x, size.y);
            boundCircle.setPosition(pos.x + size.x / 2, pos.y + size.y / 2);
        }

        void draw() {

            if (!alive)
                return;
            switch (type) {
                case 1: // Stone
                    b.draw(stoneR, pos.x, pos.y);
                    break;

                case 2: // Rocket mouse
                    b.draw(rocketmiceR, pos.x, pos.y);
                    break;

                case 3: // Snail
                    b.draw(snailR, pos.x, pos.y, size.x, size.y);
                    break;

                case 4: // Bat bomb bat
                    // The skeleton animation is only advanced while not crashed, so it freezes on
                    // the crash frame.
                    if (!crash)
                        birdS.update(delta);
                    // The skeleton is anchored at the horizontal centre of the obstacle box.
                    birdS.setPosition(pos.x + size.x / 2, pos.y);
                    birdS.draw();
                    break;

                case 5: // Ghost
                    b.draw(ghostR, pos.x, pos.y);
                    break;

                case 6: // Potato
                    b.draw(potatoR, pos.x, pos.y);
                    // The leaves spin by leavesrotation, which gameLogic advances each frame.
                    b.draw(leavesR, pos.x - 13, 76.5f + pos.y, a.w(leavesR) / 2, a.h(leavesR) / 2, a.w(leavesR), a.h(leavesR), 1, 1, leavesrotation);

                    break;


                case 7: // Birdie

                    if (!crash)
                        birdS.update(delta);
                    birdS.setPosition(pos.x + size.x / 2, pos.y);
                    birdS.draw();
                    break;
            }
        }
    }

    /**
     * Pooled background cloud; it has no effect on collisions.
     */
    public class Cloud {
        Random generator = new Random();
        public Vector2 pos;
        public float size;
        private float vel;
        public int interval;
        public boolean alive;

        public void init() {
            // Whole seconds, 3 to 7, until the next cloud may spawn.
            interval = generator.nextInt(5) + 3;
            pos = new Vector2();
            vel = generator.nextInt(10) + 5;
            pos.y = generator.nextInt(180) + 200;
            pos.x = WIDTH;
            alive = true;
            // Height 58 to 87; renderGraphics draws it twice as wide, which is why it dies only
            // after passing -2 * size.
            size = generator.nextInt(30) + 58;
        }

        public void update(float dt) {
            // Unlike obstacles this is scaled by delta and by speed, so a cloud with vel 10 at
            // speed 5 drifts 50 units per second.
            pos.x -= vel * dt * speed;
            if (pos.x <= -size * 2) {
                alive = false;
                nclouds--;
            }
        }
    }

    /**
     * Pool sizes fix the maximum on screen: five obstacles and three clouds.
     */
    Obstacle obj_obstacle[] = new Obstacle[5];
    Cloud obj_cloud[] = new Cloud[3];

    private float cloudtimer;
    SkeletonData birdD;
    Texture backgroundT, roadT;
    TextureRegion sunR, moonR, cloudR, hill1R, hill2R, headlightsR, carR,
            crashR, roadR, backgroundR, instructionsR, springR, rocketmiceR,
            carBkR, leavesR, potatoR, ghostR, snailR, stoneR, turtleheadR,
            wheelR;

    public boolean sunUp = true;
    private float rotation, batwings, testy;

    private float shrinkvalue = 1;
    private float bumps, delayedbumps, bumpheight, headdown, interval;
    private boolean bump, springsup, shell;
    private boolean hilltype, batwingsflap, test, delayedbump, leavesup;
    private float springs;
    private float crashlocx, crashlocy, crashtimer, springswait, headwait,
            leavesrotation, delay;
    /**
     * nightcolor tints the hills, road, obstacles and car, falling to 0.5 at night; skycolor
     * drives background brightness and cloud and headlight alpha, falling to 0.
     */
    private float nightcolor = 1;
    private float skycolor = 1;
    /**
     * Angle of the sun or moon along its arc, kept between 45 and 135 degrees; smoonx and smoony
     * are the derived arc position.
     */
    private float degrees = 50, smoonx, smoony;
    public boolean crash;
    Rectangle carRect = new Rectangle();
    Rectangle turtleRect = new Rectangle();

    /**
     * Touch zones are the 250 by 250 bottom corners: left pulls the head in, right fires the
     * springs.
     */
    Rectangle downRect = new Rectangle(0, 0, 250, 250);
    Rectangle upRect = new Rectangle(WIDTH - 250, 0, 250, 250);

    /**
     * playCirc and closeCirc are the play and close buttons on the instructions panel; exitCirc is
     * the in-game exit button.
     */
    Circle playCirc = new Circle(478, 65, 60);
    Circle closeCirc = new Circle(332, 65, 60);
    Circle exitCirc = new Circle(WIDTH - 40, HEIGHT - 110, 34);

    int score;
    public float speed;

    Random generator = new Random();

    int maxobstacles = 5;

    OrthographicCamera cam;
    Sound sound, crashS, morningS, nightS, hideS, springS;

    float x, y;
    ShapeRenderer debug;
    AssetManager manager;

    CoinManager coinManager;
    Transition transition;
    boolean gameOver, instructions, justTouched, isTouched;

    /**
     * Runs when the game-over transition finishes, restarting the round without reloading assets.
     */
    TransitionListener listener = new TransitionListener() {
        @Override
        public void transitionDone(int transition) {
            reset();

        }
    };

    public boolean running;
    float instrAlpha;
    private float acceleration;

    /**
     * roadx1 and roadx2 are the x positions of two road tiles that leapfrog each other;
     * obstacletimer counts down to the next spawn.
     */
    private float roadx1, obstacletimer;
    private float roadx2;
    private float hill1pos;
    int nobstacles, nclouds;
    /**
     * Returns the round to its start: pools emptied, day restored, car and turtle at rest, first
     * obstacle 4 seconds away. Both pools must already be filled by the constructor.
     */
    void reset() {
        gameOver = false;
        for (int i = 0; i < maxobstacles; i++) {
            obj_obstacle[i].alive = false;
        }

        for (int i = 0; i < obj_cloud.length; i++) {
            obj_cloud[i].alive = false;
        }
        coinManager.clear();

        crash = false;
        nobstacles = 0;
        nclouds = 0;
        hilltype = false;
        sunUp = true;
        score = 0;
        shell = false;
        springsup = false;
        nightcolor = 1;
        skycolor = 1;
        acceleration = 0;
        springs = 0;
        headdown = 0;
        shrinkvalue = 1;
        degrees = 50;
        obstacletimer = 4;
        roadx1 = 0;
        roadx2 = 800;
        hill1pos = 810 - 200;
    }

    /**
     * Builds an 800 by 480 y-up camera and fills both pools once; assets are loaded later by load.
     */
    public Speedy(Game game) {
        super(game);
        cam = new OrthographicCamera();
        cam.setToOrtho(false, WIDTH, HEIGHT);
        debug = new ShapeRenderer();
        manager = new AssetManager();
        landscape = true;

        coinManager = new CoinManager(game);
        transition = new Transition(game);
        transition.setSpeed(0.7f);
        transition.setBlackoutDuration(0.6f);
        transition.setListener(listener);

        for (int i = 0; i < 3; i++)
            obj_cloud[i] = new Cloud();

        for (int i = 0; i < maxobstacles; i++)
            obj_obstacle[i] = new Obstacle();

        nobstacles = 0;
        nclouds = 0;
        running = false;

        acceleration = 0;
        roadx1 = 0;
        obstacletimer = 4;
        roadx2 = 800;
        hill1pos = 810 - 200;
    }

    /**
     * Caches touch state and landscape coordinates for the UI checks, and returns early while
     * loading so nothing below touches textures that are still null.
     */
    @Override
    public void update(float delta) {
        this.delta = delta;

        isTouched = g.m.isTouched;
        justTouched = g.m.justTouched;
        x = g.m.xLand;
        y = g.m.yLand;

        if (loadingAssets) {
            updateAssets();
            return;
        }

        if (!instructions && !gameOver) {
            gameLogic();
            coinManager.update(delta);
        }
        transition.update(delta);

        // The exit button only reacts once the instructions panel has been dismissed.
        if (justTouched) {
            if (exitCirc.contains(x, y) && !instructions)
                leave();
        }
        updateInstructions();
    }

    /**
     * Advances one frame of play. While not crashed it moves scenery, handles the two touch zones,
     * runs the day cycle, spawns and moves clouds and obstacles, tests collisions and animates
     * bumps; once crashed only the crash timer runs, so everything on screen stops in place.
     */
    private void gameLogic() {
        boolean IsTouched = Gdx.input.isTouched();
        boolean IsTouched2 = Gdx.input.isTouched(1);
        boolean justtouched = Gdx.input.justTouched();
        // Reads raw input for the first two pointers, scaled by Tools.Sx and Tools.Sy and flipped
        // so y grows upward, so jump and shell work while another finger is down.
        float x = Gdx.input.getX() / Tools.Sx;
        float y = HEIGHT - Gdx.input.getY() / Tools.Sy;

        float x2 = Gdx.input.getX(1) / Tools.Sx;
        float y2 = HEIGHT - Gdx.input.getY(1) / Tools.Sy;

        if (!crash) {
            // Both hitboxes rise with springs, and the turtle box shrinks with headdown: at
            // headdown -20 its height is 125 - 20/18*42, about 78.
            carRect.set(88, 135 + springs, 210, 52);
            // Turtle rectangle
            turtleRect.set(180, 185 + springs, 39, 125 + headdown / 18 * 42);
            // Speed
            speed = acceleration + 5;
            // acceleration grows by delta/12 until it reaches 7, so speed climbs from 5 to about
            // 12 over roughly 84 seconds of play.
            if (acceleration < 7)
                acceleration += delta / 12;

            roadx1 -= speed;
            roadx2 -= speed;
            // Each 800-wide tile is placed right after the other once it has fully left the
            // screen; with roadx1 at -803 and roadx2 at -3, roadx1 becomes 797 and the seam stays
            // closed.
            if (roadx1 <= -800)
                roadx1 = 800 + roadx2;
            if (roadx2 <= -800)
                roadx2 = 800 + roadx1;

            hill1pos -= speed * 0.3f;
            // The hill scrolls at 0.3 of road speed for parallax; after leaving the screen it
            // respawns 800 to 1399 units right and switches to the other hill image.
            if (hill1pos <= -510) {
                hill1pos = generator.nextInt(600) + 800;
                hilltype = !hilltype;
            }

            rotation -= speed * 1.5f;

            if (test)
                testy += delta * 400;
            else
                testy -= delta * 400;

            if (testy >= 52)
                test = false;
            if (testy <= -52)
                test = true;

            if (batwingsflap)
                batwings += delta * 500;
            else
                batwings -= delta * 500;

            if (batwings >= 91)
                batwingsflap = false;
            if (batwings <= -91)
                batwingsflap = true;

            // A jump needs a fresh touch in the right zone by either pointer and the springs fully
            // down, so a held finger cannot chain jumps.
            if (((IsTouched && upRect.contains(x, y)) || (IsTouched2 && upRect
                    .contains(x2, y2))) && springs <= 0 && justtouched) {
                g.playSound(springS, 0.5f);
                springsup = true;
                // Minimum hang time shrinks as speed grows: 0.62 seconds at speed 12, 1.24 seconds
                // at speed 6.
                springswait = 0.62f / (speed / 12);
            }

            if (springsup) {
                springswait -= delta;
                // Springs extend to about 67 at 170 * (speed/21 + 1) units per second, about 210
                // per second at speed 5, and retract at the same rate until they reach 0.
                if (springs <= 67)
                    springs += delta * 170 * (speed / 21 + 1);

                if (springs >= 67 && springswait <= 0)
                    springsup = false;
            } else if (springs >= 0)
                springs -= delta * 170 * (speed / 21 + 1);

            // Unlike the jump, the shell reacts to a held touch, so holding the left zone keeps
            // restarting headwait.
            if (((IsTouched && downRect.contains(x, y)) || (downRect.contains(x2,
                    y2) && IsTouched2)) && headdown >= 0) {
                shell = true;
                g.playSound(hideS, 0.6f);
                headwait = 0.35f / (speed / 12);
            }
            if (shell) {
                headwait -= delta;
                // The head drops to -20 and shrinks to 0.4 scale; the shell ends only when the
                // wait has run out and both have reached their limits, then the head rises and
                // grows back more slowly.
                if (headdown >= -20)
                    headdown -= 40 * 1.375f * delta * (speed / 21 + 1);

                if (shrinkvalue >= 0.4f)
                    shrinkvalue -= delta * 2.5f;

                if (headwait <= 0 && headdown <= -20 && shrinkvalue <= 0.4f)
                    shell = false;
            } else {
                if (headdown < 0)
                    headdown += 30 * 1 * delta * (speed / 21 + 1);

                if (shrinkvalue < 1)
                    shrinkvalue += delta * 1;
            }

            // At 3 degrees per second each day or night lasts 30 seconds; reaching 135 wraps to
            // 45, plays the morning or night sound and swaps sun and moon.
            degrees += delta * 3;

            if (degrees >= 135) {
                degrees = 45;
                if (!sunUp) {
                    g.playSound(morningS, 0.1f); // Morning
                } else {
                    g.playSound(nightS, 0.5f); // Night
                }
                sunUp = !sunUp;
            }

            // Elliptical arc: at 45 degrees x is about 460 and the body is drawn near x 810, just
            // off the right edge; at 90 degrees it is drawn at x 350 and y 370.
            smoonx = (float) Math.cos(Math.toRadians(degrees)) * 650;
            smoony = (float) Math.sin(Math.toRadians(degrees)) * 370;

            // Dusk only runs during the day's last 15 degrees: skycolor fades over 5 seconds and
            // nightcolor at half that rate, and both snap to 0 and 0.5 together when either hits
            // its limit. They then hold through the whole night.
            if (sunUp && degrees >= 120 && skycolor != 0) {
                skycolor -= delta / 5;
                nightcolor -= delta / 10;

                if (skycolor <= 0 || nightcolor <= 0.5f) {
                    nightcolor = 0.5f;
                    skycolor = 0;
                }
            }
            // Dawn runs in the day's first 15 degrees, 45 to 60, which at delta/5 is exactly the 5
            // seconds needed to bring skycolor back to 1.
            if (sunUp && degrees <= 60 && skycolor != 1) {
                skycolor += delta / 5;
                nightcolor += delta / 10;

                if (skycolor >= 1 || nightcolor >= 1) {
                    nightcolor = 1;
                    skycolor = 1;
                }
            }

            // Clouds
            cloudtimer -= delta;
            // Spawns into the first free slot only and restarts the timer from that cloud; if all
            // slots are busy the timer stays negative and a cloud spawns as soon as one frees up.
            if (cloudtimer < 0 && nclouds < 4) {
                for (int i = 0; i < 3; i++) {
                    if (!obj_cloud[i].alive) {
                        obj_cloud[i].init();
                        nclouds++;
                        cloudtimer = obj_cloud[i].interval;
                        break;
                    }
                }
            }

            for (int i = 0; i < 3; i++)
                if (obj_cloud[i].alive)
                    obj_cloud[i].update(delta);

            // Obstacles
            obstacletimer -= delta;

            // The same first-free-slot spawning as clouds, so at most five obstacles are live.
            if (obstacletimer < 0 && nobstacles < maxobstacles) {
                for (int i = 0; i < maxobstacles; i++) {
                    if (!obj_obstacle[i].alive) {
                        obj_obstacle[i].init(0);
                        nobstacles++;
                        obstacletimer = obj_obstacle[i].interval;
                        break;
                    }
                }
            }

            for (int i = 0; i < maxobstacles; i++)
                if (obj_obstacle[i].alive)
                    obj_obstacle[i].update(delta);

            // Stones use their circle against the car box, all other types their box; every type
            // is also tested against the turtle box. The first hit records where the crash sprite
            // goes and stops the scan.
            for (int i = 0; i < maxobstacles; i++) {
                if (obj_obstacle[i].alive)
                    if ((obj_obstacle[i].type == 1 && Intersector.overlaps(
                            obj_obstacle[i].boundCircle, carRect))
                            || (obj_obstacle[i].type > 1 && Intersector
                            .overlaps(carRect, obj_obstacle[i].boundbox))
                            || Intersector.overlaps(turtleRect,
                            obj_obstacle[i].boundbox)) {
                        crash = true;
                        crashtimer = 1;
                        g.playSound(crashS);
                        crashlocx = obj_obstacle[i].pos.x;
                        crashlocy = obj_obstacle[i].pos.y;
                        break;
                    }
            }

            interval -= delta;
            // A new bump is only scheduled after the delayed body bump from the previous one has
            // finished; bumpheight is 0.3 to about 3.3 and the next gap 0.5 to about 4.5 seconds.
            if (interval <= 0 && !delayedbump) {
                bumpheight = generator.nextInt(3) + generator.nextFloat() + 0.3f;
                interval = generator.nextInt(4) + generator.nextFloat() + 0.5f;
                bump = true;
                delayedbump = true;
                delay = 0.2f;
            }

            // bumps lifts the wheels up to bumpheight and back at 10 units per second.
            if (bump) {
                bumps += delta * 10;
                if (bumps >= bumpheight) {
                    bumps = bumpheight;
                    bump = false;
                }
            } else {
                if (bumps >= 0) {
                    bumps -= delta * 10;
                    if (bumps < 0)
                        bumps = 0;
                }
            }

            // delayedbumps lifts the car body 0.2 seconds after the wheels, which gives the
            // suspension its lag.
            if (delayedbump) {
                delay -= delta;
                if (delay <= 0) {
                    delayedbumps += delta * 10;
                    if (delayedbumps >= bumpheight) {
                        delayedbump = false;
                    }
                }
            } else {
                if (delayedbumps >= 0) {
                    delayedbumps -= delta * 10;
                    if (delayedbumps < 0)
                        delayedbumps = 0;
                }
            }

            // Keeps the leaf angle within 0 to 360 at 500 degrees per second.
            leavesrotation += delta * 500;
            if (leavesrotation > 360)
                leavesrotation -= 360;

            if (leavesrotation > 45 && !leavesup)
                leavesup = true;
            if (leavesrotation > 135 && leavesup)
                leavesup = false;

            score += speed / 70;
        }

        if (crash) {
            crashtimer -= delta;

            // After one second of frozen crash scene the game-over transition starts, whose
            // listener later calls reset.
            if (crashtimer <= 0) {
                gameOver();
                running = false;
            }
        }
    }

    @Override
    public void draw() {
        // Pass order sets layering: background, world, coins, exit button and coins display, then
        // instructions; the game-over overlay is drawn after end because it opens its own pass.
        b.setProjectionMatrix(cam.combined);
        b.begin();

        // Background brightness follows skycolor but never drops below 0.1; blending is off only
        // for this opaque full-screen draw.
        float colorMax = Math.max(0.1f, skycolor);
        b.setColor(colorMax, colorMax, colorMax, 1);
        b.disableBlending();
        b.draw(backgroundT, 0, 0, WIDTH, HEIGHT);
        b.enableBlending();

        renderGraphics();

        coinManager.draw();

        drawDefaultUI();

        drawInstructions();

        b.end();

        drawGameOver();
    }

    /**
     * Draws back to front: sun or moon, clouds, hill, road, obstacles, then the car parts from
     * body back to wheels, the control icons, headlights and crash sprite.
     */
    private void renderGraphics() {
        if (sunUp) {
            b.draw(
                    sunR,
                    smoonx + 350,
                    smoony, 100, 100);
        } else {
            b.setColor(Color.WHITE);
            b.draw(moonR,
                    smoonx + 350,
                    smoony, 100, 100);
        }

        // Clouds fade out with skycolor, so they vanish at night; everything after this is tinted
        // by nightcolor.
        b.setColor(1, 1, 1, skycolor);
        for (int i = 0; i < 3; i++) {
            if (obj_cloud[i].alive)
                b.draw(cloudR, obj_cloud[i].pos.x, obj_cloud[i].pos.y,
                        obj_cloud[i].size * 2, obj_cloud[i].size);
        }
        b.setColor(nightcolor, nightcolor, nightcolor, 1);

        if (hilltype)
            b.draw(hill1R, hill1pos, 70, a.w(hill1R) * 0.7f,
                    a.h(hill1R) * 0.7f);
        else
            b.draw(hill2R, hill1pos, 50, a.w(hill2R) * 0.7f,
                    a.h(hill2R) * 0.7f);

        b.draw(roadT, roadx1, 0);
        b.draw(roadT, roadx2, 0);

        for (int i = 0; i < maxobstacles; i++)
            obj_obstacle[i].draw();

        // The car body, head, car and springs all follow springs plus delayedbumps, while the
        // wheels follow bumps only.
        b.draw(carBkR, 150.72f, 260.16998f + springs + delayedbumps);
        // The head is scaled by shrinkvalue from an origin near its lower-left corner, so it
        // shrinks down into the car.
        b.draw(turtleheadR, 179f, 266f + springs + headdown + delayedbumps, 4, 0,
                a.w(turtleheadR), a.h(turtleheadR), shrinkvalue, shrinkvalue, 1);
        b.draw(carR, 60, 120 + springs + delayedbumps);
        b.draw(springR, 138 - a.w(springR) / 2, 116,
                a.w(springR), 40 + springs + delayedbumps);
        b.draw(springR, 225 - a.w(springR) / 2, 116,
                a.w(springR), 40 + springs + delayedbumps);
        b.draw(wheelR, 138 - a.w(wheelR) / 2, 82 + bumps,
                a.w(wheelR) / 2, a.h(wheelR) / 2,
                a.w(wheelR), a.h(wheelR), 1, 1,
                rotation);
        b.draw(wheelR, 225 - a.w(wheelR) / 2, 82 + bumps,
                a.w(wheelR) / 2, a.h(wheelR) / 2,
                a.w(wheelR), a.h(wheelR), 1, 1,
                rotation);

        b.setColor(1, 1, 1, 1);
        m.drawTexture(a.moveDownR, 56.5f, 53.5f);
        m.drawTexture(a.moveUpR, WIDTH - 63.5f, 53.5f);

        // Headlights use the inverse of skycolor, hidden by day and fully visible at night.
        b.setColor(1, 1, 1, (1 - skycolor));
        b.draw(headlightsR, 266, 120.1f + springs + delayedbumps);
        b.setColor(1, 1, 1, 1);

        if (crash) {
            b.draw(crashR, crashlocx - 20, crashlocy - 40, 125, 98);
        }
    }

    /**
     * Draws the car, turtle and obstacle hit shapes as translucent red fills in world coordinates.
     */
    @SuppressWarnings("unused")
    private void drawDebug() {
        Gdx.gl.glEnable(GL20.GL_BLEND);
        debug.getProjectionMatrix().setToOrtho2D(0, 0, WIDTH, HEIGHT);
        debug.updateMatrices();

        setDebugColor(Color.RED);
        debug.begin(ShapeType.Filled);
        debug.rect(carRect.x, carRect.y, carRect.width, carRect.height);
        debug.rect(turtleRect.x, turtleRect.y, turtleRect.width,
                turtleRect.height);

        for (int i = 0; i < obj_obstacle.length; i++) {
            if (obj_obstacle[i].type == 1)
                debug.circle(obj_obstacle[i].boundCircle.x,
                        obj_obstacle[i].boundCircle.y,
                        obj_obstacle[i].boundCircle.radius);
            else
                debug.rect(obj_obstacle[i].boundbox.x, obj_obstacle[i].boundbox.y, obj_obstacle[i].boundbox.width, obj_obstacle[i].boundbox.height);
        }

        debug.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);
    }

    private void setDebugColor(Color color) {
        debug.setColor(color.r, color.g, color.b, 0.6f);
    }

    /**
     * Fades the instructions panel in or out over half a second; its buttons only accept taps once
     * it is at least 95 percent visible.
     */
    void updateInstructions() {
        if (instructions && instrAlpha < 1) {
            instrAlpha += delta * 2;

            if (instrAlpha > 1)
                instrAlpha = 1;
        }
        if (!instructions && instrAlpha > 0) {
            instrAlpha -= delta * 2;

            if (instrAlpha < 0)
                instrAlpha = 0;
        }

        if (justTouched) {
            if (instrAlpha >= 0.95f) {
                if (playCirc.contains(x, y))
                    instructions = false;
                else if (closeCirc.contains(x, y))
                    leave();
            }
        }
    }

    /**
     * Hands control to g.appLoader through g.appTransition.
     */
    @Override
    public void leave() {
        g.appToLoad = g.appLoader;
        g.appTransition.start(Game.APP_TO_APP);
    }

    /**
     * Registers this screen, switches to landscape, shows the instructions at full opacity, resets
     * the round and queues assets; update then polls loading until done.
     */
    @Override
    public void load() {
        g.app = this;
        g.m.setOrientation(false);
        instrAlpha = 1;
        instructions = true;
        reset();
        loadAssets();
    }

    /**
     * Only queues assets; nothing is usable until updateAssets sees the manager finish.
     */
    private void loadAssets() {
        loadingAssets = true;
        Tools.setupLoadingScreen(g.pet);

        manager.load("music/music" + MUSIC + ".mp3", Music.class);
        manager.load(folder + "/items.atlas", TextureAtlas.class);
        manager.load(folder + "/background.png", Texture.class);
        manager.load(folder + "/road.png", Texture.class);
        manager.load(folder + "/crashsound.mp3", Sound.class);
        manager.load(folder + "/mornin.mp3", Sound.class);
        manager.load(folder + "/night.mp3", Sound.class);
        manager.load(folder + "/shell.mp3", Sound.class);
        manager.load(folder + "/spring.mp3", Sound.class);
        manager.load(folder + "/bird/skeleton.atlas", TextureAtlas.class);
    }

    /**
     * manager.update loads in steps and returns true once everything is loaded, and only then are
     * fields filled; loadingAssets is cleared last so play never starts with missing assets.
     */
    private void updateAssets() {

        loadingProgress = manager.getProgress();
        if (manager.update()) {
            a.setMusic(manager.get("music/music" + MUSIC + ".mp3",
                    Music.class));
            TextureAtlas atlas = manager.get(folder + "/items.atlas",
                    TextureAtlas.class);
            TextureAtlas birdAtlas = manager.get(folder + "/bird/skeleton.atlas", TextureAtlas.class);
            birdD = a.createSkeletonData(birdAtlas, folder + "/bird", 1.0f);

            backgroundT = manager.get(folder + "/background.png", Texture.class);
            roadT = manager.get(folder + "/road.png", Texture.class);

            backgroundR = atlas.findRegion("background");
            instructionsR = atlas.findRegion("instructions");
            crashS = manager.get(folder + "/crashsound.mp3", Sound.class);
            morningS = manager.get(folder + "/mornin.mp3", Sound.class);
            nightS = manager.get(folder + "/night.mp3", Sound.class);
            hideS = manager.get(folder + "/shell.mp3", Sound.class);
            springS = manager.get(folder + "/spring.mp3", Sound.class);

            crashR = atlas.findRegion("crash");
            snailR = atlas.findRegion("snail");
            ghostR = atlas.findRegion("ghost");
            potatoR = atlas.findRegion("potato");
            leavesR = atlas.findRegion("leaf");

            stoneR = atlas.findRegion("stone");
            // The region named hill1 goes to hill2R and hill0 to hill1R.
            hill2R = atlas.findRegion("hill1");
            hill1R = atlas.findRegion("hill0");
            cloudR = atlas.findRegion("cloud");
            moonR = atlas.findRegion("moon");
            sunR = atlas.findRegion("sun");
            turtleheadR = atlas.findRegion("head");
            headlightsR = atlas.findRegion("headlights");

            carR = atlas.findRegion("car");
            carBkR = atlas.findRegion("carBk");
            wheelR = atlas.findRegion("wheel");
            springR = atlas.findRegion("spring");
            roadR = atlas.findRegion("road");
            rocketmiceR = atlas.findRegion("mouse");

            loadingAssets = false;
        }
    }

    /**
     * Stops gameLogic through the gameOver flag and starts the fade whose listener calls reset.
     */
    private void gameOver() {
        gameOver = true;
        transition.start(0);
    }

    /**
     * Unloads everything the manager loaded.
     */
    @Override
    public void dispose() {
        manager.clear();
    }

    /**
     * Called outside the main pass, so it opens its own begin and end for the text.
     */
    private void drawGameOver() {

        transition.draw();

        if (gameOver) {
            b.begin();
            a.font.setColor(1, 1, 1, 1);
            a.font.getData().setScale(1);
            a.font.draw(b, "Game\nOver", 0, 280, WIDTH, 1, true);
            b.end();
        }
    }

    /**
     * The exit button fades in as the instructions fade out.
     */
    private void drawDefaultUI() {
        float alpha = (1 - instrAlpha);
        b.setColor(1, 1, 1, alpha);
        m.drawTexture(a.button_exitR, exitCirc.x, exitCirc.y, false,
                false, 1, 0);
        b.setColor(1, 1, 1, 1);

        // drawCoins
        g.drawCoins(-2, -124);
    }

    /**
     * The panel shrinks and fades together, because instrAlpha is used for both alpha and scale.
     */
    private void drawInstructions() {
        if (instrAlpha == 0)
            return;

        b.setColor(1, 1, 1, instrAlpha);
        b.draw(instructionsR, WIDTH / 2 + 5 - a.w(instructionsR) / 2,
                25, a.w(instructionsR) / 2, a.h(instructionsR) / 2,
                a.w(instructionsR), a.h(instructionsR), instrAlpha,
                instrAlpha, 0);

        b.setColor(1, 1, 1, 1);
    }
}
