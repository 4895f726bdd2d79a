/*
 * Each array is built once, at class load, by fromPrices from the matching Prices array, so a
 * level changes only when its price changes.
 */
package com.fenlavex.utils.shop;

/**
 * The player level each item needs, in the shape of Prices. A free item (price 0) and a video
 * item (price -1) need none; any other item needs one level for every 100 coins it costs, e.g.
 * 2500 coins need level 25.
 */
public class Level {
    public static final int[] SHIRT = fromPrices(Prices.SHIRT);
    public static final int[] HAT = fromPrices(Prices.HAT);
    public static final int[] GLASSES = fromPrices(Prices.GLASSES);
    public static final int[] PUPILS = fromPrices(Prices.PUPILS);
    public static final int[] SKIN = fromPrices(Prices.SKIN);
    public static final int[] BEARD = fromPrices(Prices.BEARD);

    /**
     * MAIN_ROOM below groups these by room (kitchen, bathroom, bedroom) with six, six and five
     * tables, so a table's position in its row is its furniture index.
     */
    public static final int[] KITCHEN_FLOOR = fromPrices(Prices.KITCHEN_FLOOR);
    public static final int[] KITCHEN_WALL = fromPrices(Prices.KITCHEN_WALL);
    public static final int[] KITCHEN_FRIDGE = fromPrices(Prices.KITCHEN_FRIDGE);
    public static final int[] KITCHEN_WINDOW = fromPrices(Prices.KITCHEN_WINDOW);
    public static final int[] KITCHEN_CARPET = fromPrices(Prices.KITCHEN_CARPET);
    public static final int[] KITCHEN_COUNTER = fromPrices(Prices.KITCHEN_COUNTER);
    public static final int[] BATHROOM_FLOOR = fromPrices(Prices.BATHROOM_FLOOR);
    public static final int[] BATHROOM_WALL = fromPrices(Prices.BATHROOM_WALL);
    public static final int[] BATHROOM_TOILET = fromPrices(Prices.BATHROOM_TOILET);
    public static final int[] BATHROOM_WINDOW = fromPrices(Prices.BATHROOM_WINDOW);
    public static final int[] BATHROOM_CARPET = fromPrices(Prices.BATHROOM_CARPET);
    public static final int[] BATHROOM_WASHER = fromPrices(Prices.BATHROOM_WASHER);
    public static final int[] BEDROOM_FLOOR = fromPrices(Prices.BEDROOM_FLOOR);
    public static final int[] BEDROOM_WALL = fromPrices(Prices.BEDROOM_WALL);
    public static final int[] BEDROOM_BED = fromPrices(Prices.BEDROOM_BED);
    public static final int[] BEDROOM_SHEETS = fromPrices(Prices.BEDROOM_SHEETS);
    public static final int[] BEDROOM_LAMP = fromPrices(Prices.BEDROOM_LAMP);

    /**
     * Read as MAIN_ROOM[room][furniture][index], in the order of Prices.MAIN_ROOM.
     */
    public static final int[][][] MAIN_ROOM = {
            {KITCHEN_FLOOR, KITCHEN_WALL, KITCHEN_FRIDGE, KITCHEN_WINDOW, KITCHEN_CARPET, KITCHEN_COUNTER},
            {BATHROOM_FLOOR, BATHROOM_WALL, BATHROOM_TOILET, BATHROOM_WINDOW, BATHROOM_CARPET, BATHROOM_WASHER},
            {BEDROOM_FLOOR, BEDROOM_WALL, BEDROOM_BED, BEDROOM_SHEETS, BEDROOM_LAMP}};

    static int[] fromPrices(int[] prices) {
        // Same length as the prices, so an item index reads the same slot in both tables.
        int[] levels = new int[prices.length];
        for (int i = 0; i < prices.length; i++) {
            // Negative prices are clamped to 0 before the integer division, which rounds down: -1
            // gives 0, 99 gives 0, 250 gives 2.
            levels[i] = Math.max(prices[i], 0) / 100;
        }
        return levels;
    }
}
