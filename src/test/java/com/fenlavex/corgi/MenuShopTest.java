/*
 * Drives the side menu, the settings window and the room shop from the main room. openMenu taps
 * the menu button and waits 1.2 s for its slide; openSettings and openShop add one tap on top, and
 * openSettings also checks that settingsTween reached 1. Shop tests browse forward with the tap at
 * (395, 50) and back with (85, 50), buy with (240, 50), and compare roomShop.currentItem with
 * mainRoom.interior[0][0], which a preview changes at once. browseTo taps forward at most 20 times
 * until a test on the current item holds.
 */
package com.fenlavex.corgi;

import static org.junit.Assert.*;

import com.fenlavex.Harness;
import com.fenlavex.HarnessTest;
import com.fenlavex.utils.shop.Level;
import com.fenlavex.utils.shop.Prices;

import org.junit.Before;
import org.junit.Test;

/**
 * The side menu, the settings window and the room shop (jobs D1-D9, E1-E6).
 */
public class MenuShopTest extends HarnessTest {
    Game g;

    @Before
    public void start() {
        h = Harness.inMainRoom();
        g = h.m.g;
    }

    void openMenu() {
        h.tap(56, 86);
        h.seconds(1.2f);
    }

    void openSettings() {
        openMenu();
        h.tap(41, 420);
        h.seconds(1.2f);
        assertEquals(1, g.settingsTween.getX(), 0);
    }

    /** D1 */
    @Test
    public void theMenuButtonOpensAndClosesTheMenu() {
        openMenu();
        // A fully open menu has its tween at 1, and the same button closes it.
        assertEquals(1, g.menu.menuTween.getX(), 0);
        h.tap(56, 86);
        h.seconds(1.2f);
        assertFalse(g.menu.open());
    }

    /** D2 */
    @Test
    public void theShopButtonOpensTheRoomShop() {
        openMenu();
        h.tap(83, 180);
        h.seconds(1.5f);
        assertTrue(g.roomShop.active);
        // Opening the shop hides the stats HUD.
        assertFalse(g.stats.statsVisible);
    }

    /** D3 */
    @Test
    public void theClosetOpensAndLeavesBackToTheMainRoom() {
        openMenu();
        h.tap(41, 260);
        h.untilOpen(g.closet);
        h.tap(443, 660);
        // Leaving the closet ends once no app is set and the transition is over.
        h.until(() -> g.app == null && !g.appTransition.active(), 300);
    }

    /** D4 */
    @Test
    public void theAppsButtonOpensTheLoader() {
        h.openAppLoader();
        assertSame(g.appLoader, g.app);
    }

    /** D5 */
    @Test
    public void theSettingsWindowOpensAndCloses() {
        openSettings();
        // Opening settings loads menuWindowT.
        assertNotNull(h.m.a.menuWindowT);
        h.tap(240, 569);
        h.seconds(1.2f);
        assertFalse(g.menuWindowOpen());
    }

    /** D6 */
    @Test
    public void eachToggleFlipsAndIsSaved() {
        openSettings();
        // The three toggles sit in one row at y 329; the test expects all three on beforehand, so
        // one tap each turns them off.
        h.tap(139, 329);
        h.tap(240, 329);
        h.tap(341, 329);
        assertFalse(g.soundOn || g.musicOn || g.notifOn);
        g.save(false);
        // The notification toggle is saved under the key notificationsOn, not notifOn.
        assertFalse(h.prefs().getBoolean("soundOn") || h.prefs().getBoolean("musicOn") || h.prefs().getBoolean("notificationsOn"));
        // Tapping the first toggle again turns sound back on.
        h.tap(139, 329);
        assertTrue(g.soundOn);
    }

    /** D7 */
    @Test
    public void thePrivacyPolicyOpensOnceConfirmed() {
        openSettings();
        h.tap(371, 243);
        // The host must record an openURL call for the policy page.
        assertTrue(h.host.called("openURL http://www.appmaker.example/privacy-policy"));
    }

    /** D8 */
    @Test
    public void theRateButtonOpensTheStoreAndStopsThePrompts() {
        openSettings();
        h.tap(240, 260);
        assertTrue(h.host.called("openURL market://details?id=com.example.corgi"));
        // Rating sets both rated flags.
        assertTrue(g.rated && g.twoHoursRated);
    }

    /** D9 */
    @Test
    public void renamingCutsTo8AndAnEmptyNameBecomesCorry() {
        g.name = "Pip";
        openSettings();
        h.tap(230, 518);
        // The text box opens filled with the current name.
        assertEquals("Pip", h.textInputText);
        h.answerText("Maximilian");
        // "Maximilian" is cut to its first 8 characters, "Maximili".
        assertEquals("Maximili", g.name);
        h.tap(230, 518);
        // A null answer leaves the name as it was.
        h.answerText(null);
        assertEquals("Maximili", g.name);
        h.tap(230, 518);
        h.answerText("");
        // An empty answer falls back to the default name.
        assertEquals("Corry", g.name);
    }

    void openShop() {
        openMenu();
        h.tap(83, 180);
        h.seconds(1.5f);
    }

    /** E1 */
    @Test
    public void theShopOpensOnTheCurrentRoomsFloors() {
        openShop();
        assertEquals(MainRoom.KITCHEN, g.roomShop.room);
        assertEquals(0, g.roomShop.currentCategory);
        // The shop opens on category 0 of the kitchen, on the floor now laid.
        assertEquals(g.mainRoom.interior[0][0], g.roomShop.currentItem);
    }

    /** E2 */
    @Test
    public void aCategoryTapSwitchesAndRevertsThePreview() {
        openShop();
        int floor = g.mainRoom.interior[0][0];
        h.tap(395, 50);
        // One forward tap previews the next floor straight into interior.
        assertNotEquals(floor, g.mainRoom.interior[0][0]);
        h.tap(183, 611);
        // Switching category drops the floor preview.
        assertEquals(1, g.roomShop.currentCategory);
        assertEquals(floor, g.mainRoom.interior[0][0]);
    }

    /** E3 */
    @Test
    public void theArrowsBrowseAndPreviewTheItems() {
        openShop();
        int index = g.roomShop.currentIndex;
        h.tap(395, 50);
        // Forward then back moves currentIndex by +1 and then by -1.
        assertEquals(index + 1, g.roomShop.currentIndex);
        assertEquals(g.roomShop.currentItem, g.mainRoom.interior[0][0]);
        h.tap(85, 50);
        assertEquals(index, g.roomShop.currentIndex);
    }

    /** E3: a preview releases the texture of the item it replaces */
    @Test
    public void aPreviewReleasesTheReplacedTexture() {
        openShop();
        com.badlogic.gdx.graphics.Texture shown = g.mainRoom.interiorT[0][0];
        h.tap(395, 50);
        // libGDX sets a texture's handle to 0 on dispose, so 0 shows that the replaced floor
        // texture was released.
        assertEquals(0, shown.getTextureObjectHandle());
    }

    /** E4: an item above the player's level is refused, an affordable one bought */
    @Test
    public void theShopRefusesTooHighALevelAndSellsAtThePrice() {
        g.coins = 100000;
        openShop();
        // Find a floor whose KITCHEN_FLOOR level is above 1.
        browseTo(i -> Level.KITCHEN_FLOOR[i] > 1);
        int coins = g.coins;
        h.tap(240, 50);
        assertEquals(coins, g.coins);
        // The refusal leaves the coins as they were and the item locked in storage[0].
        assertFalse(g.roomShop.storage[0].isUnlocked(0, g.roomShop.currentItem));

        g.stats.level = 60;
        // After the level is raised to 60, updateCurrentItem checks the same item again so the
        // next buy tap can go through.
        g.roomShop.updateCurrentItem();
        int item = g.roomShop.currentItem;
        h.tap(240, 50);
        assertEquals(coins - Prices.KITCHEN_FLOOR[item], g.coins);
        assertTrue(g.roomShop.storage[0].isUnlocked(0, item));
    }

    void browseTo(java.util.function.IntPredicate wanted) {
        // Stops after 20 taps, and the assertion then reports a miss.
        for (int i = 0; i < 20 && !wanted.test(g.roomShop.currentItem); i++) h.tap(395, 50);
        assertTrue(wanted.test(g.roomShop.currentItem));
    }

    /** E5 and E6: an equipped item stays on leaving; a preview does not */
    @Test
    public void anEquippedItemStaysAndAPreviewRevertsOnLeaving() {
        g.stats.level = 60;
        g.coins = 100000;
        openShop();
        // Find a floor with a price above 0.
        browseTo(i -> Prices.KITCHEN_FLOOR[i] > 0);
        int bought = g.roomShop.currentItem;
        h.tap(240, 50);
        // Buy, then move on to preview another floor.
        h.tap(395, 50);
        assertNotEquals(bought, g.mainRoom.interior[0][0]);
        // After the shop is left, the floor goes back to the bought item rather than the last
        // preview.
        h.tap(440, 667);
        h.seconds(1);
        assertFalse(g.roomShop.active);
        assertEquals(bought, g.mainRoom.interior[0][0]);
    }
}
