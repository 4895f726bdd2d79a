/*
 * Holds the game's user-facing texts in static fields, which stay null until setLanguage fills
 * them from a language string. Codes are checked in a fixed order (Portuguese, Spanish, Russian,
 * Polish), and English is used otherwise.
 */
package com.fenlavex.misc;

public class Language {
    
    public static String NAMING;
    public static String YES;
    public static String NO;
    /**
     * Indexed 0 hungry, 1 dirty, 2 tired; every branch fills all three slots.
     */
    public static String[] NOTIFICATION = new String[3];
    
    public static void setLanguage(String s) {
        // Uses contains rather than equals, so "pt_BR" matches. The first match wins: a string
        // holding both "pt" and "es" gets Portuguese. A null argument throws NullPointerException.
        if (s.contains("pt")) {
            NAMING = "Nome do seu Corgi";
            YES = "sim";
            NO = "nenhuma";
            NOTIFICATION[0] = "está com fome!";
            NOTIFICATION[1] = "está sujo!!";
            NOTIFICATION[2] = "está cansado!";
        } else if (s.contains("es")) {
            NAMING = "El nombre de su Corgi";
            YES = "sí";
            NO = "no";
            NOTIFICATION[0] = "está hambriento!";
            NOTIFICATION[1] = "es sucio!";
            NOTIFICATION[2] = "es cansado!";
        } else if (s.contains("ru")) {
            NAMING = "Назовите ваш Corgi";
            YES = "Да";
            NO = "Нет";
            NOTIFICATION[0] = "голоден!";
            NOTIFICATION[1] = "грязный!";
            NOTIFICATION[2] = "устал!";
        } else if (s.contains("pl")) {
            NAMING = "Nazwij Corgi";
            YES = "Tak";
            NO = "Nie";
            NOTIFICATION[0] = "jest głodny!";
            NOTIFICATION[1] = "jest brudny!";
            NOTIFICATION[2] = "jest zmęczony!";
        } else {
            NAMING = "Name your Corgi";
            YES = "Yes";
            NO = "No";
            NOTIFICATION[0] = "is hungry!";
            NOTIFICATION[1] = "is dirty!";
            NOTIFICATION[2] = "is tired!";
        }
    }
}
