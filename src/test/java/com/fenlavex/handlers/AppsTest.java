/*
 * Drives the app loader through its harness taps: opening a game and a plain room, leaving them by
 * their exit button or by back, leaving the loader itself, and switching category tabs. Each test
 * starts in the main room and opens the loader before tapping.
 */
package com.fenlavex.handlers;

import static org.junit.Assert.*;

import com.fenlavex.Harness;
import com.fenlavex.HarnessTest;

import org.junit.Test;

/**
 * The apps the loader opens that have no play of their own: they open, draw and leave.
 */
public class AppsTest extends HarnessTest {

    /** F3, F4 */
    @Test
    public void aGameAndARoomFromTheLoaderOpenAndLeaveBack() {
        h = Harness.inMainRoom();
        h.openAppLoader();
        h.tap(60, 133);
        // In the loader's first tab, the slot at (60, 133) opens snake, and playingGame is set
        // while a game is showing.
        h.untilOpen(h.m.g.appLoader.snake);
        assertTrue(h.m.g.appLoader.playingGame);
        h.frames(5);
        h.tap(443, 660);
        h.untilOpen(h.m.g.appLoader);

        // The category tab at x 440 lists rooms, so the same slot tap now opens bomber instead of
        // a game.
        h.tap(440, 36);
        h.tap(60, 133);
        h.untilOpen(h.m.g.bomber);
        h.frames(5);
        h.tap(443, 660);
        h.untilOpen(h.m.g.appLoader);
    }

    /** F1 */
    @Test
    public void theLoaderLeavesForTheMainRoomByItsExitOrBack() {
        h = Harness.inMainRoom();
        h.openAppLoader();
        h.tap(445, 660);
        // An app of null with no transition running means the main room is showing again; the wait
        // is capped at 300 frames.
        h.until(() -> h.m.g.app == null && !h.m.g.appTransition.active(), 300);
        h.openAppLoader();
        h.back();
        h.until(() -> h.m.g.app == null && !h.m.g.appTransition.active(), 300);
    }

    /** F2 */
    @Test
    public void aCategoryTapShowsItsList() {
        h = Harness.inMainRoom();
        h.openAppLoader();
        h.tap(250, 36);
        assertSame(AppLoader.puzzleOrder, h.m.g.appLoader.appOrder);
        h.tap(350, 36);
        assertSame(AppLoader.recreationOrder, h.m.g.appLoader.appOrder);
        // The tab at x 350 shows recreation rooms, so the icon regions switch to the room icons.
        assertSame(h.m.g.appLoader.roomIconR, h.m.g.appLoader.appIconsR);
    }

    /** F5 */
    @Test
    public void backFromAGameReturnsToTheLoader() {
        h = Harness.inMainRoom();
        h.openAppLoader();
        h.tap(60, 133);
        h.untilOpen(h.m.g.appLoader.snake);
        h.seconds(0.6f);
        h.back();
        h.untilOpen(h.m.g.appLoader);
        // Leaving a game by back clears playingGame, so the loader is no longer treated as running
        // a game.
        assertFalse(h.m.g.appLoader.playingGame);
    }

    /** F4, back from a plain room */
    @Test
    public void backFromAPlainRoomReturnsToTheLoader() {
        h = Harness.inMainRoom();
        h.openAppLoader();
        h.tap(440, 36);
        h.tap(60, 133);
        h.untilOpen(h.m.g.bomber);
        h.seconds(0.6f);
        h.back();
        h.untilOpen(h.m.g.appLoader);
    }
}
