package com.fenlavex.utils.shop;

/**
 * The items of each slot that take the tint the player chose; the others keep their own colours.
 */
public class Colored {
    public static final int[] SHIRT = {0, 1, 3, 4, 8, 9};
    public static final int[] HAT = {0, 1, 3, 4, 8};
    public static final int[] GLASSES = {0, 1, 3};
    public static final int[] BEARD = {0, 1, 3};
}
