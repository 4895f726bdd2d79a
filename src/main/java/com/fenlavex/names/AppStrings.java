/*
 * Holds the fixed texts and links used for store pages, social sharing, gifts and notifications.
 * Most texts are built by joining strings with PetType at compile time. Changing PetType therefore
 * renames the pet in every one of them at once. PetName is a separate default name and is not used
 * in any of these strings.
 */
package com.fenlavex.names;

public class AppStrings {
    
    public static final String facebook = "https://pet-game.example/pages/virtual-pet";
    public static final String gameMarket = "market://details?id=com.example.petgame";
    public static final String gameWeb = "http://play.google.com/store/apps/details?id=com.example.petgame";
    
    public static final String PetType = "Corgi";
    public static final String PetName = "Corry";
    
    /**
     * With PetType "Corgi" this becomes "Gift for your Corgi!".
     */
    public static final String gift_title = "Gift for your " + PetType + "!";
    public static final String gift_description = "Can you find it? ;)";
    
    public static final String share_title = "Here's a picture of my " + PetType + "!";
    public static final String share_prompt = "Share " + PetType + "!";
    public static final String share_description = "You can also get your own cute pet by downloading My " + PetType + "! ";
    
    public static final String share_pic_title = "Drawing of my " + PetType;
    public static final String share_pic_description = "I made this beautiful drawing with My " + PetType + "!";
    
    /**
     * Notification titles show only the pet type.
     */
    public static final String notif_title = PetType;
    
}
