package com.fenlavex.games.jump;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fenlavex.corgi.Game;
import com.fenlavex.handlers.BasicApp;
import com.fenlavex.utils.Tools;

/**
 * The Jump game's frame and its scenery: after the first tap the view climbs at a steady speed,
 * and every 1024 units of background the scenery moves up a stage. No jump play is here.
 */
public class Jump extends BasicApp {
    static final float CLIMB_SPEED = 300, SECTION = 1024;
    final float SIDE_SPD = 0.8f, FG_SPD = 1.2f, BK_SPD = 0.5f;

    AssetManager manager = new AssetManager();
    TextureRegion[] sideItemR = new TextureRegion[4], bkItemR = new TextureRegion[2];
    TextureRegion snowR, starR;

    /**
     * vDelta is this frame's climb in units. bkLow is the lower background stage on screen and
     * bkHigh the one above it; backgroundY scrolls down through the current stage.
     */
    float vDelta, backgroundY;
    int bkLow, bkHigh;
    boolean moyIdle;

    Foreground foreground = new Foreground(this);

    public Jump(Game g) {
        super(g);
    }

    @Override
    public void load() {
        super.load();
        reset();
        loadingAssets = true;
        Tools.setupLoadingScreen(g.pet);
        manager.load("games/jump/items.atlas", TextureAtlas.class);
    }

    void reset() {
        moyIdle = true;
        vDelta = backgroundY = 0;
        bkLow = 0;
        bkHigh = 1;
        foreground.reset();
    }

    @Override
    public void update(float dt) {
        if (loadingAssets) {
            loadingProgress = manager.getProgress();
            if (manager.update()) {
                TextureAtlas atlas = manager.get("games/jump/items.atlas", TextureAtlas.class);
                Tools.loadArray(atlas, sideItemR, "sideItem");
                Tools.loadArray(atlas, bkItemR, "bkItem");
                snowR = atlas.findRegion("snow");
                starR = atlas.findRegion("star");
                loadingAssets = false;
            }
            return;
        }
        super.update(dt);
        if (moyIdle && justTouched && !exitCirc.contains(x, y)) moyIdle = false;

        vDelta = moyIdle ? 0 : CLIMB_SPEED * dt;
        backgroundY -= vDelta * BK_SPD;
        if (backgroundY <= -SECTION) {
            backgroundY += SECTION;
            bkLow++;
            bkHigh = bkLow + 1;
        }
        foreground.update(dt);
    }

    @Override
    protected void drawScene() {
        foreground.drawStars();
        foreground.drawSideItem();
        foreground.draw();
        foreground.drawSnow();
    }

    @Override
    public void dispose() {
        manager.clear();
    }
}
