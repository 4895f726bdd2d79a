/*
 * Names the achievement identifiers for game milestones such as feeding, cleaning, sleeping, the
 * mini-games, levelling, evolving, cooking, spending money and clothing. They are public static
 * final String constants, so the compiler copies their values into each class that uses them.
 * Changing a value therefore needs those classes to be recompiled too.
 */
package com.fenlavex.names;

public class Achievement {
    
    public static final String feeder = "YOUR_ACHIEVEMENT_ID_FEEDER";
    public static final String clean = "YOUR_ACHIEVEMENT_ID_CLEAN";
    public static final String sleep = "YOUR_ACHIEVEMENT_ID_SLEEP";
    public static final String garden = "YOUR_ACHIEVEMENT_ID_GARDEN";
    public static final String fish = "YOUR_ACHIEVEMENT_ID_FISH";
    public static final String multiplayer = "YOUR_ACHIEVEMENT_ID_MULTIPLAYER";
    public static final String adopt = "YOUR_ACHIEVEMENT_ID_ADOPT";
    public static final String lvl5 = "YOUR_ACHIEVEMENT_ID_LVL5";
    public static final String evolution = "YOUR_ACHIEVEMENT_ID_EVOLUTION";
    public static final String cooking = "YOUR_ACHIEVEMENT_ID_COOKING";
    public static final String pimpCar = "YOUR_ACHIEVEMENT_ID_PIMPCAR";
    public static final String gamer = "YOUR_ACHIEVEMENT_ID_GAMER";
    public static final String money = "YOUR_ACHIEVEMENT_ID_MONEY";
    public static final String clothing = "YOUR_ACHIEVEMENT_ID_CLOTHING";
}
