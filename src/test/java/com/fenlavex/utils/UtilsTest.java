package com.fenlavex.utils;

import static org.junit.Assert.*;

import com.fenlavex.Harness;
import com.fenlavex.HarnessTest;

import org.junit.Test;

/**
 * The rules of the shared utils that start-up and the rooms rest on.
 */
public class UtilsTest extends HarnessTest {

    /** I6 */
    @Test
    public void disposeUnloadsTheAssets() {
        h = Harness.inMainRoom();
        com.fenlavex.corgi.Main m = h.m;
        assertTrue(m.a.manager.getLoadedAssets() > 0);
        h.m = null;
        m.dispose();
        assertEquals(0, m.a.manager.getLoadedAssets());
    }
}
