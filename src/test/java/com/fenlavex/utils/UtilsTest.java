package com.fenlavex.utils;

import static org.junit.Assert.*;

import com.fenlavex.Harness;
import com.fenlavex.HarnessTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules of the shared utils that start-up and the rooms rest on.
 */
public class UtilsTest extends HarnessTest {

    @Test
    public void aTransitionTellsItsListenerTheIdOnceAtBlack() {
        Transition t = new Transition(null);
        List<Integer> ids = new ArrayList<>();
        List<Float> alphas = new ArrayList<>();
        t.setListener(id -> {
            ids.add(id);
            alphas.add(t.alpha);
        });
        t.setSpeed(2);
        t.setBlackoutDuration(0.3f);
        t.start(7);
        assertTrue(t.started() && t.active());
        for (int i = 0; i < 100; i++) t.update(0.05f);
        assertEquals(List.of(7), ids);
        assertEquals(1, alphas.get(0), 0);
        assertFalse(t.active());
    }

    @Test
    public void aSpineEventReachesItsListener() {
        h = Harness.inMainRoom();
        SpineObject reward = new SpineObject(h.m.g, h.m.a.gameRewardD);
        assertTrue(reward.isComplete());
        List<String> events = new ArrayList<>();
        reward.setListener(events::add);
        reward.setAnimation("win_coin", false);
        assertTrue(reward.active());
        reward.update(1.1f);
        assertEquals(List.of("spawn_coins"), events);
        reward.update(1f);
        assertFalse(reward.active());
    }

    @Test
    public void aReleasedDragReportsWhereAndGoesHome() {
        DragableObject sponge = new DragableObject(null, 100, 100);
        float[] released = new float[2];
        sponge.setListener((x, y) -> {
            released[0] = x;
            released[1] = y;
        });
        sponge.startDraging();
        sponge.update(0.03f, 200, 300, true);
        assertTrue(sponge.draging() && sponge.active());
        sponge.update(0.03f, 200, 300, false);
        assertArrayEquals(new float[]{200, 300}, released, 0);
        assertFalse(sponge.atOrigin());
        for (int i = 0; i < 100; i++) sponge.update(0.03f, 0, 0, false);
        assertTrue(sponge.atOrigin());
        assertEquals(100, sponge.getX(), 0);
    }

    @Test
    public void aShopStorageSurvivesSaveAndReload() {
        h = Harness.inMainRoom();
        Storage kitchen = new Storage(h.m.g, "kitchen");
        kitchen.unlock(2, 5);
        kitchen.save();
        Storage reloaded = new Storage(h.m.g, "kitchen");
        assertTrue(reloaded.isUnlocked(2, 5));
        assertFalse(reloaded.isUnlocked(5, 2));
    }

    /** I6 */
    @Test
    public void disposeUnloadsTheAssets() {
        h = Harness.inMainRoom();
        assertTrue(h.m.a.manager.getLoadedAssets() > 0);
        h.m.dispose();
        assertEquals(0, h.m.a.manager.getLoadedAssets());
    }
}
