/*
 * Answers shop questions about which pet and aquarium items are in use by reading them from the g
 * reference inherited from BaseClass, and also holds fixed outline shapes for each pet size. A
 * slot number picks the field to read or write: 0–5 for pet items and 0–3 for aquarium items. Each
 * query reads g.pet or g.aquarium at call time, so it returns whatever was last assigned there,
 * and setItemColor writes into g.pet. A slot number outside the handled cases returns a default
 * value instead of throwing.
 */
package com.fenlavex.utils.shop;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Polygon;
import com.fenlavex.corgi.Game;
import com.fenlavex.utils.BaseClass;

public class Helper extends BaseClass{
    /**
     * Each outline is a flat list of x,y vertex pairs, so this float array describes four corners;
     * PET_SIZE_0 through PET_SIZE_4 grow outward and downward as the index rises.
     */
    static public Polygon PET_SIZE_0 = new Polygon(new float[]{196f,205f, 280f,206f, 261f,290f, 211f,289f});
    static public Polygon PET_SIZE_1 = new Polygon(new float[]{188f,209f, 286f,210f, 269f,306f, 208f,310f});
    static public Polygon PET_SIZE_2 = new Polygon(new float[]{180f,210f, 296f,210f, 270f,328f, 200f,322f});
    static public Polygon PET_SIZE_3 = new Polygon(new float[]{173f,215f, 305f,212f, 283f,343f, 209f,345f});
    static public Polygon PET_SIZE_4 = new Polygon(new float[]{166f,216f, 313f,210f, 283f,355f, 190f,357f});
    /**
     * Unlike sizes 0–4, this outline has six vertices (twelve floats), so code that walks its
     * vertices must not assume four.
     */
    static public Polygon PET_SIZE_5 = new Polygon(new float[]{156f,220f, 244f,206f, 327f,221f, 291f,373f,
                                                              238f,387f,182f, 363f});

    /**
     * Every mouth circle is centred at x 240 with radius 45; only the y centre changes with size,
     * running 231, 238, 243, 251, 250 and 260.
     */
    public static Circle MOUTH_BOUNDS_0 = new Circle(240,231,45);
    public static Circle MOUTH_BOUNDS_1 = new Circle(240,238,45);
    public static Circle MOUTH_BOUNDS_2 = new Circle(240,243,45);
    public static Circle MOUTH_BOUNDS_3 = new Circle(240,251,45);
    public static Circle MOUTH_BOUNDS_4 = new Circle(240,250,45);
    public static Circle MOUTH_BOUNDS_5 = new Circle(240,260,45);

    /**
     * Both arrays are indexed by size 0–5, so MOUTH_BOUNDS[i] and PET_BOUNDS[i] describe the same
     * size, for example MOUTH_BOUNDS[2] is the circle centred at (240, 243).
     */
    public static Circle[] MOUTH_BOUNDS = {MOUTH_BOUNDS_0,MOUTH_BOUNDS_1,MOUTH_BOUNDS_2,MOUTH_BOUNDS_3,
                                            MOUTH_BOUNDS_4,MOUTH_BOUNDS_5};
    public static Polygon[] PET_BOUNDS = {PET_SIZE_0, PET_SIZE_1,PET_SIZE_2,PET_SIZE_3,PET_SIZE_4,PET_SIZE_5};


    public Helper(Game game){
        super(game);
    }

    // slots: 0 shirt, 1 hat, 2 glasses, 3 pupils, 4 skin, 5 beard
    public boolean isItemEquipped(int slot, int index){
        // Shirt, hat, glasses and beard count as equipped only when the index matches and their
        // visible flag is set, so a matching but hidden hat returns false.
        switch(slot){
            case 0:
                return g.pet.shirt == index && g.pet.shirtVisible;
            case 1:
                return g.pet.hat == index && g.pet.hatVisible;
            case 2:
                return g.pet.glasses == index && g.pet.glassesVisible;
            case 3:
                // Pupils and skin have no visibility flag, so for them a matching index alone
                // means equipped.
                return g.pet.pupils == index;
            case 4:
                return g.pet.skin == index;
            case 5:
                return g.pet.beard == index && g.pet.beardVisible;
        }
        // Slots outside 0–5 are reported as not equipped.
        return false;
    }

    // slots: 0 left, 1 right, 2 sand
    public boolean isAquariumItemEquipped(int slot, int index){
        switch(slot){
            case 0:
                return g.aquarium.left == index;
            case 1:
                return g.aquarium.right == index;
            case 2:
                return g.aquarium.sand == index;
        }
        return false;
    }

    /**
     * Returns the Colored array for slots that can be tinted; pupils (3), skin (4) and unknown
     * slots return null, so callers must check for null before indexing.
     */
    public int[] getColoredItemsArray(int slot){
        switch(slot){
            case 0:
                return Colored.SHIRT;
            case 1:
                return Colored.HAT;
            case 2:
                return Colored.GLASSES;
            case 5:
                return Colored.BEARD;
        }
        return null;
    }

    /**
     * Only slots 0, 1, 2 and 5 store a colour; a color for slots 3, 4 or any unknown slot is
     * ignored without any error.
     */
    public void setItemColor(int slot, Color color){
        switch(slot){
            case 0:
                g.pet.shirtColor = color;
                break;
            case 1:
                g.pet.hatColor = color;
                break;
            case 2:
                g.pet.glassesColor = color;
                break;
            case 5:
                g.pet.beardColor = color;
                break;
        }
    }

    // slots: 0 left, 1 right, 2 sand, 3 fish
    public int getAquariumIndex(int slot){
        switch(slot){
            case 0:
                return g.aquarium.left;
            case 1:
                return g.aquarium.right;
            case 2:
                return g.aquarium.sand;
            case 3:
                // Slot 3 reads shopFishType, the one aquarium slot that isEquipped-style checks in
                // isAquariumItemEquipped do not cover.
                return g.aquarium.shopFishType;
        }
        // An unknown slot returns 0, which cannot be told apart from a real index of 0.
        return 0;
    }

    /**
     * Uses the same slot numbers as isItemEquipped and returns the raw index whether or not the
     * item's visible flag is set.
     */
    public int getMoyItemIndex(int slot){
        switch(slot){
            case 0:
                return g.pet.shirt;
            case 1:
                return g.pet.hat;
            case 2:
                return g.pet.glasses;
            case 3:
                return g.pet.pupils;
            case 4:
                return g.pet.skin;
            case 5:
                return g.pet.beard;
        }
        // As in getAquariumIndex, an unknown slot gives 0, the same value as item index 0.
        return 0;
    }
}
