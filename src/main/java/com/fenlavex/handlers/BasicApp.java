package com.fenlavex.handlers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Circle;
import com.fenlavex.corgi.Game;

/**
 * The plainest app frame, in portrait: a plain background, the exit button and the coin counter.
 * The exit button, or BACK outside a game (Game's own BACK leaves games), leaves back to where the
 * app was entered from, the app loader unless a subclass says otherwise. The hooks that Game and
 * Main call on rooms (saving, pausing, offline time) do nothing unless a subclass has state of its
 * own to act on.
 */
public class BasicApp extends AppHandler {
    static final Color BACKGROUND = new Color(0x6fa8dcff);
    protected Circle exitCirc = new Circle(443, 660, 40);

    public BasicApp(Game g) {
        super(g);
    }

    @Override
    public void load() {
        g.app = this;
        m.setOrientation(true);
    }

    @Override
    public void update(float dt) {
        delta = dt;
        x = m.x;
        y = m.y;
        justTouched = m.justTouched;
        if (justTouched && exitCirc.contains(x, y)) leave();
        if (Gdx.input.isKeyPressed(Keys.BACK) && g.backInputT < 0 && !g.appLoader.playingGame) {
            g.backInputT = 0.5f;
            leave();
        }
    }

    @Override
    public void draw() {
        b.getProjectionMatrix().setToOrtho2D(0, 0, 480, 800);
        b.begin();
        b.setColor(BACKGROUND);
        b.draw(a.whiteR, 0, 0, 480, 800);
        b.setColor(Color.WHITE);
        drawScene();
        m.drawTexture(a.button_exitR, exitCirc.x, exitCirc.y);
        g.drawCoins(-2, 165);
        b.end();
    }

    /**
     * What the app shows between its background and its buttons.
     */
    protected void drawScene() {
    }

    @Override
    public void leave() {
        g.appToLoad = g.appLoader;
        g.appTransition.start(Game.APP_TO_APP);
    }

    @Override
    public void dispose() {
    }

    public void saveData() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void updateAlways(float delta) {
    }

    public void elapseTime(int minutes) {
    }
}
