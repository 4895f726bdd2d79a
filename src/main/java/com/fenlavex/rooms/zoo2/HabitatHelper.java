/*
 * Runs the bottom-screen editor for one habitat. load binds a habitat and fades the editor in.
 * update reads the current touch each frame to scroll the icon strip and switch tabs, draw renders
 * the strip, and the GestureDetector callbacks pick an icon from it. Tile taps from the zoo reach
 * tappedScreen, which places the selected item or animal, or removes objects in bulldozer mode.
 * The chosen icon lives in itemToPlace (-1 means none) and the pending two-tap placement lives on
 * the habitat, so switching tab or pressing done clears both, and a price is charged only when an
 * object is actually placed.
 */
package com.fenlavex.rooms.zoo2;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.fenlavex.utils.Tools;

public class HabitatHelper  extends GestureDetector.GestureAdapter {

    /**
     * Counts of selectable icons per category; tap ignores any column at or beyond these, even if
     * more textures are drawn.
     */
    protected static final int HABITAT_MADE = 34;
    protected static final int GROUND_MADE = 5;
    protected static final int ANIMALS_MADE = 24;

    /**
     * Prices indexed by item number; tap compares the player's coins against them and placement
     * charges them.
     */
    protected static final int[] COST = {100, 150, 150, 200, 200 , 250, 250, 300, 300,
            350, 350, 400, 400, 450, 450, 500, 550, 550, 600, 600,
            650, 650, 700, 700, 700, 750, 750, 750, 800, 800, 800,
            850, 850, 850, 900, 900};

    protected static final int[] ANIMALS_COST = {100, 100, 150, 150, 150 , 200, 200, 200, 250,
            250, 250, 300, 300, 300, 350, 350, 350, 400, 400, 400,
            450, 450, 450, 500};

    /**
     * Price table of the current tab, or null on the ground tab, which is free and draws no price
     * tags.
     */
    int[] costArray;

    final static int MENU_GAP = 765;
    private float X;
    private float Y;
    protected static final int CAT_GROUND = 0;
    protected static final int CAT_ITEMS = 1;
    protected static final int CAT_ANIMALS = 2;
    protected static final int CAT_BULLDOZER = 3;



    /**
     * Hit circles of radius 30 for the five tab buttons, lined up with the sub-menu icons that
     * draw places 80 units apart at y 110.
     */
    Circle groundCirc = new Circle(39, 142, 30);
    Circle itemCirc = new Circle(120, 142, 30);
    Circle animalCirc = new Circle(198, 142, 30);
    Circle bulldozerCirc = new Circle(276, 142, 30);
    Circle doneCirc = new Circle(357, 142, 30);



    Zoo2 zoo;
    Zoo2Assets assets;
    SpriteBatch batch;
    GestureDetector detector;

    TextureRegion[] textures; //icons of the current category
    boolean active;
    int maxItems; //number of items in the current category

    private int category;
    private float tutPulse;
    private float tutDeg;
    private float menuLimit;
    /**
     * Horizontal scroll offset of the icon strip; updateSwipe keeps it between menuLimit (zero or
     * negative) and 0.
     */
    private float menuPos;
    /**
     * Decays every frame and only drives scrolling while its magnitude is above 3.5.
     */
    private float flingVel;
    private float scrollVel;

    Habitat habitat;

    /**
     * Index of the selected icon in the current tab, or -1 when nothing is selected.
     */
    private int itemToPlace;


    public HabitatHelper(Zoo2 zooClass) {
        zoo = zooClass;
        assets = zooClass.a;
        batch = zooClass.b;

        detector = new GestureDetector(this);
    }


    /**
     * Hides the editor by reversing the alpha targets that load sets, and sets a 0.2 tap cooldown
     * on the zoo.
     */
    public void close() {
        active = false;
        zoo.justPlacedHabitat = false;
        zoo.tapCD = 0.2f;
        zoo.targetAlpha[Zoo2.A_HABITAT] = 0;
        zoo.targetAlpha[Zoo2.A_GUI] = 1;
    }


    /**
     * Switches tab and resets everything tied to the previous one: scroll, selection and any
     * pending preliminary placement. For items and animals six icons fit without scrolling, and
     * each extra icon adds one 127.5-wide slot of travel; e.g. 10 item icons give -127.5 * (10 -
     * 6) = -510. The bulldozer tab has no case, so it keeps the previous textures and costs, but
     * draw never shows them.
     */
    void setCategory(int cat) {

        category = cat;
        menuPos = 0;//cancel any movement
        menuLimit = 0;//for moving
        itemToPlace = -1;//no item selected
        // habitat must already be set at this point, which is why load assigns it before calling
        // setCategory.
        habitat.setPreliminaryPlacement(false);//clear any pending placement

        switch(category) {
            case CAT_GROUND:
                costArray = null;
                textures = assets.habitatGroundR;
                maxItems = GROUND_MADE;

                if(assets.habitatGroundR.length > 6) {
                    menuLimit = -127.5f*MathUtils.ceil(assets.habitatGroundR.length - 1);
                }
                break;
            case CAT_ITEMS:
                costArray = COST;
                textures = assets.habitatItemR;
                maxItems = HABITAT_MADE;
                if(assets.habitatItemR.length > 6) {
                    menuLimit = -127.5f*MathUtils.ceil(assets.habitatItemR.length - 6);
                }
                break;
            case CAT_ANIMALS:
                costArray = ANIMALS_COST;
                textures = assets.animalIconR;
                maxItems = ANIMALS_MADE;
                if(assets.animalIconR.length > 6) {
                    menuLimit = -127.5f*MathUtils.ceil(assets.animalIconR.length - 6);
                }
                break;
        }}



    /**
     * Opens the editor for the given habitat on the ground tab with nothing selected; it must run
     * before update, draw or tappedScreen, since they use habitat.
     */
    public void load(Habitat habitatSet) {
        //when pressing on a habitat, set it to active
        habitat = habitatSet;
        menuPos = 0;
        setCategory(CAT_GROUND); //start on the ground category
        itemToPlace = -1; //cancel

        //bring the menu on the bottom screen
        zoo.targetAlpha[Zoo2.A_HABITAT] = 1;
        zoo.targetAlpha[Zoo2.A_GUI] = 0;

        active = true;
    }

    /**
     * Scrolls the strip, then handles a fresh touch on the tab buttons. The touch position is kept
     * in X and Y, and tap later uses it to work out which icon was hit.
     */
    public void update(float delta) {
        boolean pressed = zoo.justTouched;

        X = zoo.x;
        Y = zoo.y;

        updateSwipe();

        if (pressed) {
            // Done drops any unconfirmed placement before closing, so no preview is left on the
            // habitat.
            if (doneCirc.contains(X, Y)) {
                habitat.setPreliminaryPlacement(false);
                close();
            } else if (groundCirc.contains(X, Y)) {
                setCategory(CAT_GROUND);
            } else if (itemCirc.contains(X, Y)) {
                setCategory(CAT_ITEMS);
            } else if (animalCirc.contains(X, Y)) {
                setCategory(CAT_ANIMALS);
            } else if (bulldozerCirc.contains(X, Y)) {
                setCategory(CAT_BULLDOZER);
            }
        }



    }

    /**
     * Draws the 800x100 menu strip at the bottom and the five tab icons above it. Below the tabs
     * it draws either the scrolling icon strip or, on the bulldozer tab, a fixed panel of two
     * signs around a centred bulldozer icon. The placement preview is drawn only while an item is
     * selected.
     */
    public void draw() {
        batch.setColor(1, 1, 1, zoo.alpha[Zoo2.A_HABITAT]);
        batch.draw(assets.habitatMenuR, 0, 0, 800, 100);



        for(int i = 0; i < 5; i++) {
            batch.draw(assets.habitatSubMenuR[i], 0 + i * 80 + 8, 110, assets.w( assets.habitatSubMenuR[i]), assets.h(assets.habitatSubMenuR[i]));
        }

        if (category != CAT_BULLDOZER) {
            drawMenu(costArray, textures);

        } else {
            batch.draw(assets.bulldozerSignR, 65, 25, assets.w(assets.bulldozerSignR), assets.h(assets.bulldozerSignR));
            batch.draw(assets.icon_bulldozerR, 400-assets.w(assets.icon_bulldozerR)/2, 10, assets.w(assets.icon_bulldozerR), assets.h(assets.icon_bulldozerR));
            batch.draw(assets.bulldozerSignR, 530, 25, assets.w(assets.bulldozerSignR), assets.h(assets.bulldozerSignR));
        }

        if(zoo.placingTexture != null) {

            if (itemToPlace > -1) {
                zoo.drawBuildPlacingTexture(true);
            }
        }






    }

    /**
     * The habitat grid is a flat array of x,y pairs, so stepping by 2 visits each tile it owns;
     * e.g. grid {3,4, 3,5} contains (3,5) but not (4,3).
     */
    boolean isWithinHabitat(int x, int y, Habitat habitat) {
        for(int i = 0; i < habitat.grid.length; i+=2) {
            if(x == habitat.grid[i] && y == habitat.grid[i+1]) {
                return true;
            }
        }
        return false;
    }



    //handles a tap on a tile of the habitat
    void tappedScreen(int x, int y) {
        // In bulldozer mode a tap on an occupied habitat tile removes whichever object covers it,
        // by origin or by an extra tile, and the method returns without placing anything.
        if(category == CAT_BULLDOZER) {
            //was pressed?
            if(isWithinHabitat(x, y, habitat)) {
                if(habitat.tileOccupied[x][y]) {
                    //get the object and destroy it

                    HabitatObject object = getObject(x, y);
                    if(object != null) {
                        removeObject(object);
                    }
                }
            }
            return;
        }

        //try placing item in preliminary slot
        if(isWithinHabitat(x, y, habitat)) {
            // Animals are placed and paid for on the first tap. Other items need one tap to set a
            // preliminary spot and a second tap on the same tile to confirm, and both taps require
            // every extra tile of the item to be free.
            if(itemToPlace > -1 && !habitat.tileOccupied[x][y]) { //an item is selected and the tile is free
                if(category == CAT_ANIMALS) {
                    habitat.placeObject(itemToPlace, x, y, category);
                    habitat.smileyT = 2;

                    zoo.makePurchase(costArray[itemToPlace]); //扣钱
                    itemToPlace = -1; //cancel
                } else {
                    //check against extra space //
                    if(extrasGotSpace(x, y, zoo.getExtraSizeArray(itemToPlace, HabitatObject.EXTRA_LARGE))) {
                        //a second tap on the preliminary spot confirms the placement

                        if(habitat.preliminaryPlacement && x == habitat.toPlaceX && y == habitat.toPlaceY) {
                            // Uses the stored preliminary coordinates, which equal x and y here;
                            // after charging, the selection and preview are cleared so the next
                            // tap starts over.
                            habitat.placeObject(itemToPlace, habitat.toPlaceX, habitat.toPlaceY, category);
                            habitat.smileyT = 2;

                            zoo.makePurchase(costArray[itemToPlace]);

                            itemToPlace = -1; //cancel
                            habitat.setPreliminaryPlacement(false);
                        } else {
                            //set preliminary placement 第一下设置放置item地址
                            habitat.setPreliminaryPlacement(true, itemToPlace, textures[itemToPlace], x, y);
                        }
                    }
                }
            }
        }
    }

    /**
     * extraSize lists the extra tiles an item covers as x,y offsets from its origin, and null
     * means a one-tile item. Every offset tile must be unoccupied and part of the habitat grid;
     * e.g. offsets {1,0, 0,1} at (5,5) check (6,5) and (5,6). The origin tile itself is checked by
     * the caller.
     */
    boolean extrasGotSpace(int x, int y, int[] extraSize) {
        if(extraSize == null) {
            return true;
        }
        for(int i = 0; i < extraSize.length; i+=2) {
            int newX = x + extraSize[i];
            int newY = y + extraSize[i+1];


            if(habitat.tileOccupied[newX][newY]) {
                return false;
            }


            boolean gotSpace = false;
            for(int i2 = 0; i2 < habitat.grid.length; i2+=2) {
                if(newX == habitat.grid[i2] && newY == habitat.grid[i2+1]) {
                    gotSpace = true;
                }
            }
            if(!gotSpace) return false;
        }

        return true;
    }

    /**
     * Frees the origin tile and every extra tile the object covers, and decrements the animal
     * count for type 2. It then removes the object from objectArray at the index counted during
     * the loop. The bulldozer sound plays only when sound is on.
     */
    public void removeObject(HabitatObject object) {
        //set false
        habitat.tileOccupied[object.tileX][object.tileY] = false;

        //sound
        if(zoo.g.soundOn) assets.bulldozerS.play();

        //remove the object from the habitat
        int c = 0;
        for(HabitatObject objectCheck : habitat.objectArray) {
            if(objectCheck == object) {
                //check if it has extra space, in this case it will be set false accordingly

                int[] extraSize = zoo.getExtraSizeArray(object.item, HabitatObject.EXTRA_LARGE);
                int newX;
                int newY;
                if(extraSize != null) {
                    for(int i = 0; i < extraSize.length; i+=2) {
                        newX = object.tileX + extraSize[i];
                        newY = object.tileY + extraSize[i+1];

                        habitat.tileOccupied[newX][newY] = false;
                    }
                }

                //reduce count if needed, only animals
                if(object.type == 2) {
                    habitat.animalsInHabitat --;
                }

                habitat.objectArray.removeIndex(c);
            }

            c++;
        }

    }

    /**
     * Origins are matched first, so an object whose origin is on the tile wins over one whose
     * extra tile covers it. The second pass adds each object's extra offsets to its origin, and
     * null is returned when nothing covers the tile.
     */
    private HabitatObject getObject(int x, int y) {
        //find the object in objectArray by checking coordinates
        for(HabitatObject object : habitat.objectArray) {
            if(object.tileX == x && object.tileY == y) {
                //the origin is here
                return object;
            }
        }

        //perhaps the origin is not here, check all tiles the objectArray is made of
        for(HabitatObject object : habitat.objectArray) {
            int[] extraSize = zoo.getExtraSizeArray(object.item, HabitatObject.EXTRA_LARGE);
            if(extraSize != null) {
                for(int i = 0; i < extraSize.length; i+=2) {
                    if(x == object.tileX + extraSize[i] && y == object.tileY + extraSize[i+1]) {
                        return object;
                    }
                }
            }
        }

        return null;
    }


    /**
     * Runs once per update. A fling beyond 3.5 in either direction moves the strip directly and
     * loses 7% per frame, so a fling of 10 falls below 3.5 after 15 frames (10 * 0.93^15 ≈ 3.37).
     * After that scrollVel takes over.
     */
    public void updateSwipe() {
        //a strong fling moves the menu, otherwise the scroll velocity does
        if(flingVel > 3.5f || flingVel <  -3.5f) {
            menuPos += flingVel;
        } else {
            menuPos+=scrollVel;
        }
        flingVel = flingVel*.93f;

        //keep the menu within its bounds
        if(menuPos > 0) menuPos = 0;
        // Clamping after the move means a fling into either end stops at 0 or menuLimit while
        // flingVel keeps decaying.
        if(menuPos < menuLimit) menuPos = menuLimit;
    }

    /**
     * Lays the icons out in 127.5-wide slots shifted by menuPos, each centred at x = 66.67 +
     * slot*127.5 and y = 50 and scaled by getScale. For example, slot 2 with menuPos -127.5 is
     * centred at 194.17. When costs is non-null, a price tag showing costs[i] is drawn under each
     * icon.
     */
    void drawMenu(int[] costs, TextureRegion[] textures) {
        assets.font.getData().setScale(.4f);
        int c = 0;
        int c2 = 0;

        for(int i = 0; i < textures.length ; i++) {
            float scale = getScale(textures[c]);

            batch.draw(textures[c], 66.666664f - assets.w(textures[c])*scale/2 + c2*127.5f+menuPos, 50 - assets.h(textures[c])*scale/2,
                    assets.w(textures[c])*scale, assets.h(textures[c])*scale);

            // Resets the tint to the editor's alpha after each icon.
            batch.setColor(1, 1, 1, zoo.alpha[Zoo2.A_HABITAT]);

            if(costs != null) {
                batch.draw(assets.priceBackgroundR, 20 + c2*127+menuPos, 0);
                assets.font.draw(batch, Integer.toString(costs[i]), 20+c2*127+menuPos, 24, 100,1, true);
            }
            c2++;
            c++;

        }
    }

    /**
     * Returns the factor that shrinks a texture so neither side exceeds 90, using the smaller of
     * the width and height factors; a texture already within 90 on both sides keeps scale 1.
     */
    float getScale(TextureRegion texture) {
        float scale1 = 1;
        float scale2 = 1;

        if(assets.w(texture) > 90) {
            scale1 = 1* (90/assets.w(texture));
        }
        if(assets.h(texture) > 90) {
            scale2 = 1*(90/assets.h(texture));
        }

        return scale2 < scale1 ? scale2 : scale1;
    }

    /**
     * Selects the icon under the last touch, counting only taps inside the bottom 100-unit strip.
     * The column comes from X (stored in update) with the scroll undone: X = 300 and menuPos =
     * -127.5 give (300 + 127.5) / 127.5 = 3.35, which is column 3. Ground textures apply at once
     * and for free. Items and animals are selected only if the coins cover their price, which also
     * clears any earlier preliminary spot.
     */
    @Override
    public boolean tap(float r1, float r2, int count, int counterCount) {
        if(active) {
            if(zoo.y < 100) {
                float xTemp = (X-menuPos) / 127.5f;
                int catNum = MathUtils.floor(xTemp);

                switch(category) {
                    case CAT_GROUND:
                        if(catNum < GROUND_MADE) {
                            habitat.groundTexture = catNum;
                        }
                        break;

                    case CAT_ITEMS:
                        if(catNum < HABITAT_MADE) {
                            //make sure that you can buy this, ie correct cost
                            if(zoo.g.coins >= costArray[catNum]) {
                                itemToPlace = catNum;
                                zoo.placingTexture = textures[catNum];

                                //reset first location
                                habitat.setPreliminaryPlacement(false);
                            }
                        }
                        break;
                    case CAT_ANIMALS:
                        if(catNum < ANIMALS_MADE) {
                            if(zoo.g.coins >= costArray[catNum]) {
                                itemToPlace = catNum;
                                zoo.placingTexture = textures[catNum];
                                habitat.setPreliminaryPlacement(false);
                            }
                        }
                        break;
                }
            }
        }

        return false;
    }

    /**
     * A touch on the strip stops any scroll momentum.
     */
    @Override
    public boolean touchDown(float r1, float r2, int count, int button) {
        //touch down functionality

        if(active) {
            if(zoo.y < 100) {
                scrollVel = 0;

            }
        }
        return false;
    }


    /**
     * Turns the horizontal fling speed into a per-frame scroll step by dividing by 80 and by
     * Tools.Sx; updateSwipe then applies and decays it.
     */
    @Override
    public boolean fling(float xSpeed, float yspeed, int button) {
        //fling 甩
        if(active) {
            if(zoo.y < 100) {
                this.flingVel = ((xSpeed/80f))/ Tools.Sx;
            }
        }

        return false;
    }

    /**
     * Drags the strip by the pan's horizontal delta divided by Tools.Sx; updateSwipe clamps the
     * result on the next frame.
     */
    @Override
    public boolean pan(float r1, float r2, float speedX, float speedY) {
        if(active) {
            if(zoo.y < 100) {
                scrollVel = 0; //breaks from momentum scroll
                menuPos += speedX / Tools.Sx;
            }
        }

        return false;
    }
}
