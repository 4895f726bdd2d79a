/*
 * Exercises the kitchen view of the main room: stat icons that switch rooms, pokes on the pet and
 * the mini pet, timers for specials and random events, the gift, the fridge and food buying,
 * eating, the voice recorder, the window and the way into cooking. Each test begins from a harness
 * already in the main room, taps fixed screen points and steps frames or seconds before it
 * asserts. The recorder tests wrap the kitchen's own listener, so each callback is logged in order
 * and still passed on. One of them swaps Gdx.audio for a mock that throws and puts the real one
 * back in a finally block.
 */
package com.fenlavex.corgi;

import static org.junit.Assert.*;

import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.fenlavex.interfaces.VoiceListener;
import com.fenlavex.Harness;
import com.fenlavex.HarnessTest;
import com.fenlavex.utils.Gift;
import com.fenlavex.utils.SpineObject;
import com.fenlavex.utils.shop.Prices;

import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The main room and its kitchen (jobs B1-B12).
 */
public class KitchenTest extends HarnessTest {
    Game g;

    @Before
    public void start() {
        h = Harness.inMainRoom();
        g = h.m.g;
    }

    /**
     * Centre of the bounding box of Pet.BOUNDS as {x, y}. For example, a box at (100, 200) that is
     * 80 wide and 60 high gives {140, 230}.
     */
    static float[] petCenter() {
        Rectangle r = Pet.BOUNDS.getBoundingRectangle();
        return new float[]{r.x + r.width / 2, r.y + r.height / 2};
    }

    /** B1 */
    @Test
    public void aStatIconChangesTheRoom() {
        // The first icon must lead to the bathroom, then the next must lead from there to the
        // bedroom.
        h.tap(285, 86);
        h.until(() -> !g.mainRoom.changingRoom, 100);
        assertEquals(MainRoom.BATHROOM, g.mainRoom.room);
        h.tap(395, 86);
        h.until(() -> !g.mainRoom.changingRoom, 100);
        assertEquals(MainRoom.BEDROOM, g.mainRoom.room);
    }

    /** B2 */
    @Test
    public void aTapOnTheIdlePetPokesIt() {
        float[] c = petCenter();
        h.tap(c[0], c[1]);
        assertTrue(g.pet.isAnimationTypeActive(Pet.pokeAnimations));
    }

    /** B3 */
    @Test
    public void theIdlePetPlaysASpecialNowAndThen() {
        // Zeroing specialT makes one frame start a special and set the timer again to at least 18.
        g.pet.specialT = 0;
        h.frame();
        boolean special = false;
        // i runs from 0 to 5 inclusive, so any of six special names passes.
        for (int i = 0; i <= 5; i++) special |= g.pet.isAnimationActive("special" + i);
        assertTrue(special);
        assertTrue(g.pet.specialT >= 18);
    }

    /** B4 */
    @Test
    public void aRandomEventPlaysInTheRoom() {
        // With randomEventT at 0, one frame must start the event and record room 0 as its room.
        g.mainRoom.randomEventT = 0;
        h.frame();
        assertTrue(g.mainRoom.randomEvent.active());
        assertEquals(0, g.mainRoom.roomWithEvent);
    }

    /** B5 */
    @Test
    public void theMiniPetReactsToATap() {
        h.tap(71, 215);
        SpineObject miniPet = g.mainRoom.kitchen.miniPet;
        // Any of the three poke animations passes.
        assertTrue(miniPet.isAnimationActive("poke_01") || miniPet.isAnimationActive("poke_02") || miniPet.isAnimationActive("poke_03"));
    }

    /** B6 */
    @Test
    public void theGiftOpensOnlyInItsRoom() {
        Gift gift = g.mainRoom.gift;
        gift.activate();
        int coins = g.coins;
        h.tap(gift.bounds.x, gift.bounds.y);
        // Hidden in another room, it stays until tapped there.
        for (int room = 1; room <= 2 && gift.active; room++) gift.onTap(room);
        // Opening the gift clears active and pays Gift.REWARD once.
        assertFalse(gift.active);
        assertEquals(coins + Gift.REWARD, g.coins);
        // A further onTap on the closed gift pays nothing.
        gift.onTap(0);
        assertEquals(coins + Gift.REWARD, g.coins);
    }

    /** B7 */
    @Test
    public void theFridgeOpensAndCloses() {
        h.tap(60, 300);
        h.seconds(2);
        // The fridge needs two seconds to finish opening before the flag is read.
        assertTrue(g.mainRoom.kitchen.fridgeOpen);
        h.tap(240, 574);
        h.seconds(2);
        // Closing must clear both the open flag and fridgeActive().
        assertFalse(g.mainRoom.kitchen.fridgeOpen);
        assertFalse(g.mainRoom.kitchen.fridgeActive());
    }

    /** B8 */
    @Test
    public void aShelfTapBuysThatFood() {
        h.tap(60, 300);
        h.seconds(2);
        int coins = g.coins;
        // With the fridge open, this shelf buys item 0 at Prices.FOOD[0] and stocks one.
        h.tap(135, 465);
        assertEquals(coins - Prices.FOOD[0], g.coins);
        assertEquals(1, g.mainRoom.kitchen.getFoodQuantity(0));
        // The test expects 10 coins to be too few for item 0, so the quantity stays at 1.
        g.coins = 10;
        h.tap(135, 465);
        assertEquals(1, g.mainRoom.kitchen.getFoodQuantity(0));
    }

    /** B9 */
    @Test
    public void foodDraggedToTheMouthIsEaten() {
        // A frame after addFood lets the new item show before it is dragged.
        g.mainRoom.kitchen.addFood(Kitchen.FRIDGE, 2);
        g.stats.stat[0] = 0.5f;
        h.frame();
        float[] mouth = {g.mainRoom.kitchen.mouthCircle.x, g.mainRoom.kitchen.mouthCircle.y};
        // Drag from the food's spot to the mouth in 10 steps.
        h.drag(240, 163, mouth[0], mouth[1], 10);
        assertTrue(g.pet.isAnimationActive("food_chew"));
        h.seconds(2);
        assertTrue(g.stats.stat[0] > 0.5f);
        // Once eaten, the food list is empty.
        assertEquals(0, g.mainRoom.kitchen.food.size);
    }

    /** B10 */
    @Test
    public void theMicRecordsAndThePetTalksBack() {
        // The wrapper goes in before the tap, so startRecording is caught.
        List<String> steps = listenToTheRecorder();
        h.tap(408, 297);
        h.until(() -> steps.contains("finished"), 200);
        // The exact order of the three callbacks is required.
        assertEquals(List.of("startRecording", "startPlayback", "finished"), steps);
        assertTrue(g.mainRoom.kitchen.spineMic.isAnimationActive("idle"));
        // Music volume is compared exactly with 0.4 (delta 0).
        assertEquals(0.4f, h.m.MUSIC_VOLUME, 0);
    }

    @Test
    public void aFailedRecordingAsksTheHostForTheMicrophone() {
        List<String> steps = listenToTheRecorder();
        // The real audio is kept so that it can be restored.
        Audio audio = Gdx.audio;
        Gdx.audio = mock(Audio.class);
        // Every attempt to create a recorder throws, whatever its arguments.
        when(Gdx.audio.newAudioRecorder(anyInt(), anyBoolean())).thenThrow(new GdxRuntimeException("no microphone"));
        try {
            h.tap(408, 297);
            h.until(() -> steps.contains("failedToRecord"), 200);
        } finally {
            // Restored in finally, so later steps and tests keep the real audio even if the wait
            // fails.
            Gdx.audio = audio;
        }
        // A failed recording must reach the host as a microphone permission request.
        assertTrue(h.host.called("requestPermissionMicrophone"));
        // Once permission is granted, the retry runs on the restored audio and must reach
        // finished.
        g.mainRoom.kitchen.onMicPermissionGranted();
        h.until(() -> steps.contains("finished"), 200);
    }

    /**
     * Steps reach the kitchen's own listener as before, and are noted on the way.
     */
    List<String> listenToTheRecorder() {
        // A thread-safe list, so callbacks can add to it while until polls it.
        List<String> steps = new CopyOnWriteArrayList<>();
        // The kitchen's listener is captured before it is replaced, so each override can pass its
        // call on.
        VoiceListener kitchen = g.mainRoom.kitchen.voiceListener;
        g.mainRoom.kitchen.voiceRecorder.setListener(new VoiceListener() {
            @Override public void startRecording() { steps.add("startRecording"); kitchen.startRecording(); }
            @Override public void failedToRecord() { steps.add("failedToRecord"); kitchen.failedToRecord(); }
            @Override public void startPlayback() { steps.add("startPlayback"); kitchen.startPlayback(); }
            @Override public void finished() { steps.add("finished"); kitchen.finished(); }
        });
        return steps;
    }

    /** B11 */
    @Test
    public void aKnockOnTheWindowWobblesIt() {
        h.tap(298, 600);
        h.seconds(0.3f);
        // 0.3 s after the knock the tween is off zero, and 1.5 s later it is back at exactly 0.
        assertTrue(g.mainRoom.kitchen.windowTween.getX() > 0);
        h.seconds(1.5f);
        assertEquals(0, g.mainRoom.kitchen.windowTween.getX(), 0);
    }

    /** B12 */
    @Test
    public void cookingIsEnteredFromTheKitchenAndLeftBackToIt() {
        h.tap(422, 513);
        // The tap in the kitchen must open cooking.
        h.untilOpen(g.cooking);
        h.tap(443, 660);
        h.until(() -> g.app == null && !g.appTransition.active(), 300);
        // After cooking is closed, fromMainRoom is false.
        assertFalse(g.cooking.fromMainRoom);
    }
}
