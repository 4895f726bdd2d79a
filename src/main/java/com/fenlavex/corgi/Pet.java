/*
 * Runs the pet character as a Spine skeleton: it picks animations under a sad or glad mood prefix,
 * moves the pupils, dresses the pet, shows dirt and plays sounds on animation events. Each frame,
 * update aims the eyes through lookAt and may start a timed special animation or a poke on touch,
 * and draw then starts any queued animation once the current one completes and renders the
 * skeleton. Clothing indices, colors and visibility flags live in fields that loadData and
 * saveData move to and from prefs, and resetClothes copies them onto the skeleton's slots.
 */
package com.fenlavex.corgi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.fenlavex.interfaces.SpineListener;
import com.fenlavex.utils.BaseClass;
import com.fenlavex.utils.Colors;
import com.fenlavex.utils.SpineObject;
import com.fenlavex.utils.Tools;
import com.fenlavex.utils.shop.Colored;
import com.fenlavex.utils.shop.Helper;

import java.util.Random;

public class Pet  extends BaseClass implements SpineListener {
    Random gen = new Random();
    /**
     * Seconds left before the next special animation; it counts down only while one is possible
     * and is reset to a random 18 to 35 after one starts.
     */
    float specialT = 15;
    /**
     * Prefix for the dirt timer key, giving "main_petDirtT".
     */
    static final String savePrep = "main_pet";

    /**
     * eyeT counts time since the last random eye target and eyeCD is how long that target is held;
     * eyeTouchedT counts time since the last touch, and below 3 seconds the eyes follow a point
     * instead of wandering.
     */
    float eyeT, eyeCD, eyeTouchedT;
    float dirtT;
    /**
     * Largest distance the pupils move from their rest position.
     */
    public static final float EYE_RAD = 5.1f;
    /**
     * The right pupil bone is placed this far below the left one on y, so both move together.
     */
    private static final float EYE_DISTANCE = 70f;
    /**
     * MathUtils.random(5) is inclusive, so names "special0" to "special5" can be picked.
     */
    private static final int SPECIAL_ANIMATIONS =5;
    /**
     * Full names including the mood prefix, checked directly on the spine object, unlike
     * moveEyesAnims, which are matched under both prefixes.
     */
    public static String[] specificMoveEyesAnims = { "glad_poked0", "glad_poked1", "glad_poked2",
            "sad_special1", "sad_special2", "sad_special3", "glad_special3" };
    public static String[] moveEyesAnims = new String[] { "idle0", "food_chew", "food_idle",
            "food_open", "talking", "walk", "jump0", "jump1", "jump2", "jump3" };
    public static String[] idleAnimations = new String[]{"idle0"};
    public static String[] jumpingAnimations = new String[]{  "jump0", "jump1", "jump2", "jump3",
            "jump_mouth0", "jump_mouth1", "jump_mouth2", "jump_mouth3" };
    public static String[] pokeAnimations = new String[]{  "poked0", "poked1", "poked2", "poked3", "poked4", "poked5", "poked6" };

    /**
     * Indices that are appended to attachment and skin names, such as "shirt/shirt" + shirt.
     */
    public int shirt, hat, glasses, beard, skin, pupils;
    public Color shirtColor, hatColor, glassesColor, beardColor;
    public boolean shirtVisible, hatVisible, glassesVisible, beardVisible;
    public SpineObject spine;
    Bone pupilLeftBone, pupilRightBone, eyeCenter, body;
    boolean shadowActive = true;
    float delta;
    /**
     * eye is the current pupil offset, eye_target the point it eases toward and eye_origin the
     * rest position taken from the left pupil bone.
     */
    Vector2 eye = new Vector2(), eye_target = new Vector2(), eye_origin = new Vector2();
    /**
     * Glasses indices in this list go into the Eyelashes slot instead of the Glasses slot.
     */
    static final int[] EYELASHES = { 6 };

    public static final int ANIMS_JUMP = 4, DIRT_SPOTS = 3;

    boolean player;
    /**
     * Index into moodPrepend, so it must be 0 for sad or 1 for glad.
     */
    public int mood;
    /**
     * Hit area for pokes, assigned in setLevelSize; update reads it on touch, so setLevelSize has
     * to run first.
     */
    public static Polygon BOUNDS;
    /**
     * A single pending animation that draw starts when the current one completes.
     */
    boolean queuedAnim, queuedAnimLoop;
    String queuedAnimName;
    public static final String[] moodPrepend = {"sad", "glad"};

    public Pet(Game game, boolean player){
        super(game);
        // Each clothing color is a copy of a random palette entry, so later set calls change this
        // pet's color and not the palette.
        shirtColor = new Color(Colors.CLOTHES_COLORS[MathUtils.random(Colors.CLOTHES_COLORS.length-1)]);
        hatColor = new Color(Colors.CLOTHES_COLORS[MathUtils.random(Colors.CLOTHES_COLORS.length-1)]);
        glassesColor = new Color(Colors.CLOTHES_COLORS[MathUtils.random(Colors.CLOTHES_COLORS.length-1)]);
        beardColor = new Color(Colors.CLOTHES_COLORS[MathUtils.random(Colors.CLOTHES_COLORS.length-1)]);
        this.player = player;
        spine = new SpineObject(game, a.petD, "glad_idle0", 0f, "skin0");
        spine.setListener(this);
        pupilLeftBone = spine.getSkel().findBone("Pupil_Left");
        pupilRightBone = spine.getSkel().findBone("Pupil_Right");
        eyeCenter = spine.getSkel().findBone("Eye");
        body = spine.getSkel().findBone("Body");

        // Records the left pupil bone's rest position as eye_origin and starts eye there.
        eye.set(eye_origin.x = eye_target.y = eye_origin.x =  pupilLeftBone.getX(), eye_origin.y = eye_origin.y = eye_target.y = pupilLeftBone.getY());

        // Only the player's pet reads saved clothes and dirt.
        if(player)
            loadData();


    }



    /**
     * The "shirt" key marks that clothes were saved; without it the pet keeps index zero and its
     * random colors, while the dirt timer is read either way and is 0 when absent.
     */
    public void loadData(){
        if(prefs.contains("shirt")){

            shirt = prefs.getInteger("shirt");
            shirtColor.set(tryToLoadColor("shirtColor"));
            hat = prefs.getInteger("hat");
            hatColor.set(tryToLoadColor("hatColor"));
            glasses = prefs.getInteger("glasses");
            glassesColor.set(tryToLoadColor("glassesColor"));
            // Falls back to the current beard index when no beard value is stored.
            beard = prefs.getInteger("beard", beard);
            beardColor.set(tryToLoadColor("beardColor"));
            skin = prefs.getInteger("skin");
            pupils = prefs.getInteger("pupils");
            shirtVisible = prefs.getBoolean("shirtVisible");
            hatVisible = prefs.getBoolean("hatVisible");
            beardVisible = prefs.getBoolean("beardVisible");
            glassesVisible = prefs.getBoolean("glassesVisible");
            // Puts the loaded indices, colors and visibility flags onto the skeleton.
            resetClothes();
        }
        dirtT = prefs.getFloat(savePrep + "DirtT");
    }

    /**
     * Parses a hex string written by saveData; an empty string or a parse failure yields a random
     * palette color, which callers copy with set.
     */
    Color tryToLoadColor(String prefColor){
        try {
            String value = prefs.getString(prefColor);
            if(value.length() > 0){
                return Color.valueOf(value);
            }
        }catch (Exception e){

        }

        return Colors.CLOTHES_COLORS[MathUtils.random(Colors.CLOTHES_COLORS.length-1)];
    }

    /**
     * Colors are stored as Color.toString hex strings so tryToLoadColor can read them back with
     * Color.valueOf.
     */
    public void saveData(){
        prefs.putInteger("shirt", shirt);
        prefs.putString("shirtColor", shirtColor.toString());
        prefs.putInteger("hat", hat);
        prefs.putString("hatColor", hatColor.toString());
        prefs.putInteger("glasses", glasses);
        prefs.putString("glassesColor", glassesColor.toString());
        prefs.putInteger("beard", beard);
        prefs.putString("beardColor", beardColor.toString());
        prefs.putInteger("skin", skin);
        prefs.putInteger("pupils", pupils);

        prefs.putBoolean("shirtVisible", shirtVisible);
        prefs.putBoolean("hatVisible", hatVisible);
        prefs.putBoolean("beardVisible", beardVisible);
        prefs.putBoolean("glassesVisible", glassesVisible);
        prefs.putFloat(savePrep + "DirtT", dirtT);

    }

    /**
     * Adds the minutes as seconds, so 5 minutes adds 300 to dirtT.
     */
    public void elapseTime(int minutes){
        dirtT += minutes * 60;
    }

    /**
     * True when any listed name is playing under either mood prefix.
     */
    public boolean isAnimationTypeActive(String[] animations){
        for(int i = 0; i < animations.length; i++){
            if(isAnimationActive(animations[i]))
                return true;
        }

        return false;
    }

    /**
     * Skipped while chewing or already in a poke; random(6) picks "poked0" to "poked6", played
     * once, with idle queued for when it ends.
     */
    public void poke(){
        if((!isAnimationActive("food_chew") && !isAnimationTypeActive(pokeAnimations))){
            setAnimation("poked" + MathUtils.random(pokeAnimations.length-1), false);
            queueIdle();
        }
    }

    /**
     * Every eyeCD seconds, which is 1.5 to 4.0, a new target is chosen at a random angle and
     * radius up to EYE_RAD; each call moves eye 5% of the remaining way to it.
     */
    public void moveEyesRandomly(float delta){

        eyeT += delta;

        if(eyeT > eyeCD){
            eyeT = 0;
            eyeCD = gen.nextFloat() * 2.5f + 1.5f;
            float angle = MathUtils.random(360);
            float mag = MathUtils.random(EYE_RAD);
            float eyeTargetX = eye_origin.x + MathUtils.cosDeg(angle) * mag;
            float eyeTargetY = eye_origin.y + MathUtils.sinDeg(angle) * mag;
            eye_target.set(eyeTargetX, eyeTargetY);
        }
        eye.lerp(eye_target, 0.05f);
        updateEyePosition();
    }

    public void setIdle(){
        setAnimation("idle0", true);
    }

    public void setShadowActive(boolean active){
        shadowActive = active;
        // Adds or removes the shadow attachment to match the flag.
        spine.getSkel().setAttachment("shadow", active ? "body/shadow" : null);
    }

    /**
     * Stores delta for eyesLookAt and aims the eyes at the point held by g.x and g.y.
     */
    public void update(float delta){
        this.delta = delta;
        lookAt(g.x, g.y);

        if(specialAnimationPossible()){
            specialT -= delta;
            if(specialT < 0){
                specialT = MathUtils.random(18f, 35f);
                setAnimation("special" + MathUtils.random(SPECIAL_ANIMATIONS), false);
                queueIdle();
            }
        }

        // A poke needs a fresh touch inside BOUNDS while idle, outside the bedroom, with the
        // fridge closed and no introduction running.
        if(m.justTouched && isAnimationTypeActive(idleAnimations)  && BOUNDS.contains(m.x, m.y) && g.mainRoom.room != MainRoom.BEDROOM && !g.mainRoom.kitchen.fridgeOpen && !g.mainRoom.introduction){
            poke();
        }
    }

    /**
     * Special animations wait for idle and for no bedroom, active sponge, bubbles or introduction.
     */
    boolean specialAnimationPossible(){
        return isAnimationTypeActive(idleAnimations) && g.mainRoom.room != MainRoom.BEDROOM && !g.mainRoom.bathroom.sponge.active() && g.mainRoom.bathroom.staticBubbles.size == 0 && !g.mainRoom.introduction;
    }

    /**
     * Below 0.6 each of the three dirt slots is shown with alpha 1 - percentage / 0.6, so 0.3
     * gives 0.5 and 0 gives 1; at 0.6 or more the attachments are removed. Callers pass the same
     * stat that getHygiene returns, so lower values show more dirt.
     */
    public void setDirt(float percentage){
        for(int i = 0; i < DIRT_SPOTS; i++){
            Skeleton skel = spine.getSkel();
            String slotName = "dirt" + i;
            if(percentage < .6f){
                skel.setAttachment(slotName, "body/" + slotName);
                Color color = skel.findSlot(slotName).getColor();
                color.a = 1 - percentage / .6f;
            }else if(skel.findSlot(slotName).getAttachment() != null){
                skel.findSlot(slotName).setAttachment(null);
            }
        }
    }

    public float getHygiene(){
        return g.stats.stat[1];
    }

    public void setAnimation(String name, boolean loop){
        setAnimation(name, 0, loop);
    }

    /**
     * Builds mood prefix, "_", name and an optional random variant 0 to variants-1, so mood 1,
     * "jump", 4 may give "glad_jump2"; clearing queuedAnim lets an explicit call cancel a pending
     * queued one.
     */
    public void setAnimation(String name, int variants, boolean loop){
        queuedAnim = false;
        spine.setAnimation(moodPrepend[mood] + "_" + name + (variants > 0 ? MathUtils.random(variants-1): ""), loop);
    }

    public void addAnimation(String name, boolean loop){
        addAnimation(name, 0, loop);
    }

    /**
     * Unlike setAnimation this leaves any queued animation in place.
     */
    public void addAnimation(String name, int variants, boolean loop){
        spine.addAnimation(moodPrepend[mood] + "_" + name + (variants > 0 ? MathUtils.random(variants-1): ""), loop);
    }

    /**
     * Pupils are steered only during the listed animations; otherwise eye is taken from the
     * animated bone so steering later starts from where the animation left the pupil.
     */
    public void lookAt(float x, float y){
        if(isAnimationTypeActive(moveEyesAnims) || specificAnimation(specificMoveEyesAnims)){
            eyesLookAt(x, y);
        }else{
            eye.x =  pupilLeftBone.getX();
            eye.y =  pupilLeftBone.getY();
        }
    }

    /**
     * Exact names, with no mood prefix added.
     */
    private boolean specificAnimation(String[] animations){
        for(int i = 0; i < animations.length; i++){
            if(spine.isAnimationActive(animations[i]))
                return true;
        }
        return false;
    }

    /**
     * Both pupils share the same offset, with the right one shifted down by EYE_DISTANCE.
     */
    public void updateEyePosition(){
        pupilLeftBone.setX(eye.x);
        pupilLeftBone.setY(eye.y);

        //Setting Right
        pupilRightBone.setX(eye.x);
        pupilRightBone.setY(eye.y - EYE_DISTANCE);
    }

    /**
     * Returns false when there is no spine object, and otherwise matches the name under either
     * mood.
     */
    public boolean isAnimationActive(String name){
        if(spine == null)
            return false;
        return spine.isAnimationActive(moodPrepend[0] + "_" + name) || spine.isAnimationActive(moodPrepend[1] + "_" + name);
    }

    /**
     * setAnimation clears queuedAnim, so the queued animation starts only once.
     */
    public void draw(float x, float y, float delta){
        if(spine.isComplete() && queuedAnim){
            setAnimation(queuedAnimName, queuedAnimLoop);
        }
        spine.setPosition(x, y);
        spine.render(delta);
    }

    public void setSize(float size){
        spine.setSize(size);
    }

    public void setRotation(float angle){
        // Turns the "rotation" bone, while resetValues also resets the "root" bone.
        spine.setRotation(angle, "rotation");
    }

    public float getRotation(){
        return spine.getRotation("rotation");
    }

    /**
     * The radius is made positive and capped, so r = -8 becomes 5.1, and the pupils move 10% of
     * the way toward the target.
     */
    public void moveEyes(float angle, float r){
        r = Math.min(EYE_RAD, Math.abs(r));
        float eyeTargetX = eye_origin.x + MathUtils.cosDeg(angle) * r;
        float eyeTargetY = eye_origin.y + MathUtils.sinDeg(angle) * r;
        eye_target.set(eyeTargetX, eyeTargetY);
        eye.lerp(eye_target, 0.1f);
        updateEyePosition();
    }

    /**
     * Any touch resets the timer; for 3 seconds after the last touch the pupils point from the Eye
     * bone toward (x, y) at full radius, and after that they wander randomly.
     */
    void eyesLookAt(float x, float y){
        if(Gdx.input.isTouched())
            eyeTouchedT = 0;
        if((eyeTouchedT += delta) < 3){
            float angle = Tools.getAngle(eyeCenter.getWorldX(), eyeCenter.getWorldY(), x, y);
            float eyeTargetX = eye_origin.x + MathUtils.cosDeg(angle) * EYE_RAD;
            float eyeTargetY = eye_origin.y + MathUtils.sinDeg(angle) * EYE_RAD;
            eye_target.set(eyeTargetX, eyeTargetY);
            eye.lerp(eye_target, 0.05f);
            updateEyePosition();
        }else{
            moveEyesRandomly(delta);
        }
    }

    /**
     * Event names map to sounds in an else-if chain, so only the first match runs; "food_refuse"
     * sounds only when g.app is null, and "basket" throws only when the basket app is current.
     */
    @Override
    public void onEvent(String event){
        if(event.equals("food_refuse") && g.app == null)
            g.playSound(a.food_refuseS, 1);
        else if(event.equals("glad_poked0"))
            g.playSound(a.glad_poked0S, 1);
        else if(event.equals("glad_poked1"))
            g.playSound(a.glad_poked1S, 1);
        else if(event.equals("glad_poked2"))
            g.playSound(a.glad_poked2S, 1);
        else if(event.equals("glad_poked3"))
            g.playSound(a.glad_poked3S, 1);
        else if(event.equals("glad_special0"))
            g.playSound(a.glad_special0S, 1);
        else if(event.equals("glad_special1_0"))
            g.playSound(a.glad_special1_0S, 1);
        else if(event.equals("glad_special1_1"))
            g.playSound(a.glad_special1_1S, 1);
        else if(event.equals("glad_special1_2"))
            g.playSound(a.glad_special1_2S, 1);
        else if(event.equals("glad_special3"))
            g.playSound(a.fartS, 1);
        else if(event.equals("glad_special4"))
            g.playSound(a.glad_special4S, 1);
        else if(event.equals("glad_special5"))
            g.playSound(a.glad_special5S, 1);
        else if(event.equals("sad_poked0"))
            g.playSound(a.sad_poked0S, 1);
        else if(event.equals("sad_poked1"))
            g.playSound(a.sad_poked1S, 1);
        else if(event.equals("sad_poked2"))
            g.playSound(a.sad_poked2S, 1);
        else if(event.equals("sad_special0"))
            g.playSound(a.sad_special0S, 1);
        else if(event.equals("sad_special2"))
            g.playSound(a.sad_special2S, 1);
        else if(event.equals("sad_special3"))
            g.playSound(a.sad_special3S, 1);
        else if(event.equals("sad_special4"))
            g.playSound(a.sad_special4S, 1);
        else if(event.equals("grow"))
            g.levelUp.startGrowing();
        else if(event.equals("thud"))
            g.playSound(a.thudS, 1);
        else if(event.equals("bling"))
            g.playSound(a.blingS, 1);
        else if(event.equals("fart"))
            g.playSound(a.fartS, 1);
        else if(event.equals("sleep_idle"))
            g.playSound(a.sleep_idleS, 1);
        else if(event.equals("basket") && g.app == g.appLoader.basket){
            g.appLoader.basket.throwBall();
        }else if(event.equals("intro_part2"))
            g.playSound(a.intro_part2S, 1);
        else if(event.equals("blow"))
            g.playSound(a.blowS, 1);
        else if(event.equals("Slap"))
            g.playSound(MathUtils.randomBoolean() ? a.slap0S : a.slap1S);

        // Runs after the chain for every event, playing levelupS[i] for an event named "lvlup" +
        // i.
        for(int i = 0; i < a.levelupS.length; i++){
            if(event.equals("lvlup" + i))
                g.playSound(a.levelupS[i]);
        }

    }

    /**
     * Reapplies the stored indices, with the skin set before the slot attachments and dirt.
     */
    public void resetClothes(){
        equipDefaultSkin();
        equipDefaultShirt();
        equipDefaultHat();
        equipDefaultGlasses();
        equipDefaultBeard();
        equipDefaultPupils();
    }

    public void equipDefaultBeard(){ equipBeard(beard);}

    public void equipDefaultShirt(){
        equipShirt(shirt);
    }

    public void equipDefaultHat(){ equipHat(hat);}

    public void equipDefaultGlasses(){ equipGlasses(glasses);}

    public void equipDefaultPupils(){ equipPupils(pupils);}

    public void equipDefaultSkin(){
        equipSkin(skin);
        // Dirt is drawn only on the player's pet and only once stats exist.
        if(player && g.stats != null)
            setDirt(g.stats.stat[1]);
    }

    /**
     * A hidden shirt clears all three slots; indices listed in Colored.SHIRT are tinted with
     * shirtColor and others are reset to white so an earlier tint does not stay.
     */
    public void equipShirt(int shirt){
        Skeleton skel = spine.getSkel();
        skel.findSlot("Shirt").setAttachment(shirtVisible ? skel.getAttachment("Shirt", "shirt/shirt" + shirt) : null);
        skel.findSlot("Sleeve_Left").setAttachment(shirtVisible ? skel.getAttachment("Sleeve_Left", "shirt/sleeves/sleeve_left" + shirt) : null);
        skel.findSlot("Sleeve_Right").setAttachment(shirtVisible ?  skel.getAttachment("Sleeve_Right", "shirt/sleeves/sleeve_right" + shirt) : null);

        if(Tools.arrayContainsValue(Colored.SHIRT, shirt)){
            skel.findSlot("Shirt").getColor().set(shirtColor);
            skel.findSlot("Sleeve_Left").getColor().set(shirtColor);
            skel.findSlot("Sleeve_Right").getColor().set(shirtColor);
        }else{
            skel.findSlot("Shirt").getColor().set(Color.WHITE);
            skel.findSlot("Sleeve_Left").getColor().set(Color.WHITE);
            skel.findSlot("Sleeve_Right").getColor().set(Color.WHITE);
        }
    }

    public void equipSkin(int skin){
        spine.setSkin("skin" + skin);
    }

    /**
     * An index in EYELASHES, such as 6, puts "glasses/glasses6" in the Eyelashes slot and clears
     * Glasses; any other index does the reverse.
     */
    public void equipGlasses(int glasses){
        Skeleton skel = spine.getSkel();
        String prepend = Tools.arrayContainsValue(EYELASHES, glasses) ? "Eyelashes" : "Glasses";
        String disableSlot = Tools.arrayContainsValue(EYELASHES, glasses) ? "Glasses" : "Eyelashes";
        skel.findSlot(prepend).setAttachment(glassesVisible ? skel.getAttachment(prepend, "glasses/glasses" + glasses) : null);
        skel.findSlot(disableSlot).setAttachment(null);
        if(Tools.arrayContainsValue(Colored.GLASSES, glasses)){
            skel.findSlot(prepend).getColor().set(glassesColor);
        }else{
            skel.findSlot(prepend).getColor().set(Color.WHITE);
        }
    }

    /**
     * A hidden hat clears the slot; the tint rule matches equipShirt, using Colored.HAT.
     */
    public void equipHat(int hat){
        Skeleton skel = spine.getSkel();
        skel.findSlot("Hat").setAttachment(hatVisible ? skel.getAttachment("Hat", "hat/hat" + hat) : null);

        if(Tools.arrayContainsValue(Colored.HAT, hat)){
            skel.findSlot("Hat").getColor().set(hatColor);
        }else{
            skel.findSlot("Hat").getColor().set(Color.WHITE);
        }
    }

    /**
     * Same visibility and tint rule as the hat, using Colored.BEARD.
     */
    public void equipBeard(int beard){
        Skeleton skel = spine.getSkel();
        skel.findSlot("Beard").setAttachment(beardVisible ? skel.getAttachment("Beard", "beard/beard" + beard) : null);
        if(Tools.arrayContainsValue(Colored.BEARD, beard)){
            skel.findSlot("Beard").getColor().set(beardColor);
        }else{
            skel.findSlot("Beard").getColor().set(Color.WHITE);
        }
    }

    /**
     * Pupils have no visibility flag and are always attached to both eye slots.
     */
    public void equipPupils(int pupils){
        Skeleton skel = spine.getSkel();
        skel.findSlot("Pupil_Left").setAttachment(skel.getAttachment("Pupil_Left", "eyes/pupil" + pupils));
        skel.findSlot("Pupil_Right").setAttachment(skel.getAttachment("Pupil_Right", "eyes/pupil" + pupils));
    }

    /**
     * Holds one entry, so a later call replaces an earlier queued animation.
     */
    public void queueAnimation(String name, boolean loop){
        queuedAnim = true;
        queuedAnimName = name;
        queuedAnimLoop = loop;
    }

    public void queueIdle(){
        queueAnimation("idle0", true);
    }

    /**
     * Copies each slot's current color so only alpha changes and the clothing tint is kept.
     */
    public void setClothesAlpha(float value){
        Color shirtColor = spine.getSkel().findSlot("Shirt").getColor().cpy();
        Color hatColor  = spine.getSkel().findSlot("Hat").getColor().cpy();
        hatColor.a = shirtColor.a = value;
        spine.setSlotColor("Shirt", shirtColor);
        spine.setSlotColor("Hat", hatColor);
    }

    public void resetValues(){
        setIdle();
        setRotation(0);
        spine.setRotation(0, "root");
        setShadowActive(true);
    }

    /**
     * Needs g.stats to be set, since it reads the stat for dirt.
     */
    public void reset(){
        spine.clearAnimations();
        resetValues();
        resetClothes();
        setDirt(g.stats.stat[1]);
    }

    public void setShadowAlpha(float alpha){
        // Copies the shadow slot's color so only its alpha changes.
        Color color = spine.getSkel().findSlot("shadow").getColor().cpy();
        color.a = alpha;
        spine.setSlotColor("shadow", color);
    }

    public void setLevelSize(){
        // Levels are grouped by three and capped at 5: level 1 gives 0 and scale 0.5, level 4
        // gives 1 and 0.6, level 8 gives 3 and 0.8, and level 14 or more gives 5 and 1.0. This
        // index also selects the entry in MOUTH_BOUNDS and PET_BOUNDS.
        int level = Math.min(MathUtils.ceil((g.stats.level-1) / 3f), 5);
        float scale = MathUtils.clamp(0.1f * level + 0.5f, 0.5f, 1f);
        g.mainRoom.kitchen.mouthCircle = Helper.MOUTH_BOUNDS[level];
        BOUNDS = Helper.PET_BOUNDS[level];
        m.out("Level Size: " + scale + " Interval: " + level);
        setSize(scale);
        g.mainRoom.bathroom.toiletScale = scale;
    }
}
