/*
 * Switches the shared Language texts by locale code and reads fields back. A code with its own
 * table gets its own strings, and "de" gets the English texts.
 */
package com.fenlavex.misc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LanguageTest {
    @Test
    public void picksTheLanguageByCodeAndFallsBackToEnglish() {
        Language.setLanguage("pt_BR");
        assertEquals("Nome do seu Corgi", Language.NAMING);
        Language.setLanguage("es");
        assertEquals("sí", Language.YES);
        Language.setLanguage("ru");
        assertEquals("устал!", Language.NOTIFICATION[2]);
        Language.setLanguage("pl");
        assertEquals("Nie", Language.NO);
        // German is expected to fall back to the English strings, including the notification list.
        Language.setLanguage("de");
        assertEquals("Name your Corgi", Language.NAMING);
        assertEquals("is hungry!", Language.NOTIFICATION[0]);
    }
}
