/*
 * Runs the bedroom scene of the main room, where a lamp toggles a sleep mode, a small pet plays
 * animations and an album opens the stickers app. update runs once per frame and copies the touch
 * state from m, then advances the sheet, the sleep overlay, the shared random-event timer and the
 * small pet, in that order. tap reacts to a touch in a fixed priority order. draw paints the back
 * layers and drawInFront paints the front layers, both shifted by offsetX. landed and leaving set
 * the sheet's target height, and onLeaveRoom wakes the scene.
 */
package com.fenlavex.corgi;

import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.fenlavex.interfaces.SpineListener;
import com.fenlavex.utils.BaseClass;
import com.fenlavex.utils.SpineObject;
import com.fenlavex.utils.Tweenable;

public class Bedroom extends BaseClass {
    /**
     * Seconds left until the next dream animation while sleeping; it only counts down when no
     * dream is playing.
     */
    float dreamT;
    Tweenable lampTween;
    boolean sleeping;
    /**
     * Opacity of the dark overlay, ramped toward 0.6 while sleeping and back to 0 when awake.
     */
    float sleepAlpha;
    /**
     * Fraction of the sheet texture's height that is drawn, eased toward sheetTarHeight by
     * updateSheet.
     */
    float sheetHeight;
    float sheetTarHeight;

    SpineObject miniPet, dream;
    /**
     * Seconds until the small pet plays a random entry of ANIMS; the first one comes after 20
     * seconds.
     */
    float miniPetSpecialT;

    Rectangle lampBounds;
    Circle miniPetBounds;
    Polygon albumBounds;

    String[] ANIMS =
            {"Singing_01", "Sleepy_1",
                    "Sleepy_sit_01", "Whistling", "Rocking_horse"};

    public Bedroom(final Game game) {
        super(game);

        lampTween = new Tweenable();

        sheetHeight = 0.6f;
        sheetTarHeight = 0.6f;

        miniPetSpecialT = 20;

        // Hit areas are fixed in screen units and are not shifted by the offsetX used when
        // drawing.
        lampBounds = new Rectangle(0, 336, 127, 224);
        miniPetBounds = new Circle(60, 276, 30);
        albumBounds = new Polygon(new float[]{377, 170, 476, 227, 411, 271, 312, 208});

        dream = new SpineObject(game, a.dreamD);

        miniPet = new SpineObject(game, a.miniPetD, "Idle_01");
        miniPet.setSkin("Yellow_mini_Sleepy");
        // Maps spine event names to sounds; any other event name plays nothing.
        miniPet.setListener(new SpineListener() {
            @Override
            public void onEvent(String eventName) {
                if (eventName.equals("wow")) game.playSound(a.wowS);
                else if (eventName.equals("sing")) game.playSound(a.singS);
                else if (eventName.equals("poke")) game.playSound(a.pokeS);
                else if (eventName.equals("wie")) game.playSound(a.wieS);
            }
        });
    }

    public void update(float delta) {
        this.delta = delta;

        justTouched = m.justTouched;
        isTouched = m.isTouched;
        x = m.x;
        y = m.y;

        // The sheet and sleep state update before the small pet, so a tap handled elsewhere this
        // frame is reflected in the same frame's animation timer.
        updateSheet();
        updateSleep();

        updateRandomEvents();

        updateMiniPet();
    }

    private void updateRandomEvents() {
        // The event timer lives on g.mainRoom and is shared; when it runs out, this room claims
        // the event and the timer is reset to a whole number of 35 to 60 seconds.
        if (g.mainRoom.randomEventT <= 0) {
            g.mainRoom.randomEventT = MathUtils.random(35, 60);
            g.mainRoom.roomWithEvent = MainRoom.BEDROOM;

            // MathUtils.random(int) is inclusive, so e ranges from 0 to length-2 and the last
            // event name is never picked here.
            int e = MathUtils.random(MainRoom.EVENT_NAMES.length - 2);
            g.mainRoom.randomEvent.clearAnimations();
            g.mainRoom.randomEvent.setAnimation((MainRoom.EVENT_NAMES[e]), false);
        }
    }

    /**
     * A tap on the lamp while awake, with the menu closed, puts the scene to sleep; any tap while
     * sleeping wakes it, so the gift, the small pet and the album cannot be reached during sleep.
     */
    void tap() {
        if (!sleeping && lampBounds.contains(x, y) && !g.menu.open()) setSleeping(true);
        else if (sleeping) setSleeping(false);
        else if (g.mainRoom.gift.active && g.mainRoom.gift.bounds.contains(x, y))
            g.mainRoom.gift.onTap(2);
        else if (miniPetBounds.contains(x, y)) {
            // Pushes the random-animation timer up to at least 3 seconds, e.g. 1.2 becomes 3, so
            // the poke animation is not cut off at once.
            if (miniPetSpecialT < 3) miniPetSpecialT = 3;
            // random(1, 3) is inclusive, giving poke_01, poke_02 or poke_03, after which Idle_01
            // loops.
            miniPet.setAnimation("poke_0" + MathUtils.random(1, 3), false);
            miniPet.addAnimation("Idle_01", true);
        } else if (albumBounds.contains(x, y)) {
            g.playSound(a.menuButtonS);
            g.appToLoad = g.stickers;
            g.stickers.fromMainRoom = true;
            g.appTransition.start(Game.MAIN_TO_APP);
        }
    }

    private void updateMiniPet() {
        miniPet.update(delta);

        // The timer is frozen while sleeping, so the looping Sleeping animation is not replaced by
        // a random one.
        if (!sleeping) miniPetSpecialT -= delta;
        if (miniPetSpecialT <= 0) {
            miniPetSpecialT = MathUtils.random(15, 30);
            miniPet.setAnimation(ANIMS[MathUtils.random(ANIMS.length - 1)], false);
            miniPet.addAnimation("Idle_01", true);
        }
    }

    void updateSleep() {
        // Steps by 3 per second, e.g. with delta 0.016 it rises by 0.048 per frame and reaches 0.6
        // in about 0.2 s, possibly overshooting by up to one step.
        if (sleeping && sleepAlpha < 0.6f) sleepAlpha += delta * 3;
        if (!sleeping && sleepAlpha > 0) sleepAlpha -= delta * 3;

        if (sleeping) {
            // Adds 0.0012 to stat 2 on every frame while sleeping; the amount is not scaled by
            // delta.
            g.stats.modifyStat(2, 0.0012f);

            // Because onStartDreaming resets dreamT when a dream begins, the countdown only
            // resumes after that dream ends, leaving a 5 to 10 second gap between dreams.
            if (!dream.active()) dreamT -= delta;
            if (dreamT <= 0) onStartDreaming();
        }
    }

    void onStartDreaming() {
        // random(3) is inclusive, so one of dream0 to dream3 plays once.
        dream.setAnimation("dream" + MathUtils.random(3), false);
        dreamT = MathUtils.random(5f, 10f);
    }

    /**
     * Each toggle plays the switch sound and gives the small pet a one-shot transition animation
     * followed by a looping one. Going to sleep also closes the menu, schedules the first dream 2
     * to 5 seconds out and loops the pet's sleep_idle.
     */
    public void setSleeping(boolean sleeping) {
        this.sleeping = sleeping;
        g.playSound(a.lightSwitchS, 0.7f);
        if (sleeping) {
            miniPet.setAnimation("Sleeping_Start", false);
            miniPet.addAnimation("Sleeping", true);
            g.menu.forceCloseMenu();
            dreamT = MathUtils.random(2f, 5f);
            g.pet.spine.setAnimation("sleep_idle", true);
            // The lamp tween starts only when its value is 0, so a pulse already in progress is
            // not restarted.
            if (lampTween.getX() == 0)
                g.startItemTween(lampTween, TweenEquations.easeOutQuint, 0.3f, 0.5f);
        } else {
            miniPet.setAnimation("Sleeping_End", false);
            miniPet.addAnimation("Idle_01", true);
            // Stops any dream in progress so it does not keep rendering after waking.
            dream.clearAnimations();

            if (lampTween.getX() == 0)
                g.startItemTween(lampTween, TweenEquations.easeOutQuint, 0.2f, -1);
            g.pet.setIdle();
        }
    }

    public void landed() {
        sheetTarHeight = 1;
    }

    public void leaving() {
        sheetTarHeight = 0.6f;
    }

    private void updateSheet() {
        if (sheetHeight < sheetTarHeight) {
            // Moves by 1 per second and snaps to the target, e.g. going from 0.6 to 1 takes 0.4 s
            // and never overshoots.
            sheetHeight += delta * 1;
            if (sheetHeight >= sheetTarHeight) sheetHeight = sheetTarHeight;
        } else if (sheetHeight > sheetTarHeight) {
            sheetHeight -= delta * 1;
            if (sheetHeight <= sheetTarHeight) sheetHeight = sheetTarHeight;
        }
    }

    /**
     * The two background regions are opaque, so blending is off for them. The lamp is scaled from
     * its bottom centre by 1 - 0.1 × the tween value and shows the LAMP region while sleeping and
     * LAMP_ON while awake.
     */
    public void draw(float offsetX, TextureRegion[] regions) {
        b.disableBlending();
        b.draw(regions[0], offsetX, 0);
        b.draw(regions[1], offsetX, 380);

        b.enableBlending();
        TextureRegion region;
        if (sleeping) region = regions[MainRoom.LAMP];
        else region = regions[MainRoom.LAMP_ON];
        b.draw(region, 70 + offsetX - a.w(region) / 2f, 330,
                a.w(region) / 2f, 0,
                a.w(region), a.h(region),
                1 - lampTween.getX() * 0.1f, 1 - lampTween.getX() * 0.1f, 0);

        m.drawTexture(regions[MainRoom.BED], 285 + offsetX, 350);
    }

    public void drawInFront(float offsetX, TextureRegion[] regions) {
        TextureRegion r = regions[MainRoom.SHEET];
        // Only the drawn height is scaled, so the sheet shrinks toward its bottom edge at y 328.
        b.draw(r, 285 + offsetX - a.w(r) / 2f, 328,
                a.w(r), a.h(r) * sheetHeight);
        g.mainRoom.gift.draw(2, offsetX);
        m.drawTexture(a.albumR, 395 + offsetX, 218);

        miniPet.setPosition(65 + offsetX, 242);
        miniPet.draw();

        // The shared random event is drawn only when this room is the one that claimed it.
        if (g.mainRoom.randomEvent.active() && g.mainRoom.roomWithEvent == MainRoom.BEDROOM) {
            g.mainRoom.randomEvent.render(delta);
            g.mainRoom.randomEvent.setPosition(240 + offsetX, 345);
        }

        if (sleepAlpha > 0) {
            // Clamped because sleepAlpha can step slightly past 0.6.
            b.setColor(1, 1, 1, MathUtils.clamp(sleepAlpha, 0, 0.6f));
            b.draw(a.blackR, 0, 0, 480, 800);
            b.setColor(1, 1, 1, 1);
        }
        // Drawn after the dark overlay so the dream stays bright while the room is darkened.
        if (dream.active()) {
            dream.setPosition(225, 530);
            dream.render(delta);
        }
    }

    public void onLeaveRoom() {
        if (sleeping) setSleeping(false);
    }

    /**
     * Reapplies the pet's sleep_idle loop while sleeping, in case another animation replaced it.
     */
    public void fixSleeping() {
        if (sleeping) g.pet.spine.setAnimation("sleep_idle", true);
    }
}
