/*
 * Gives the leaderboard identifiers, one constant per mini-game.
 */
package com.fenlavex.names;

public class Leaderboard {
    
    public static final String tiles = "YOUR_LEADERBOARD_ID_TILES";
    public static final String frogger = "YOUR_LEADERBOARD_ID_FROGGER";
    public static final String stack = "YOUR_LEADERBOARD_ID_STACK";
    public static final String stick = "YOUR_LEADERBOARD_ID_STICK";
    public static final String fisherman = "YOUR_LEADERBOARD_ID_FISHERMAN";
    public static final String slug = "YOUR_LEADERBOARD_ID_SLUG";
    /**
     * drawing, simon and wack hold the same value, so any code that uses them targets a single
     * leaderboard.
     */
    public static final String drawing = "YOUR_LEADERBOARD_ID_SHARED";
    public static final String simon = "YOUR_LEADERBOARD_ID_SHARED";
    public static final String wack = "YOUR_LEADERBOARD_ID_SHARED";
}
