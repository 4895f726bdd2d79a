package com.fenlavex.handlers;

import static org.junit.Assert.*;

import com.fenlavex.Harness;

import org.junit.After;
import org.junit.Test;

/**
 * The apps the loader opens that have no play of their own: they open, draw and leave.
 */
public class AppsTest {
    Harness h;

    @After
    public void stop() {
        if (h != null) h.dispose();
    }

    @Test
    public void aGameAndARoomFromTheLoaderOpenAndLeaveBack() {
        h = Harness.inMainRoom();
        h.openAppLoader();
        h.tap(60, 133);
        h.untilOpen(h.m.g.appLoader.snake);
        assertTrue(h.m.g.appLoader.playingGame);
        h.frames(5);
        h.tap(443, 660);
        h.untilOpen(h.m.g.appLoader);

        h.tap(440, 36);
        h.tap(60, 133);
        h.untilOpen(h.m.g.bomber);
        h.frames(5);
        h.tap(443, 660);
        h.untilOpen(h.m.g.appLoader);
    }

    @Test
    public void cardsKeepAWonCardAcrossSaveAndReload() {
        h = Harness.inMainRoom();
        h.m.g.cards.cardsAvailable++;
        h.m.pause();
        Harness second = new Harness(h.prefsDir).start(true);
        assertEquals(1, second.m.g.cards.cardsAvailable);
    }
}
