package com.fenlavex;

import org.junit.After;

/**
 * A test that runs the game in a harness, disposed after each test.
 */
public abstract class HarnessTest {
    protected Harness h;

    @After
    public void stop() {
        if (h != null) h.dispose();
    }
}
