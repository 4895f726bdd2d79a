/*
 * A room screen on BasicApp that holds a Shop whose onPause does nothing.
 */
package com.fenlavex.rooms.restaurant;

import com.fenlavex.corgi.Game;
import com.fenlavex.handlers.BasicApp;

public class Restaurant extends BasicApp {
    public class Shop {
        public void onPause() {
        }
    }

    public Shop shop = new Shop();

    public Restaurant(Game g) {
        super(g);
    }
}
