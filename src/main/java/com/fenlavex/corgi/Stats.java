/*
 * Keeps the pet's three needs (hunger, hygiene, sleep) as values from 0 to 1, along with
 * experience and level, stores them in preferences and draws the stat panel. The constructor
 * builds the particle spline and particles, then loads saved data. Loading adds the minutes spent
 * offline to per-stat minute counters, so the first statUpdate applies the decay for that time
 * away. Each frame, update advances a 60-second counter that drives the same decay, animates
 * displayed experience toward the real total and levels up when the target is reached. draw
 * renders the bars, stroke, highlight particles and experience bar, all shifted down by tweenY,
 * which toggle animates.
 */
package com.fenlavex.corgi;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.fenlavex.misc.Language;
import com.fenlavex.utils.BaseClass;
import com.fenlavex.utils.FlyingObject;
import com.fenlavex.utils.Tweenable;

import java.util.Arrays;
import java.util.Calendar;

public class Stats extends BaseClass
{
    /**
     * HUNGER, HYGIENE and SLEEP index stat and mins, and each TICKS value is the number of minutes
     * per 0.05 drop of that stat.
     */
    public static final int HUNGER = 0, HYGIENE = 1, SLEEP = 2, TICKS_HUNGER = 28, TICKS_HYGIENE = 35, TICKS_SLEEP = 38, TICKS_FITNESS = 45;
    public static final int[] TICKS_STAT = new int[]{TICKS_HUNGER, TICKS_HYGIENE, TICKS_SLEEP, TICKS_FITNESS};
    /**
     * Each next particle pair starts GAP later on the path and GROWTH smaller, and each level adds
     * EXP_INCREMENT to the target.
     */
    static final float STAT_CENTER_Y = 85.81f, STAT_CENTER_X = 175, STAT_GAP = 110, EXP_INCREMENT = 600f, INITIAL_TARGET_EXP = 800, GROWTH = 0.012f, GAP = 0.01f;
    static final int PARTICLES = 40;
    static final float START_SCL = 1f;

    /**
     * experience is the real total, displayExperience animates up to it, and reaching
     * targetExperience (800 at first) triggers a level up.
     */
    float counter, experience, displayExperience, targetExperience = INITIAL_TARGET_EXP;
    Array<FlyingObject> flyingStars = new Array<>();
    public int level;
    int time_elapsed;
    public float[] stat = new float[3];
    /**
     * Minutes collected toward the next decay tick of each stat; statUpdate keeps each below its
     * TICKS_STAT entry.
     */
    int[] mins = new int[3];
    float[] statFrontLight = new float[3];
    float accum;
    float pulseDeg;
    public boolean statsVisible = true;
    CatmullRomSpline<Vector2> myCatmull;
    /**
     * Eight control points of the closed particle loop; createParticlePath reverses their order
     * before building the spline.
     */
    Vector2[] nodes = {new Vector2(143, 60),
                       new Vector2(158, 44),
                       new Vector2(206, 44),
                       new Vector2(222, 60),
                       new Vector2(222, 110),
                       new Vector2(206, 123),
                       new Vector2(158, 123),
                       new Vector2(143, 110)};
    String birth;
    Array<StatParticle> statParticles = new Array<>();
    static final Color statBkColor = new Color(141f / 255f, 172f / 255f, 218f / 255f, 1f);
    public static final Color statColor = new Color(1f / 255f, 255f / 255f, 42f / 255f, 1f);
    static final boolean REVERSE_PATH = true;
    ShapeRenderer renderer;
    float delta;
    /**
     * Hold the wrapped path time of a full-size particle on trail 0 or 1 when it completes a lap,
     * and stay -1 until that happens.
     */
    float syncTrail0 = -1, syncTrail1 = -1;
    /**
     * Ranges from 0 to 140 as the tween runs from 0 to 1, and is subtracted from every y so the
     * panel slides down.
     */
    public float tweenY;
    public boolean tweenActive;
    /**
     * Frames left before the next flying star spawns while experience animates.
     */
    int starF;
    Tweenable tween = new Tweenable();

    /**
     * The spline must exist before any particle updates, because StatParticle.update reads
     * myCatmull.
     */
    Stats(Game g)
    {
        super(g);
        renderer = new ShapeRenderer();
        createParticlePath();
        generateParticles();
        loadData();
    }

    /**
     * Builds 40 pairs, with trail 1 half a lap ahead of trail 0; for example pair 0 sits at times
     * 0 and 0.5 with size 1, and pair 39 at times 0.39 and 0.89 with size about 0.532.
     */
    private void generateParticles()
    {
        float time = 0;
        float size = START_SCL;
        for (int i = 0; i < PARTICLES; i++)
        {
            statParticles.add(new StatParticle(time, size, 0));
            statParticles.add(new StatParticle(0.5f + time, size, 1));
            time += GAP;
            size -= GROWTH;
        }
    }

    private void createParticlePath()
    {
        // With eight nodes this makes four swaps (0↔7, 1↔6, 2↔5, 3↔4), so the loop runs the other
        // way.
        if (REVERSE_PATH) for (int i = 0; i < nodes.length / 2; i++)
        {
            Vector2 temp = nodes[i];
            nodes[i] = nodes[nodes.length - i - 1];
            nodes[nodes.length - i - 1] = temp;
        }
        myCatmull = new CatmullRomSpline<Vector2>(nodes, true);
    }

    public void loadData()
    {
        // A missing lastTimePlayed key means a first run, so the code stores the birth date as
        // day-month-year and fills all stats; experience stays 0 with the target at 800.
        if (!prefs.contains("lastTimePlayed"))
        {
            level = 1;
            Calendar cal = Calendar.getInstance();
            birth = cal.get(Calendar.DATE) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.YEAR);
            prefs.putString("birth", birth);
            Arrays.fill(stat, 1);
        }
        else
        {
            experience = prefs.getFloat("experience");
            targetExperience = prefs.getFloat("targetExperience");
            displayExperience = prefs.getFloat("displayExperience");
            level = prefs.getInteger("level");
            birth = prefs.getString("birth");
            // Both timestamps are in whole minutes, and a clock set backwards gives 0 instead of a
            // negative gap.
            time_elapsed = (int) (System.currentTimeMillis() / 60000 - prefs.getLong("lastTimePlayed"));
            if (time_elapsed < 0) time_elapsed = 0;
            for (int i = 0; i < 3; i++)
            {
                // For example, 100 minutes away with 0 saved hunger minutes gives 100, which
                // statUpdate turns into 3 ticks (−0.15) with 16 minutes left over.
                mins[i] = prefs.getInteger("mins" + i) + time_elapsed;
                stat[i] = prefs.getFloat("stat" + i);
            }
        }
        statUpdate();
        updatePetAppearence();
    }

    public void setStats(float f)
    {
        Arrays.fill(stat, f);
        updatePetAppearence();
        g.pet.setDirt(stat[HYGIENE]);    //- Sync dirt sprite.
    }

    public void saveData()
    {
        // Saved in minutes so loadData can subtract it directly from the current minute count.
        prefs.putLong("lastTimePlayed", System.currentTimeMillis() / 60000);
        prefs.putFloat("experience", experience);
        prefs.putFloat("targetExperience", targetExperience);
        prefs.putFloat("displayExperience", displayExperience);
        prefs.putInteger("level", level);
        prefs.putString("birth", birth);
        for (int i = 0; i < 3; i++)
        {
            prefs.putInteger("mins" + i, mins[i]);
            prefs.putFloat("stat" + i, stat[i]);
        }
    }

    public void update(float f)
    {
        delta = f;
        secCounter();
        updateExperience();
        // Iterates backwards so removeIndex does not skip the star after a removed one.
        for (int i = flyingStars.size - 1; i >= 0; i--)
        {
            FlyingObject e = flyingStars.get(i);
            e.update(f);
            if (!e.active) flyingStars.removeIndex(i);
        }
    }

    /**
     * The stat whose index matches the current room, or the destination room during a change,
     * fades up at one unit per second; the others fade down, clamped to 0..1.
     */
    private void updateStatFrontClr()
    {
        for (int i = 0; i < statFrontLight.length; i++)
        {
            if ((!g.mainRoom.changingRoom && g.mainRoom.room == i) || (g.mainRoom.changingRoom && g.mainRoom.newRoom == i))
            {
                statFrontLight[i] += delta * 1f;
            }
            else
            {
                statFrontLight[i] -= delta * 1f;
            }
            statFrontLight[i] = MathUtils.clamp(statFrontLight[i], 0, 1);
        }
    }

    void updateExperience()
    {
        // Experience animation and level-up pause while any app, transition, rate prompt or menu
        // is open, while stats are hidden, or while the settings tween is not at 0.
        if (g.app == null && !g.appTransition.active() && !g.showRatePrompt && !g.menuWindowOpen() && statsVisible && g.settingsTween.getX() == 0)
        {
            if (displayExperience < experience)
            {
                // Speed is the remaining fraction (at least 0.1) times 500; for example displayed
                // 200 of 400 gives 250 per second, and a 1400 target scales it by 1.75.
                float speed = Math.max(0.1f, 1f - (displayExperience / experience)) * 500;
                displayExperience += delta * speed * (targetExperience / INITIAL_TARGET_EXP);
                if (displayExperience > experience) displayExperience = experience;
                starF--;
                if (starF <= 0)
                {
                    starF = MathUtils.clamp(MathUtils.floor(5.5f / speed), 1, 40);
                    // The star's x, 12 plus the filled fraction times 450, follows the growing
                    // fill.
                    flyingStars.add(new FlyingObject(g, a.starR,
                            MathUtils.floor(12 + (displayExperience / targetExperience) * 450),
                            MathUtils.random(7, 20),
                            MathUtils.random(0.5f, 1f), 1.5f, true, MathUtils.clamp(speed * 0.5f, 0.05f, 1f)));
                }
            }

            // For example, a target of 800 with 850 experience leaves 50 experience, resets the
            // display to 0, raises the level and sets the target to 1400, then opens the level-up
            // screen through the transition.
            if (displayExperience >= targetExperience)
            {
                experience -= targetExperience;
                if (experience < 0) experience = 0;
                displayExperience = 0;
                level++;
                targetExperience += EXP_INCREMENT;
                g.appToLoad = g.levelUp;
                g.appTransition.start(Game.MAIN_TO_APP);
            }
        }
    }

    void updatePetAppearence()
    {
        if (g.pet != null)
        {
            // Mood is 0 when the three stats sum below 1.4 and 1 otherwise.
            g.pet.mood = stat[HUNGER] + stat[HYGIENE] + stat[SLEEP] < 1.4f ? 0 : 1;
            g.pet.setDirt(stat[HYGIENE]);
        }
    }

    public void secCounter()
    {
        counter += delta;
        if (counter >= 60)
        {
            // Subtracting 60 instead of resetting keeps the leftover fraction of a second.
            counter -= 60;
            for (int i = 0; i < 3; i++) mins[i]++;
            statUpdate();
        }
    }

    public void draw(float delta)
    {
        tweenY = tween.getX() * 140;

        drawHighlightParticles(tweenY);

        for (int S = 0; S < 3; S++)
        {
            // A stat is clamped to at least 0.1 here, so an empty need still shows a tenth of the
            // bar.
            float size = MathUtils.clamp(stat[S], 0.1f, 1) * a.statBarT.getHeight();
            int s = -MathUtils.round(size);
            float basex = STAT_CENTER_X + S * STAT_GAP;
            // Runs inside the loop, so the phase advances 360 degrees per second overall.
            pulseDeg += 120 * delta;
            // Needs at or below 0.2 make their icon pulse between scale 0.94 and 1.0, with each
            // stat 60 degrees apart.
            float v = stat[S] > 0.2f ? 1f : MathUtils.sinDeg(pulseDeg + S * 60) * 0.03f + 0.97f;

            b.setColor(statBkColor);
            b.draw(a.statBarT, basex - (a.statBarT.getWidth()) / 2f, STAT_CENTER_Y - a.statBarT.getHeight() / 2f - tweenY);
            b.setColor(statColor);
            b.draw(a.statBarT, basex - (a.statBarT.getWidth()) / 2f, STAT_CENTER_Y - s - a.statBarT.getHeight() / 2f - tweenY, 0, a.statBarT.getHeight(), a.statBarT.getWidth(), s);
            b.setColor(Color.WHITE);
            {
                if (size < a.statBarT.getHeight())
                {
                    // Width is the circle chord at the fill height, so 0.5 gives 1 and 0.9 gives
                    // 0.6; the −0.8 floor keeps low stats at 0.6.
                    double tw = Math.cos(Math.asin(Math.max(stat[S] * 2f - 1f, -0.8f)));
                    m.drawTexture(a.statsStrokeR, basex, STAT_CENTER_Y - a.statBarT.getHeight() / 2f - s - a.h(a.statsStrokeR) / 2f - tweenY, (float) tw, 1, 0);
                }
                m.drawTexture(a.statR[S], basex, STAT_CENTER_Y - tweenY, v, 0);
            }

            m.drawTexture(a.statsFrontR, basex, STAT_CENTER_Y - tweenY);
            m.drawTexture(a.statsGlossR, basex - 3, STAT_CENTER_Y + 16 - tweenY);
        }

        drawExperience();
    }

    private void drawHighlightParticles(float tweenY)
    {
        // Scale s falls from 1 to 0 over the first half of a room change and rises back to 1 over
        // the second, so 0.25 and 0.75 both give 0.5.
        float abs1 = Math.abs(g.mainRoom.roomTween.getX());
        float ACCEL = 1f - (2f * abs1);
        float DECEL = (abs1 - 0.5f) * 2f;
        float s = abs1 >= 0.5f ? DECEL : (abs1 > 0 ? (ACCEL) : 1f);
        float offx = 0;
        Color c = getColor(0);
        // Before the halfway point the highlight follows the current room, and after it the
        // destination room, shifting by STAT_GAP per bar.
        if (abs1 < 0.5f && g.mainRoom.room == MainRoom.BATHROOM || abs1 >= 0.5f && g.mainRoom.newRoom == MainRoom.BATHROOM)
        {
            c = getColor(1);
            offx = STAT_GAP;
        }
        else if (abs1 < 0.5f && g.mainRoom.room == MainRoom.BEDROOM || abs1 >= 0.5f && g.mainRoom.newRoom == MainRoom.BEDROOM)
        {
            c = getColor(2);
            offx = STAT_GAP * 2;
        }
        g.circleTrailParticles.render(delta, STAT_CENTER_X + offx, STAT_CENTER_Y - tweenY, 41, s, false, false, 1, c);
    }

    private Color getColor(int n)
    {
        // The highlight turns white above 0.7 and otherwise uses the bar color.
        return stat[n] > 0.7f ? Color.WHITE : statColor;
    }

    private void syncTrail(int n, float time)
    {
        // Particles of trail n below full size are respaced behind the given time at time+0.01,
        // time+0.02 and so on, GAP apart.
        float in = 0.01f;
        for (int i = 0; i < statParticles.size; i++)
        {
            StatParticle part = statParticles.get(i);
            if (part.trail == n && part.size < 1)
            {
                part.time = time + in;
                in += GAP;
            }
        }
    }

    class StatParticle
    {
        float speed = 0.1f;
        Vector2 out = new Vector2();
        int trail;
        float size, time;
        float sizeMult, sizeDeg;

        StatParticle(float t, float size, int trail)
        {
            this.trail = trail;
            this.size = Math.min(size, 1);
            time = t;
            sizeMult = MathUtils.random(0.5f, 1.5f);
        }

        /**
         * Advances this dot along the shared spline and leaves its position in out.
         */
        void update()
        {
            sizeDeg += delta * 200 * sizeMult;
            speed = 10;
            myCatmull.derivativeAt(out,time);
            // Dividing by the derivative length moves the dot about 10 units per second along the
            // curve, whatever the local parameter speed.
            time += delta * speed / out.len();
            if (time >= 1)
            {
                // Subtracting 1 keeps the overshoot; only a full-size particle records its lap
                // time.
                time -= 1;
                if (size == 1)
                {
                    if (trail == 0) syncTrail0 = time;
                    else if (trail == 1) syncTrail1 = time;
                }
            }
            myCatmull.valueAt(out, time);
        }

        void draw()
        {
            float abs1 = Math.abs(g.mainRoom.roomTween.getX());
            float ACCEL = 1f - (2f * abs1);
            float DECEL = (abs1 - 0.5f) * 2f;
            // Same halfway scale as drawHighlightParticles, so the dots shrink out and grow back
            // in during a room change.
            float s = abs1 >= 0.5f ? DECEL : (abs1 > 0 ? (ACCEL) : 1f);
            float offx = 0;
            if (abs1 < 0.5f && g.mainRoom.room == MainRoom.KITCHEN || abs1 >= 0.5f && g.mainRoom.newRoom == MainRoom.KITCHEN)
            {
                offx = -STAT_GAP;
            }
            else if (abs1 < 0.5f && g.mainRoom.room == MainRoom.BEDROOM || abs1 >= 0.5f && g.mainRoom.newRoom == MainRoom.BEDROOM)
            {
                offx = STAT_GAP;
            }
            else if (abs1 >= 0.5f)
            {
                if (g.mainRoom.newRoom == MainRoom.KITCHEN)
                {

                }
                else if (g.mainRoom.newRoom == MainRoom.BATHROOM)
                {

                }
                else if (g.mainRoom.newRoom == MainRoom.BEDROOM)
                {

                }
            }
            m.drawTexture(a.statsParticleR, out.x + offx, out.y - tweenY, size * 0.3f * s, 0);
        }
    }

    void drawExperience()
    {
        // For example, 400 shown of an 800 target fills floor(half) of the bar width.
        int expW = MathUtils.floor((displayExperience / targetExperience) * a.w(a.expBarR));
        b.draw(a.expBkR, 0, 0 - tweenY);
        b.draw(a.expBarR, 10, 8.29f - tweenY, expW, a.h(a.expBarR));
        for (FlyingObject f : flyingStars) f.draw();
    }

    void statUpdate()
    {
        for (int i = 0; i < 3; i++)
        {
            if (mins[i] >= TICKS_STAT[i])
            {
                // For example, 80 sleep minutes at 38 per tick gives 2 ticks (−0.10), with 4
                // minutes kept.
                int ticks = mins[i] / TICKS_STAT[i];
                mins[i] %= TICKS_STAT[i];
                modifyStat(i, -0.05f * ticks);
            }
        }
    }

    public void modifyStat(int i, float f)
    {
        stat[i] += f;
        stat[i] = MathUtils.clamp(stat[i], 0, 1);
        // Only raises of a stat that is still not full earn experience: each raise adds f×60 to
        // accum, and once accum exceeds 1 it resets to 0, dropping any excess, and one point is
        // added; two 0.01 raises give 0.6 then 1.2.
        if (stat[i] < 1 && f > 0)
        {
            accum += f * 60;
            if (accum > 1)
            {
                accum = 0;
                addExperience(1);
            }
        }
        if (i == HYGIENE) g.pet.setDirt(stat[HYGIENE]);
        updatePetAppearence();
    }

    public void setNotification()
    {
        float shortestDistance = 999999;
        int closestStat = -1;
        for (int i = 0; i < 3; i++)
        {
            // Minutes until this stat reaches zero at its decay rate; for example hunger 0.5 gives
            // 10 ticks × 28 = 280.
            float d = (stat[i] / 0.05f) * TICKS_STAT[i];
            // A strict comparison keeps the lower index on ties.
            if (d < shortestDistance)
            {
                shortestDistance = d;
                closestStat = i;
            }
        }
        int mins = MathUtils.ceil(shortestDistance);
        g.communicator.setNotification("Corgi", g.name + " " + Language.NOTIFICATION[closestStat], 1, mins);
    }

    public void addExperience(int amount)
    {
        experience += amount;
    }

    public void toggle()
    {
        // Calls are ignored until the 0.5 s tween ends; statsVisible flips only in the callback,
        // so it stays true while the panel slides out.
        if (tweenActive) return;
        tweenActive = true;
        Tween.to(tween, 0, 0.5f).target(statsVisible ? 1 : 0).delay(0).ease(TweenEquations.easeInOutCubic)
                .setCallback(new TweenCallback()
                {
                    @Override
                    public void onEvent(int type, BaseTween<?> source)
                    {
                        tweenActive = false;
                        statsVisible = !statsVisible;
                    }
                }).start(m.tweenManager);
    }
}
