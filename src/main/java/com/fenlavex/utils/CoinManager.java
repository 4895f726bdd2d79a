package com.fenlavex.utils;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.fenlavex.corgi.Game;

/**
 * Flying coins only: the money itself is added by Game.addCoins.
 */
public class CoinManager {
    static final float SPAWN_GAP = 0.03f, DEFAULT_SCALE = 0.5f;

    Game g;
    Array<Coin> coins = new Array<>();

    public CoinManager(Game g) {
        this.g = g;
    }

    public void addCoins(int count, float x, float y) {
        addCoins(count, x, y, DEFAULT_SCALE);
    }

    public void addCoins(int count, float x, float y, float scale) {
        for (int i = 0; i < count; i++) {
            coins.add(new Coin(g, x, y, scale, i * SPAWN_GAP));
        }
    }

    /**
     * Coins spread over a w x h area centred on (x, y). They fly on the main screen, which draws
     * Game.coinArray.
     */
    public void addCoins(int count, float x, float y, float w, float h) {
        for (int i = 0; i < count; i++) {
            g.coinArray.add(new Coin(g, x + MathUtils.random(-w, w) / 2, y + MathUtils.random(-h, h) / 2,
                    DEFAULT_SCALE, i * SPAWN_GAP));
        }
    }

    public void update(float delta) {
        for (int i = coins.size - 1; i >= 0; i--) {
            Coin coin = coins.get(i);
            coin.update(delta);
            if (coin.alpha <= 0) coins.removeIndex(i);
        }
    }

    public void draw() {
        draw(0, 0);
    }

    /**
     * For coins that live in a scrolled space: only the vertical offset is used.
     */
    public void draw(float offsetX, float offsetY) {
        for (Coin coin : coins) {
            coin.draw(offsetY, 0);
        }
    }

    public void clear() {
        coins.clear();
    }

    /**
     * True when no coin is still flying.
     */
    public boolean isComplete() {
        return coins.size == 0;
    }
}
