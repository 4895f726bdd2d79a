/*
 * Holds fixed integer price tables for shop goods, grouped into lookup arrays so that a slot
 * number and an item position select a price. CLOTHES is ordered like the pet slots in Helper (0
 * shirt to 5 beard), and AQUARIUM is ordered like Helper's aquarium slots (left, right, sand,
 * fish). Room tables nest one level deeper: MAIN_ROOM picks the room, then the room array picks
 * the furniture part, then the position picks the price. Each grouping array holds references to
 * the same arrays declared above it, so reading through either name gives the same values.
 */
package com.fenlavex.utils.shop;

public class Prices {
    /**
     * SHIRT holds 38 entries; a shirt at position 3 costs 600.
     */
    public static final int[] SHIRT = {0, 400, -1,
            600, 700, 800, 900, -1,
            1100, 1200, 1300, 1400, -1,
            1600, 1700, 1800, 1900, -1,
            2100, 2200, 2300, 2400, -1,
            2600, 2700, 2800, 2900, -1,
            3100, 3200, 3300, 3400, -1,
            3600, 3700, 3800, 3900, -1};

    public static final int[] HAT = {200, 300, -1,
            500, 600, 700, 800, -1,
            1000,1100,1200,1300, -1,
            1500,1600,1700,1800, -1,
            2000,2100,2200,2300, -1,
            2500,2600,2700,2800, -1,
            3000,3100,3200,3300, -1,
            3500,3600,3700,3800, -1,
            4000,4100};

    public static final int[] GLASSES = {250, 750, -1,
            1500,1650,1650,1750, -1,
            2500,2500,2700,2700, -1};

    public static final int[] PUPILS = {0, 200, -1,
            500, 750, 750, 1200, -1,
            1500,1500,1500,1700, -1,
            1750,1750,1750, 1750};

    public static final int[] SKIN = {0, 1000, 3000, -1};

    public static final int[] BEARD = {500, 750, -1,
            1250, 1500, 1750, 1750, -1,
            1500, 1750, 1750, 2000, -1};

    /**
     * Indexed by the Helper pet slot, so CLOTHES[1][4] reads HAT[4], which is 600.
     */
    public static final int[][] CLOTHES = {SHIRT, HAT, GLASSES, PUPILS, SKIN, BEARD};

    /**
     * FOOD holds 18 entries and, unlike the other tables, does not belong to any grouping array
     * here.
     */
    public static final int[] FOOD = {60,70,60,50,50,70,60,
                                        60,60,65,60,55,60,
                                        60,65,50, 65, 60};

    /**
     * FISH is the fourth row of AQUARIUM, matching aquarium slot 3 in Helper, which reads
     * shopFishType.
     */
    public static int[] FISH =  {350, 400, 500, 750, 1250, 500, 2000, 2500, 3500};

    /**
     * AQ_LEFT holds 10 entries, AQ_RIGHT 12 and AQ_SAND 5, so each aquarium slot has its own valid
     * index range.
     */
    public static int[] AQ_LEFT = {0, 400, 750, 500, 750, 1000, 1250, 1500, 1500, 1500};
    public static int[] AQ_RIGHT = {0, 400, 500, 1000, 750, 2000, 2000, 2500, 3000, 3250, 3250, 3250};
    public static int[] AQ_SAND = {0, 300, 500, 700, 1200};
    /**
     * AQUARIUM[0][2] reads AQ_LEFT[2], which is 750; these arrays are not final, so assigning a
     * new array to AQ_LEFT would leave AQUARIUM still pointing to the old one.
     */
    public static int[][] AQUARIUM = {AQ_LEFT, AQ_RIGHT, AQ_SAND, FISH};

    /**
     * OUTDOOR_THEME holds five prices rising by 2000 per step from 0.
     */
    public static int[] OUTDOOR_THEME = {0, 2000, 4000, 6000, 8000};

    //Items prices array
    public static final int[] KITCHEN_FLOOR = {200, 500, -1,
            700, 1800, 2400,
            2500, 2800, 3000, 3300,
            3500, 3700, 4000, 4200,
            4400, 0, 4600};

    /**
     * Kitchen and bathroom part tables each hold 17 entries, while the bedroom part tables hold
     * 16, so one position bound does not fit every room.
     */
    public static final int[] KITCHEN_WALL = {300, 600, 1000, -1,
            1800, 2200, 2500, 2800,
            3100, 3400, 3600, 3800,
            4000, 4200, 4400,
            0, 4600};

    public static final int[] KITCHEN_FRIDGE = {300, -1, 900,
            1500, 1900, 2300, 2800,
            3200, 3500, 3700, 3900, 4000,
            4000, 4200, 4400, 0, 4600};

    public static final int[] KITCHEN_WINDOW = {300, 400, 700, 1300, 1600, 2500, -1,
            3200, 3500, 3800, 4000, 4200,
            4000, 4200, 4400, 0, 4600};

    public static final int[] KITCHEN_CARPET = {200, -1, 700, 1300, 1600,2500,3000,
            3200,3500, 3800, 4000, 4200,
            4000,4200,4400,0,4600};

    public static final int[] KITCHEN_COUNTER = {200, 400, 700, 1300, 1600, -1, 3000,
            3200, 3500, 3800, 4000, 4200,
            4000, 4200, 4400, 0, 4600};

    public static final int[] BATHROOM_FLOOR = {400, 700, 900, 1300, -1, 2500, 3000,
            3200, 3500, 3700, 3900, 4100,
            4000, 4200, 4400, 0, 4600};

    public static final int[] BATHROOM_WALL = {400, 700, -1, 1300, 1600, 2500, 3000,
            3200, 3500, 3700, 3900, 4100,
            4000, 4200, 4400, 0, 4600};

    public static final int[] BATHROOM_TOILET = {200, 500, 800, 1100, 1400, 2100, -1,
            3000, 3300, 3500, 3800, 4000,
            4000, 4200, 4400, 0, 4600};

    public static final int[] BATHROOM_WINDOW = {300, 500, 800, -1, 1400, 2100, 2800,
            3000, 3300, 3600, 3900, 4100,
            4000, 4200, 4400, 0, 4600};

    public static final int[] BATHROOM_CARPET = {200, 600, 800, 1100, 1400, -1, 2800,
            3000, 3200, 3500, 3700, 3900,
            4000, 4200,4400,0,4600};

    public static final int[] BATHROOM_WASHER = {200, 500, 800, -1, 1400, 2100, 2800,
            3000, 3200, 3400, 3700, 3900,
            4000, 4200, 4400, 0, 4600};

    /**
     * In the bedroom tables the 0 entry sits at position 14 rather than the position 15 used in
     * the kitchen and bathroom tables.
     */
    public static final int[] BEDROOM_FLOOR = {200, 400, 700, 1300, -1, 2500, 3000,
            3200, 3500, 3700, 4000, 4000,
            4200, 4400, 0, 4600};

    public static final int[] BEDROOM_WALL = {200, -1, 700, 1300, 1600, 2500, 3000,
            3200, 3500, 3700, 4000, 4000,
            4200, 4400, 0, 4600};

    public static final int[] BEDROOM_BED = {100, -1, 500, 1100, 1400, 2100, 2800,
            3000, 3200, 3400, 3600, 4000,
            4200, 4400, 0, 4600};

    public static final int[] BEDROOM_SHEETS = {100, -1, 500, 1100, 1400, 2100, 2800,
            3000, 3200, 3400, 3600, 4000,
            4200, 4400, 0, 4600};

    public static final int[] BEDROOM_LAMP = {200, 400, 600, -1, 1400, 2100, 2800,
            3000, 3300, 3500, 3700, 4000,
            4200, 4400, 0, 4600};

    /**
     * Each room array lists its part tables in a fixed order, so a part index means a different
     * table in each room; KITCHEN has six parts and BEDROOM only five.
     */
    public static final int[][] KITCHEN = {KITCHEN_FLOOR,KITCHEN_WALL,KITCHEN_FRIDGE,KITCHEN_WINDOW,KITCHEN_CARPET, KITCHEN_COUNTER};
    public static final int[][] BATHROOM = {BATHROOM_FLOOR, BATHROOM_WALL, BATHROOM_TOILET, BATHROOM_WINDOW, BATHROOM_CARPET, BATHROOM_WASHER};
    public static final int[][] BEDROOM = {BEDROOM_FLOOR, BEDROOM_WALL, BEDROOM_BED, BEDROOM_SHEETS, BEDROOM_LAMP};
    /**
     * Indexed room first, then part, then position: MAIN_ROOM[2][0][3] reads BEDROOM_FLOOR[3],
     * which is 1300. Because final fixes only the reference, changing an element of BEDROOM_FLOOR
     * also changes what this path returns.
     */
    public static final int[][][] MAIN_ROOM = {KITCHEN, BATHROOM, BEDROOM};
}
