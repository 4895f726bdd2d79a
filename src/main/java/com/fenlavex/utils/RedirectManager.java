package com.fenlavex.utils;

import com.fenlavex.corgi.Main;

/**
 * Stand-in for the cross-promotion screen shown instead of an interstitial. The promotions come
 * from the publisher's server through the downloader, which cannot be reached here, so no
 * redirect is ever ready to show.
 */
public class RedirectManager {
    public class Downloader {
        public void onPause() {
        }

        public void onResume() {
        }
    }

    public boolean active;
    public Downloader downloader = new Downloader();

    public RedirectManager(Main m) {
    }

    public boolean shouldShowRedirect() {
        return false;
    }

    public void showRedirect() {
    }

    public void update() {
    }

    public void draw() {
    }
}
