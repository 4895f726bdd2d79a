package com.fenlavex;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.fenlavex.corgi.Main;

import java.io.File;
import java.nio.IntBuffer;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * Runs the real Main on libGDX's headless backend with a mocked GL20, frame by frame on the test
 * thread, at a fixed 1/30 s a frame. Touches are given in the virtual coordinates of the current
 * orientation (480x800 portrait, 800x480 landscape); the screen is that size, one pixel a unit.
 */
public class Harness {
    public static final float FRAME = 1 / 30f;

    public final TestCommunicator host = new TestCommunicator();
    public final String prefsDir;
    public Main m;
    HeadlessApplication app;
    int width = 480, height = 800;
    int touchX, touchY;
    boolean touched, justTouched, back;
    public Input.TextInputListener textInput;
    public String textInputText;
    public float delta = FRAME;

    /**
     * A fresh start with preferences of its own.
     */
    public Harness() {
        this(".corgi-test/" + UUID.randomUUID());
    }

    /**
     * A start that shares prefsDir with an earlier one: what it flushed is there.
     */
    public Harness(String prefsDir) {
        this.prefsDir = prefsDir;
        host.harness = this;
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.preferencesDirectory = prefsDir;
        config.updatesPerSecond = 1;
        app = new HeadlessApplication(new ApplicationAdapter() {}, config);
        app.exit();
        Gdx.gl = Gdx.gl20 = mockGL();
        Gdx.graphics = mockGraphics();
        Gdx.input = new ScriptedInput();
    }

    public Preferences prefs() {
        return Gdx.app.getPreferences("cat");
    }

    /**
     * Creates the game; with loaded true, runs frames until its assets are in and the game
     * screen is up.
     */
    public Harness start(boolean loaded) {
        m = new Main(host);
        m.create();
        m.resize(width, height);
        if (loaded) until(() -> m.initializationDone, 3000);
        return this;
    }

    /**
     * A first run that has finished its introduction, loaded up to the main room.
     */
    public static Harness inMainRoom() {
        Harness h = new Harness();
        h.prefs().putBoolean("introductionCompleted", true).putBoolean("shownGDPR", true).flush();
        h.start(true);
        h.frames(30);
        return h;
    }

    /**
     * From the main room through the side menu's Apps button, until the loader is up.
     */
    public void openAppLoader() {
        if (!m.g.menu.openingMenu) {
            tap(56, 86);
            seconds(1.2f);
        }
        tap(83, 340);
        until(() -> m.g.app == m.g.appLoader && !m.g.app.loadingAssets && !m.g.appTransition.active(), 300);
    }

    /**
     * Runs frames until the app is up, loaded and the transition over.
     */
    public void untilOpen(Object app) {
        until(() -> m.g.app == app && !m.g.app.loadingAssets && !m.g.appTransition.active(), 600);
    }

    void setScreen(boolean portrait) {
        resizeScreen(portrait ? 480 : 800, portrait ? 800 : 480);
    }

    /**
     * The window or display is resized to this many pixels.
     */
    public void resizeScreen(int width, int height) {
        this.width = width;
        this.height = height;
        if (m != null) m.resize(width, height);
    }

    /**
     * While assets load on the asset manager's own thread, each frame also waits a moment of real
     * time for it, as a real frame would.
     */
    public void frame() {
        m.render();
        justTouched = false;
        if (!m.a.done || m.g.app != null && m.g.app.loadingAssets) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void frames(int n) {
        for (int i = 0; i < n; i++) frame();
    }

    public void seconds(float s) {
        frames(Math.round(s / FRAME));
    }

    /**
     * Runs frames until the condition holds; fails after max frames.
     */
    public void until(BooleanSupplier condition, int max) {
        for (int i = 0; i < max; i++) {
            if (condition.getAsBoolean()) return;
            frame();
        }
        if (!condition.getAsBoolean()) throw new AssertionError("condition not met in " + max + " frames; app " + m.g.app
                + ", transition " + m.g.appTransition.active() + ", loading " + (m.g.app != null && m.g.app.loadingAssets)
                + ", menu window " + m.g.menuWindowOpen());
    }

    public void down(float x, float y) {
        touchX = Math.round(x);
        touchY = Math.round(height - y);
        touched = justTouched = true;
        InputProcessor p = Gdx.input.getInputProcessor();
        if (p != null) p.touchDown(touchX, touchY, 0, Input.Buttons.LEFT);
    }

    public void move(float x, float y) {
        touchX = Math.round(x);
        touchY = Math.round(height - y);
        InputProcessor p = Gdx.input.getInputProcessor();
        if (p != null) p.touchDragged(touchX, touchY, 0);
    }

    public void up() {
        touched = false;
        InputProcessor p = Gdx.input.getInputProcessor();
        if (p != null) p.touchUp(touchX, touchY, 0, Input.Buttons.LEFT);
    }

    /**
     * A tap: down for one frame, up for the next.
     */
    public void tap(float x, float y) {
        down(x, y);
        frame();
        up();
        frame();
    }

    /**
     * Drags from one point to another over the given frames, then lets go.
     */
    public void drag(float x0, float y0, float x1, float y1, int steps) {
        down(x0, y0);
        frame();
        for (int i = 1; i <= steps; i++) {
            move(x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps);
            frame();
        }
        up();
        frame();
    }

    /**
     * The BACK key held for one frame.
     */
    public void back() {
        back = true;
        frame();
        back = false;
    }

    public void answerText(String text) {
        Input.TextInputListener l = textInput;
        textInput = null;
        if (text == null) l.canceled();
        else l.input(text);
    }

    public void dispose() {
        if (m != null) m.dispose();
        deleteTree(new File(System.getProperty("user.home"), prefsDir));
    }

    /**
     * Reads a field of any access, for the state of a game's private parts.
     */
    public static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteTree(c);
        f.delete();
    }

    Graphics mockGraphics() {
        Graphics g = mock(Graphics.class);
        when(g.getWidth()).thenAnswer(i -> width);
        when(g.getHeight()).thenAnswer(i -> height);
        when(g.getBackBufferWidth()).thenAnswer(i -> width);
        when(g.getBackBufferHeight()).thenAnswer(i -> height);
        when(g.getDeltaTime()).thenAnswer(i -> delta);
        return g;
    }

    /**
     * Shaders and programs answer as compiled and linked, and each texture gets a handle of its
     * own; everything else does nothing.
     */
    static GL20 mockGL() {
        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        int[] textures = {0};
        when(gl.glGenTexture()).thenAnswer(i -> ++textures[0]);
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
        return gl;
    }

    class ScriptedInput extends MockInput {
        InputProcessor processor;

        @Override public int getX() { return touchX; }
        @Override public int getY() { return touchY; }
        @Override public int getX(int pointer) { return pointer == 0 ? touchX : 0; }
        @Override public int getY(int pointer) { return pointer == 0 ? touchY : 0; }
        @Override public boolean isTouched() { return touched; }
        @Override public boolean isTouched(int pointer) { return pointer == 0 && touched; }
        @Override public boolean justTouched() { return justTouched; }
        @Override public boolean isKeyPressed(int key) { return back && key == Input.Keys.BACK; }
        @Override public void setInputProcessor(InputProcessor processor) { this.processor = processor; }
        @Override public InputProcessor getInputProcessor() { return processor; }

        @Override
        public void getTextInput(TextInputListener listener, String title, String text, String hint) {
            textInput = listener;
            textInputText = text;
        }
    }
}
