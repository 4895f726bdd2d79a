/*
 * Drives the zoo room through a test harness and checks its tiles, occupancy grids, coins, habitat
 * contents, music and camera. Each test starts in the main room with 100000 coins and opens the
 * zoo from the app loader by tapping fixed screen points. Cell taps go through tapTile, which
 * centres the camera on the cell and projects it to screen space, so a tap lands on the cell
 * wherever the camera was before. Build-menu taps go through menu, and the count helpers scan the
 * whole tile list.
 */
package com.fenlavex.rooms.zoo2;

import static org.junit.Assert.*;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Vector3;
import com.fenlavex.Harness;
import com.fenlavex.HarnessTest;

import org.junit.Before;
import org.junit.Test;

/**
 * Building the zoo, its habitats and animals, income and saving (job H25).
 */
public class Zoo2Test extends HarnessTest {
    Zoo2 zoo;

    @Before
    public void start() {
        h = Harness.inMainRoom();
        h.m.g.coins = 100000;
        zoo = h.m.g.zoo2;
        open();
    }

    void open() {
        // The app loader is opened only when another app is current, so open() works both from
        // start() and after leaving the zoo.
        if (h.m.g.app != h.m.g.appLoader) h.openAppLoader();
        h.tap(350, 36);
        h.tap(180, 403);
        h.untilOpen(zoo);
        h.seconds(0.5f);
    }

    /** Taps the grid cell, with the camera over it. */
    void tapTile(int tileX, int tileY) {
        // Cell (tileX, tileY) maps to world point (50*tileX+50, 25*tileY+25), so cell (20, 20)
        // gives (1050, 525).
        float x = 50 * tileX + 50, y = 25 * tileY + 25;
        zoo.cam.position.set(x, y, 0);
        zoo.cam.update();
        h.frame();
        // project turns the world point into screen coordinates using the matrices set by
        // cam.update().
        Vector3 screen = zoo.cam.project(new Vector3(x, y, 0));
        h.tap(screen.x, screen.y);
    }

    /** A button of the build menu, opened first if it is not. */
    void menu(float buttonY) {
        // The menu toggle is tapped only while subMenu reports the menu closed, and every tap here
        // is followed by 1.2 seconds of simulated time before the next input.
        if (!zoo.subMenu.menuOpen) {
            h.tap(749, 434);
            h.seconds(1.2f);
        }
        h.tap(748, buttonY);
        h.seconds(1.2f);
    }

    int count(Class<?> type, int tileX, int tileY) {
        int n = 0;
        // Only tiles at exactly this cell count, so a result above 1 would reveal a duplicate
        // placement.
        for (Tile t : zoo.tiles) if (type.isInstance(t) && t.tileX == tileX && t.tileY == tileY) n++;
        return n;
    }

    void buildRoadVanityAndHabitat() {
        menu(126);
        assertTrue(zoo.placingRoad);
        tapTile(20, 20);
        // The first tap already marks the cell in roadOccupied; the second tap on the same cell
        // must leave exactly one Road there.
        assertTrue(zoo.roadOccupied[20][20]);
        tapTile(20, 20);
        assertEquals(1, count(Road.class, 20, 20));
        h.tap(746, 50);
        h.seconds(1);

        // The balance is saved here so the vanity's price, VANITY_COST[0], can be checked as the
        // exact drop.
        int coins = h.m.g.coins;
        menu(284);
        h.tap(228, 254);
        assertTrue(zoo.placingVanity);
        h.seconds(0.5f);
        tapTile(30, 30);
        tapTile(30, 30);
        assertEquals(1, count(Vanity.class, 30, 30));
        assertEquals(coins - Shop.VANITY_COST[0], h.m.g.coins);
        assertTrue(zoo.tileOccupied[30][30]);
        h.tap(675, 448);
        h.seconds(1);

        menu(367);
        assertTrue(zoo.placingHabitat);
        tapTile(40, 40);
        tapTile(40, 40);
        assertEquals(1, count(Habitat.class, 40, 40));
        assertTrue(zoo.tileOccupied[40][40]);
    }

    /** An animal placed in a habitat is drawn there */
    @Test
    public void anAnimalPlacedInAHabitatIsDrawnThere() {
        menu(367);
        tapTile(40, 40);
        tapTile(40, 40);
        h.until(() -> zoo.habitatHelper.active, 200);
        Habitat habitat = zoo.habitatHelper.habitat;
        zoo.habitatHelper.setCategory(HabitatHelper.CAT_ANIMALS);
        h.tap(60, 50);
        assertEquals(0, Harness.field(zoo.habitatHelper, "itemToPlace"));
        tapTile(40, 40);
        assertEquals(1, habitat.objectArray.size);
        HabitatObject animal = habitat.objectArray.first();
        assertEquals(HabitatObject.ANIMAL, animal.type);
        h.frames(3);
        assertEquals(animal.pos.x, animal.skeleton.getX(), 0);
        assertEquals(animal.pos.y, animal.skeleton.getY(), 0);
    }

    /** The entrance pays by the zoo's value */
    @Test
    public void theEntrancePaysByTheZoosValue() {
        zoo.zooValue = 4000;
        Entrance entrance = null;
        // Keeps the last Entrance found in the tile list.
        for (Tile t : zoo.tiles) if (t instanceof Entrance) entrance = (Entrance) t;
        entrance.actionTimer = 75;
        h.frame();
        // The balance is read after the frame, so the check below measures only what the tap adds.
        int coins = h.m.g.coins;
        tapTile(entrance.tileX, entrance.tileY);
        // With zooValue 4000 and actionTimer 75, one tap on the entrance must add exactly 100
        // coins.
        assertEquals(coins + 100, h.m.g.coins);
    }

    /** Tries to spawn pedestrians a few times and counts those walking */
    int spawnPedestrians() {
        for (int i = 0; i < 5; i++) {
            // The cooldown is reset before each of the five frames, so every frame may spawn one.
            zoo.spawnPedestrianCD = 0;
            h.frame();
        }
        return count(Pedestrian.class);
    }

    int count(Class<?> type) {
        int n = 0;
        for (Tile t : zoo.tiles) if (type.isInstance(t)) n++;
        return n;
    }

    /** The zoo plays its own track while it is open */
    @Test
    public void theZooPlaysItsOwnTrack() {
        Music music = zoo.a.manager.get("rooms/zoo2/sounds/music.mp3", Music.class);
        // The track from the zoo's asset manager must be the very object the game's audio holds
        // while the zoo is open.
        assertSame(music, h.m.g.a.music);
        h.tap(186, 448);
        h.untilOpen(h.m.g.appLoader);
        assertNotSame(music, h.m.g.a.music);
    }

    /** Leaving and reopening restores the tiles, habitats and camera, and pedestrians walk again */
    @Test
    public void leavingAndReopeningRestoresTheZoo() {
        buildRoadVanityAndHabitat();
        assertTrue(spawnPedestrians() > 0);
        h.until(() -> zoo.habitatHelper.active, 200);
        // The object is placed by calling the habitat directly, not through taps.
        zoo.habitatHelper.habitat.placeObject(30, 1, 1, 1);
        h.tap(400, 240);
        zoo.habitatHelper.close();
        h.seconds(1);
        zoo.cam.position.set(900, 700, 0);
        h.frame();
        // The camera's x is read after a frame has run with the moved camera, and it must match
        // within 1 after reopening.
        float camX = zoo.cam.position.x;
        h.tap(186, 448);
        h.untilOpen(h.m.g.appLoader);
        open();
        assertEquals(1, count(Road.class, 20, 20));
        assertTrue(zoo.roadOccupied[20][20]);
        assertEquals(1, count(Vanity.class, 30, 30));
        assertEquals(1, count(Habitat.class, 40, 40));
        // Every habitat must still hold its one placed object after reloading.
        for (Tile t : zoo.tiles) if (t instanceof Habitat) assertEquals(1, ((Habitat) t).objectArray.size);
        assertEquals(camX, zoo.cam.position.x, 1);
        assertTrue(spawnPedestrians() > 0);
    }
}
