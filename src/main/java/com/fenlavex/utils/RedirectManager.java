package com.fenlavex.utils;

import com.badlogic.gdx.graphics.Color;
import com.fenlavex.corgi.Main;

/**
 * Stand-in for the cross-promotion screen shown instead of an interstitial. The promotions come
 * from the publisher's server through the downloader, which cannot be reached here, so nothing is
 * ever downloaded and shouldShowRedirect() stays false. Shown anyway, the screen dims the game
 * and closes on a tap.
 */
public class RedirectManager {
    public class Downloader {
        boolean downloaded;

        public void onPause() {
        }

        public void onResume() {
        }
    }

    Main m;
    public boolean active;
    public Downloader downloader = new Downloader();

    public RedirectManager(Main m) {
        this.m = m;
    }

    public boolean shouldShowRedirect() {
        return downloader.downloaded;
    }

    public void showRedirect() {
        active = true;
    }

    public void update() {
        if (active && m.justTouched) active = false;
    }

    public void draw() {
        if (!active) return;
        m.b.getProjectionMatrix().setToOrtho2D(0, 0, m.portrait ? 480 : 800, m.portrait ? 800 : 480);
        m.b.begin();
        m.drawOverlay(Color.BLACK, 0.8f);
        m.b.end();
    }
}
