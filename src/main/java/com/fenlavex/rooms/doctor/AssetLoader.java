/*
 * Loads the doctor room's art and sounds and keeps them in package-visible fields for other code
 * to read. load() queues a music track, one texture atlas, three textures and ten sounds on a
 * shared AssetManager. update() is then called repeatedly; once the manager reports everything
 * loaded, it copies each asset into the region and sound fields and sets done. Four full-screen
 * overlay textures are instead loaded and disposed directly, on demand, through the loadSkin,
 * loadXRay, loadMicro and loadLens toggles.
 */
package com.fenlavex.rooms.doctor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class AssetLoader {
    /**
     * Number spliced into the music path, so load() queues "music/music28.mp3".
     */
    final static int MUSIC = 28;

    /**
     * All of these stay null until update() sees loading finish; each array length must match the
     * loop bound that fills it in update(), or the loop would run past the end or leave slots
     * null.
     */
    TextureRegion backgroundR, machinesR, needlesBkR, needleOverlayR, leftWallR, rightWallR, contourHandR, contourBonesR,
            contourChestR, bandageLargeR, splinterR,  dirtR[] = new TextureRegion[4],
            smallWoundR, threadR, woundR, bandageR, needleR,
            pincersR, pincers0R, spongeR, pointR, miniBkR, correctR, needleBarR, needleProgressR, needleAreaR,
            bactProgressR, exitMiniR, arrowR, menuPatientsR,
            letterR[] = new TextureRegion[10], blurredR[] = new TextureRegion[10],
            needleSR[] = new TextureRegion[3], needleLR[] = new TextureRegion[3],
            handR[] = new TextureRegion[6], boneR[] = new TextureRegion[6], ribR[] = new TextureRegion[6],
            bactR[] = new TextureRegion[9], moveLeftR[] = new TextureRegion[2],
            moveRightR[] = new TextureRegion[2], moveUpR[] = new TextureRegion[2], moveDownR[] = new TextureRegion[2],
            bedR[] = new TextureRegion[5], bubbleR[] = new TextureRegion[5], patientR[] = new TextureRegion[4],
            ambulanceR[] = new TextureRegion[2];

    TextureAtlas items, backgrounds;
    Sound helloS, laserS, successS, needleS, skeletonS, ambulanceS, bandageS, clickS, splinterS, takeDiseaseS;

    /**
     * Owns every asset queued in load(); get() on it succeeds only for paths it has finished
     * loading.
     */
    AssetManager manager = new AssetManager();
    /**
     * Set true by update() once the manager has loaded all queued assets, and cleared again by
     * dispose().
     */
    boolean done;

    public AssetLoader() {
    }

    /**
     * Only queues the files; nothing can be read from the manager until update() has returned with
     * loading complete.
     */
    public void load() {

        manager.load("music/music" + MUSIC + ".mp3", Music.class);

        manager.load("rooms/doctor/items.atlas", TextureAtlas.class);
        manager.load("rooms/doctor/background.png", Texture.class);
        manager.load("rooms/doctor/needlesBk.png", Texture.class);
        manager.load("rooms/doctor/needlesOverlay.png", Texture.class);

        manager.load("rooms/doctor/sounds/ambulance.ogg", Sound.class);
        manager.load("rooms/doctor/sounds/bandage.ogg", Sound.class);
        manager.load("rooms/doctor/sounds/click.ogg", Sound.class);
        manager.load("rooms/doctor/sounds/hello.ogg", Sound.class);
        manager.load("rooms/doctor/sounds/laser.ogg", Sound.class);
        manager.load("rooms/doctor/sounds/needle.ogg", Sound.class);
        manager.load("rooms/doctor/sounds/skeleton.ogg", Sound.class);
        manager.load("rooms/doctor/sounds/splinter.ogg", Sound.class);
        manager.load("rooms/doctor/sounds/success.ogg", Sound.class);
        manager.load("rooms/doctor/sounds/takeDisease.ogg", Sound.class);
    }

    /**
     * Region size in pixels, returned as float so it can be used directly in float layout
     * arithmetic; h() below is the height counterpart.
     */
    public float w(TextureRegion textureRegion) {
        return textureRegion.getRegionWidth();
    }

    public float h(TextureRegion textureRegion) {
        return textureRegion.getRegionHeight();
    }

    Texture skinT, xrayT, microT, lensT;
    TextureRegion skinR, xrayR, microR, lensR;

    /**
     * With true, loads the texture straight from internal storage, bypassing the manager, so
     * dispose() does not release it; with false, disposes it, which needs an earlier true call
     * because skinT is null until then.
     */
    public void loadSkin(boolean load) {
        if (load) {
            skinT = new Texture(Gdx.files.internal("rooms/doctor/skin.png"));
            skinT.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            // Takes the 800 by 480 area from the texture's top-left corner, whatever the image's
            // full size.
            skinR = new TextureRegion(skinT, 0, 0, 800, 480);
        } else skinT.dispose();
    }

    /**
     * Same load or dispose toggle as loadSkin, for the x-ray overlay; false is valid only after a
     * true call.
     */
    public void loadXRay(boolean load) {
        if (load) {
            xrayT = new Texture(Gdx.files.internal("rooms/doctor/xray.png"));
            xrayT.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            xrayR = new TextureRegion(xrayT, 0, 0, 800, 480);
        } else xrayT.dispose();
    }

    /**
     * Same toggle for the microscope overlay texture.
     */
    public void loadMicro(boolean load) {
        if (load) {
            microT = new Texture(Gdx.files.internal("rooms/doctor/micro.png"));
            microT.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            microR = new TextureRegion(microT, 0, 0, 800, 480);
        } else microT.dispose();
    }

    /**
     * Same toggle for the lens overlay texture.
     */
    public void loadLens(boolean load) {
        if (load) {
            lensT = new Texture(Gdx.files.internal("rooms/doctor/lens.png"));
            lensT.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            lensR = new TextureRegion(lensT, 0, 0, 800, 480);
        } else lensT.dispose();
    }


    /**
     * Each call lets the manager do another step of loading; manager.update() returns true only
     * when every queued asset is loaded, and every call made after that rebuilds all regions and
     * refetches all sounds.
     */
    public void update() {
        if (manager.update()) {
            Texture backgroundT = manager.get("rooms/doctor/background.png", Texture.class);
            // Covers 1024 by 1024 pixels starting at the texture's top-left corner.
            backgroundR = new TextureRegion(backgroundT, 0, 0, 1024, 1024);

            Texture needlesBkT = manager.get("rooms/doctor/needlesBk.png", Texture.class);
            // Both needle textures are cut to an 8 by 8 region at the origin.
            needlesBkR = new TextureRegion(needlesBkT, 0, 0, 8, 8);
            Texture needlesOverlayT = manager.get("rooms/doctor/needlesOverlay.png", Texture.class);
            needleOverlayR = new TextureRegion(needlesOverlayT, 0, 0, 8, 8);

            // findRegion returns null for a name missing from the atlas, so a misspelled name
            // leaves its field null without any error here.
            items = manager.get("rooms/doctor/items.atlas", TextureAtlas.class);
            machinesR = items.findRegion("machines");
            leftWallR = items.findRegion("leftWall");
            rightWallR = items.findRegion("rightWall");
            contourHandR = items.findRegion("contourHand");
            contourBonesR = items.findRegion("contourBones");
            contourChestR = items.findRegion("contourChest");
            bandageLargeR = items.findRegion("bandageLarge");
            splinterR = items.findRegion("splinter");
            // Reads the regions named "dirt0" through "dirt3".
            for (int i = 0; i < 4; i++) dirtR[i] = items.findRegion("dirt" + i);
            smallWoundR = items.findRegion("smallWound");
            threadR = items.findRegion("thread");
            woundR = items.findRegion("wound");
            bandageR = items.findRegion("bandage");
            needleR = items.findRegion("needle");
            pincersR = items.findRegion("pincers");
            pincers0R = items.findRegion("pincers0");
            spongeR = items.findRegion("sponge");

            miniBkR = items.findRegion("miniBk");
            pointR = items.findRegion("hand");
            correctR = items.findRegion("correct");
            needleBarR = items.findRegion("needleBar");
            needleProgressR = items.findRegion("needleProgress");
            needleAreaR = items.findRegion("needleArea");
            bactProgressR = items.findRegion("bactProgress");
            exitMiniR = items.findRegion("exitMini");
            arrowR = items.findRegion("arrow");
            menuPatientsR = items.findRegion("menuPatients");

            // Both arrays are filled in one pass; for example, i = 2 reads "letter2" and
            // "blurred2".
            for (int i = 0; i < 10; i++) {
                letterR[i] = items.findRegion("letter" + i);
                blurredR[i] = items.findRegion("blurred" + i);
            }
            for (int i = 0; i < 3; i++) {
                // These indexed names are distinct from the plain "needle" region read earlier, so
                // needleR and needleSR[0] are different regions.
                needleSR[i] = items.findRegion("needle" + i);
                needleLR[i] = items.findRegion("needleL" + i);
            }
            for (int i = 0; i < 6; i++) {
                handR[i] = items.findRegion("hand" + i);
                boneR[i] = items.findRegion("bone" + i);
                ribR[i] = items.findRegion("rib" + i);
            }
            for (int i = 0; i < 9; i++) bactR[i] = items.findRegion("bact" + i);
            for (int i = 0; i < 2; i++) {
                // Reads "moyLeft0" and "moyLeft1", with the same pattern for the other three
                // directions.
                moveLeftR[i] = items.findRegion("moyLeft" + i);
                moveRightR[i] = items.findRegion("moyRight" + i);
                moveUpR[i] = items.findRegion("moyUp" + i);
                moveDownR[i] = items.findRegion("moyDown" + i);
            }
            for (int i = 0; i < 5; i++) {
                bedR[i] = items.findRegion("bed" + i);
                bubbleR[i] = items.findRegion("bubble" + i);
            }
            for (int i = 0; i < 4; i++) patientR[i] = items.findRegion("patient" + i);
            for (int i = 0; i < 2; i++) ambulanceR[i] = items.findRegion("ambulance" + i);

            // Paths must match those queued in load() exactly, since get() throws for any path
            // that is not loaded.
            ambulanceS = manager.get("rooms/doctor/sounds/ambulance.ogg", Sound.class);
            bandageS = manager.get("rooms/doctor/sounds/bandage.ogg", Sound.class);
            clickS = manager.get("rooms/doctor/sounds/click.ogg", Sound.class);
            helloS = manager.get("rooms/doctor/sounds/hello.ogg", Sound.class);
            laserS = manager.get("rooms/doctor/sounds/laser.ogg", Sound.class);
            needleS = manager.get("rooms/doctor/sounds/needle.ogg", Sound.class);
            skeletonS = manager.get("rooms/doctor/sounds/skeleton.ogg", Sound.class);
            splinterS = manager.get("rooms/doctor/sounds/splinter.ogg", Sound.class);
            successS = manager.get("rooms/doctor/sounds/success.ogg", Sound.class);
            takeDiseaseS = manager.get("rooms/doctor/sounds/takeDisease.ogg", Sound.class);

            done = true;
        }
    }

    /**
     * Clearing the manager unloads everything it queued or loaded, but the fields keep their old
     * references until update() runs again, and the four textures from the loadX methods are not
     * affected.
     */
    public void dispose() {
        manager.clear();
        done = false;
    }
}
