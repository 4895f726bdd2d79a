/*
 * Runs the in-room shop overlay, where the player browses the items of each category of the
 * current room, previews them in the room, and buys or equips them. toggle() calls setupShop()
 * before the open animation, which loads the room's sorted item list, textures and button circles.
 * update() then turns touches into category changes, arrow steps and purchases.
 * updateCurrentItem() caches price, level and unlock state for draw() and purchaseItem(). Previews
 * go through mainRoom.setInterior, and restoreOriginal reverts them on leaving, pausing or
 * switching category.
 */
package com.fenlavex.corgi;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Sort;
import com.fenlavex.utils.BaseClass;
import com.fenlavex.utils.Storage;
import com.fenlavex.utils.Tweenable;
import com.fenlavex.utils.shop.Level;
import com.fenlavex.utils.shop.Prices;

import java.util.Comparator;

public class RoomShop extends BaseClass {

    /**
     * Cached by updateCurrentItem() for the item now shown; scaleTweenActive blocks stacking
     * feedback pulses.
     */
    boolean justTouched, equipped, unlocked, lowLevel, scaleTweenActive;
    public boolean tweenActive, active;
    public Tweenable tween = new Tweenable(), lockTween = new Tweenable(), coinTween = new Tweenable();
    /**
     * Horizontal distance of each arrow from the screen centre x of 240.
     */
    static float ARROW_GAP = 155;
    public Storage[] storage = new Storage[3];
    float x, y, delta;
    /**
     * currentIndex is a position in sortedItemArray, while currentItem is the raw item index into
     * the Prices and Level tables.
     */
    int level, price, room, currentCategory, currentIndex, currentItem;

    TextureRegion[] categoryTextures;
    Sort sorter = new Sort();
    Array<Item> sortedItemArray = new Array<>();
    MainRoom mainRoom;

    /**
     * Each vector is the centre of one category button, so these arrays give 6, 6 and 5
     * categories.
     */
    Vector2[] KITCHEN_BOUNDS = { new Vector2(54, 126), new Vector2(183, 611), new Vector2(55, 449), new Vector2(344, 628), new Vector2(340, 202), new Vector2(312, 457) };
    Vector2[] BATHROOM_BOUNDS = { new Vector2(355, 120), new Vector2(53, 550), new Vector2(200, 507), new Vector2(426, 530), new Vector2(211, 169), new Vector2(372, 395) };
    Vector2[] BEDROOM_BOUNDS = { new Vector2(251, 160), new Vector2(204, 612), new Vector2(284, 287), new Vector2(392, 365), new Vector2(56, 412) };
    
    /**
     * Indexed by room in the same order as storage; only the first five circles of categoryBounds
     * are used for the bedroom.
     */
    Vector2[][] SHOP_BOUNDS = { KITCHEN_BOUNDS, BATHROOM_BOUNDS, BEDROOM_BOUNDS };

    Circle[] categoryBounds = { new Circle(), new Circle(), new Circle(), new Circle(), new Circle(), new Circle() };
    Rectangle purchaseBounds = new Rectangle(133, 24, 214, 53);
    Circle exitBounds = new Circle(440, 667, 50);
    /**
     * Both arrows sit at the purchase button's vertical centre, 24 + 53 / 2 = 50.5, at x = 85 and
     * x = 395.
     */
    Circle leftArrow = new Circle(240 - ARROW_GAP, purchaseBounds.y + purchaseBounds.height / 2, 50);
    Circle rightArrow = new Circle(240 + ARROW_GAP, purchaseBounds.y + purchaseBounds.height / 2, 50);

    public RoomShop(Game game) {
        super(game);
        mainRoom = game.mainRoom;
        storage[0] = new Storage(game, "kitchen");
        storage[1] = new Storage(game, "bathroom");
        storage[2] = new Storage(game, "bedroom");
        // make sure the items currently placed in each room are stored as unlocked
        for(int i = 0; i < 3; i++){
            for(int j = 0; j < mainRoom.interior[i].length; j++){
                // Items already placed in the room count as owned even if they were never bought.
                if(!storage[i].isUnlocked(j, mainRoom.interior[i][j])) storage[i].add(j, mainRoom.interior[i][j]);
            }
        }
    }

    private void leave(){
        toggle();
        mainRoom.restoreOriginal(currentCategory);
    }

    public void update(float delta) {
        this.delta = delta;
        justTouched = m.justTouched;
        x = m.x;
        y = m.y;
        // Back button
        if(Gdx.input.isKeyPressed(Input.Keys.BACK) && g.backInputT < 0) {
            g.backInputT = 0.5f;
            if(active && !tweenActive) leave();
        }
        // Touches are ignored while the slide tween runs, since active only changes when it
        // completes.
        if(justTouched && active && !tweenActive) {
            if(exitBounds.contains(x, y)) {
                leave();
            }
            for(int i = 0; i < SHOP_BOUNDS[room].length; i++){
                if(categoryBounds[i].contains(x, y) && currentCategory != i){
                    g.playSound(a.menuButtonS);
                    changeCategory(i);
                }
            }
            // Arrows take priority over the purchase button; the purchase area is tested only when
            // neither arrow was hit.
            if(rightArrow.contains(x, y)){
                g.playSound(a.menuButton1S);
                changeItem(1);
            } else if(leftArrow.contains(x, y)){
                g.playSound(a.menuButton1S);
                changeItem(-1);
            } else if(purchaseBounds.contains(x, y)){
                if(unlocked) equipItem();
                else purchaseItem();
            }
        }
    }

    private void changeCategory(int category){
        // The old category's preview is reverted before switching, then the new category's current
        // piece is recorded as the one to restore.
        mainRoom.restoreOriginal(currentCategory);
        currentCategory = category;
        createSortedItemArray();
        mainRoom.setOriginal(currentCategory);
        updateCurrentItem();
    }

    //LIST FUNCTIONS
    int getOrderFromItem(int item){
        // Linear search that returns the sorted position of a raw item index, or -1 if it is
        // absent.
        for(int i = 0; i < sortedItemArray.size; i++){
            RoomShop.Item it = sortedItemArray.get(i);
            if(it.index == item) return i;
        }
        return -1;
    }
    int getItemFromOrderedList(int index){
        for(int i = 0; i < sortedItemArray.size; i++){
            RoomShop.Item item = sortedItemArray.get(i);
            // Returns the raw index at a sorted position, or -1 when the position is out of range.
            if(i == index) return item.index;
        }
        return -1;
    }

    private void createSortedItemArray(){
        sortedItemArray.clear();
        for(int i = 0; i < Prices.MAIN_ROOM[room][currentCategory].length; i++){
            // Level weighs 100000 per step, so items sort by required level first and price second
            // while prices stay below 100000. For example, level 1 at price 90000 gives 190000,
            // which sorts before level 2 at price 500 (200500). A video item (price -1, level 0)
            // gives -1 and comes first.
            int sum = Prices.MAIN_ROOM[room][currentCategory][i] + Level.MAIN_ROOM[room][currentCategory][i] * 100000;
            sortedItemArray.add(new Item(i, sum));
        }
        sortItemArray();
    }
    void sortItemArray(){
        sorter.sort(sortedItemArray, new Comparator<RoomShop.Item>() { // from lowest to highest
            @Override
            public int compare(RoomShop.Item o1, RoomShop.Item o2) {
                // Ascending order by subtraction; the sums here are small enough not to overflow.
                return o1.value - o2.value;
            }
        });
    }

    public void saveData(){
        for(Storage storage : storage) storage.save();
    }
    private void equipItem(){ // switch item
        // Recording the previewed item as the original keeps it when the shop reverts on leave or
        // pause.
        mainRoom.setOriginal(currentCategory);
        updateCurrentItem();
    }
    private void purchaseItem(){
        // The level lock is checked first, then video items (price -1), then coins; a failed check
        // only pulses the lock or coin icon.
        if(lowLevel) scaleReq(lockTween);
        else if(price == -1){
            g.showRewarded(2);
        } else if(g.coins >= price) {
            g.coins -= price;
            g.playSound(a.purchaseS);
            unlockItem();
        } else scaleReq(coinTween);
    }
    public void onCompletedVideoAd(){
        g.playSound(a.stickers_normalS);
        // The current item is applied to the room again so that equipItem() records it as the
        // original.
        g.mainRoom.setInterior(currentCategory, currentItem);
        unlockItem();
    }

    private void unlockItem(){
        storage[room].unlock(currentCategory, currentItem);
        equipItem();
    }

    private void scaleReq(Tweenable tween){
        // Callbacks default to firing on completion, which clears the flag. Four 0.25 s legs (one
        // run plus three yoyo repeats) end at 0, so the icon returns to normal scale.
        if(scaleTweenActive) return;
        scaleTweenActive = true;
        Tween.to(tween, 0, 0.25f).ease(TweenEquations.easeInOutCubic).target(1).repeatYoyo(3, 0).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                scaleTweenActive = false;
            }
        }).start(m.tweenManager);
    }

    private int getLoopedValue(int i, int length){
        // Wraps by a single step only, for example -1 becomes length - 1 and length becomes 0;
        // changeItem passes only ±1.
        if(i < 0) return length - 1;
        else if(i >= length) return 0;
        return i;
    }
    void updateCurrentItem(){
        currentItem = getItemFromOrderedList(currentIndex);
        price = Prices.MAIN_ROOM[room][currentCategory][currentItem];
        level = Level.MAIN_ROOM[room][currentCategory][currentItem];
        // Free items (price 0 and level 0) count as unlocked without any storage entry.
        unlocked = (price == 0 && level == 0) || storage[room].isUnlocked(currentCategory, currentItem);
        equipped = mainRoom.isItemEquipped(currentItem);
        lowLevel = g.stats.level < level;
    }
    void changeItem(int change){
        // Steps through the sorted order rather than raw indices, and previews the new item in the
        // room at once.
        currentIndex = getLoopedValue(currentIndex + change, Prices.MAIN_ROOM[room][currentCategory].length);
        int item = getItemFromOrderedList(currentIndex);
        mainRoom.setInterior(currentCategory, item);
        updateCurrentItem();
    }

    public void draw() {
        // tween runs from 0 (hidden) to 1 (shown), so nothing is drawn while the shop is fully
        // closed.
        if(tween.getX() <= 0) return;
        float adjTween = 0.75f * tween.getX();
        for(int i = 0; i < SHOP_BOUNDS[room].length; i++){
            if(i == currentCategory) g.circleTrailParticles.render(delta, categoryBounds[i].x, categoryBounds[i].y, tween.getX() * 32 * 0.75f, adjTween, true, false, 0.5f, Stats.statColor);
            m.drawTexture(categoryTextures[i], categoryBounds[i].x, categoryBounds[i].y, (tween.getX() + (currentCategory == i ? g.iconPulse : 0)) * 0.75f, tween.getX() * 360);
        }
        // The bottom panel slides up from -120 to 0 as the tween grows.
        float start = tween.getX() * 120 - 120; // -120 when hidden
        float bh = 50;
        // Locked video items get the video background instead of the coin purchase background.
        if(!unlocked && price == -1){
            m.drawTexture(a.shopVideoBkR, 240, start + bh);
        } else m.drawTexture(a.shopPurchaseBkR, 240, start + bh);
        a.font.setColor(Color.WHITE);
        if(unlocked){
            m.drawTexture(equipped ? a.shopEquippedR : a.shopUnequippedR, 240, 50 + start);
        } else {
            if(lowLevel){
                m.drawTexture(a.shopLockedR, 184, 95 + start);
                // lockTween pulses the lock's scale up to 1.3 and its rotation to -28.
                m.drawTexture(a.shopLockR, 147, start + 99, 1 + 0.3f * lockTween.getX(), -28 * lockTween.getX());
                a.font.getData().setScale(0.35f);
                a.font.draw(b, Integer.toString(level), 138, start + 105, 100, 1, false);
            }
            if(price > 0){
                a.font.getData().setScale(0.50f);
                a.font.draw(b, Integer.toString(price), 140, start + 63, 200, 1, false);
                m.drawTexture(a.shopCoinR, 335, start + 70, 1 + 0.3f*coinTween.getX(), 10*coinTween.getX());
            }
        }
        m.drawTexture(a.arrowLeftR, leftArrow.x, leftArrow.y + start);
        m.drawTexture(a.arrowRightR, rightArrow.x, rightArrow.y + start);
        m.drawTexture(a.button_returnR, exitBounds.x, exitBounds.y, tween.getX(), tween.getX() * 360);
    }
    void setShopTextures(){
        categoryTextures = a.mainRoomShopR[room];
    }
    private void setShopBounds(){
        for(int i = 0; i < SHOP_BOUNDS[room].length; i++){
            // Each category button gets a touch radius of 50 around its room-specific centre.
            categoryBounds[i].set(SHOP_BOUNDS[room][i].x, SHOP_BOUNDS[room][i].y, 50);
        }
    }
    private void setupShop(){
        // The room is read on each opening, so the shop follows whichever room is currently shown.
        room = g.mainRoom.room;
        currentCategory = 0;

        createSortedItemArray();
        setShopTextures();
        setShopBounds();

        mainRoom.setOriginal(currentCategory);
        updateCurrentItem();
    }

    public void toggle(){
        if(tweenActive) return;
        // Setup only happens when opening. Opening waits 0.5 s before sliding in, while closing
        // starts at once.
        if(!active) setupShop();
        tweenActive = true;
        Tween.to(tween, 0, 0.5f).target(active ? 0 : 1).delay(active ? 0 : 0.5f).ease(TweenEquations.easeInOutCubic).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                // Only completion matters; active flips here, so input stays ignored for the whole
                // animation.
                if(i != TweenCallback.COMPLETE) return;
                tweenActive = false;
                active = !active;
                // Closing hands control back to the stats view and the room's input processor.
                // Opening saves the room's current piece for category 0 so it can be restored.
                if(!active) {
                    g.stats.toggle();
                    g.mainRoom.setInputProcessor();
                }
                else mainRoom.saveOriginalItem(currentCategory);
            }
        }).start(m.tweenManager);
    }

    public void onPause(){
        // Reverts any unpurchased preview so the room keeps its equipped item.
        if(active) mainRoom.restoreOriginal(currentCategory);
    }

    /**
     * Pairs a raw item index with its level-and-price sort key.
     */
    class Item {
        int index, value;

        Item(int index, int value){
            this.index = index;
            this.value = value;
        }
    }
}
