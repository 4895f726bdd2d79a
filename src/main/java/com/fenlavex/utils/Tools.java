package com.fenlavex.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.fenlavex.corgi.Main;
import com.fenlavex.corgi.Pet;

public class Tools {
    /**
     * Screen pixels per virtual unit, for the orientation set last.
     */
    public static float Sx = 1, Sy = 1;

    static Pet loadingPet;
    static float gearRotation;

    public static void setScaling(boolean portrait) {
        Sx = Gdx.graphics.getWidth() / (portrait ? 480f : 800f);
        Sy = Gdx.graphics.getHeight() / (portrait ? 800f : 480f);
    }

    /**
     * Fills every slot with the region named name followed by its index, starting at 0.
     */
    public static void loadArray(TextureAtlas atlas, TextureRegion[] array, String name) {
        for (int i = 0; i < array.length; i++) {
            array[i] = atlas.findRegion(name + i);
        }
    }

    public static boolean arrayContainsValue(int[] array, int value) {
        return getPositionInArray(array, value) != -1;
    }

    /**
     * The index of the first match, or -1 if the value is absent.
     */
    public static int getPositionInArray(int[] array, int value) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == value) return i;
        }
        return -1;
    }

    /**
     * Degrees from the first point to the second.
     */
    public static float getAngle(float x1, float y1, float x2, float y2) {
        return MathUtils.atan2(y2 - y1, x2 - x1) * MathUtils.radiansToDegrees;
    }

    public static float dst(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    }

    /**
     * The pet idles on the loading screen an app shows while its assets load.
     */
    public static void setupLoadingScreen(Pet pet) {
        loadingPet = pet;
        gearRotation = 0;
        pet.setIdle();
    }

    /**
     * Draws the loading screen for progress 0..1 outside any batch, in the given orientation.
     */
    public static void drawLoadingAsyncProgress(Main m, float progress, boolean landscape) {
        Assets a = m.a;
        SpriteBatch b = m.b;
        float w = landscape ? 800 : 480, h = landscape ? 480 : 800;
        gearRotation -= m.delta * 90;

        b.getProjectionMatrix().setToOrtho2D(0, 0, w, h);
        b.begin();
        b.draw(a.loading_bkR, 0, 0, w, h);
        m.drawTexture(a.loading_shadowR, w / 2, h / 2 - 60);
        if (loadingPet != null) loadingPet.draw(w / 2, h / 2 - 60, m.delta);
        float barX = w / 2 - a.w(a.loading_barR) / 2;
        b.draw(a.loading_barR, barX, h / 2 - 140, a.w(a.loading_barR) * MathUtils.clamp(progress, 0, 1), a.h(a.loading_barR));
        m.drawTexture(a.loading_gearR, barX - 30, h / 2 - 140 + a.h(a.loading_barR) / 2, 1, gearRotation);
        b.end();
    }
}
