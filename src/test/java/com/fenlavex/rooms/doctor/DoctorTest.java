/*
 * Runs the doctor's room end to end: an ambulance patient is tapped into a bed, and the bed is
 * tapped to show its disease. The disease's machine is then tapped to open one of five mini-games,
 * which are played to completion through harness touches. Private fields are read by name with
 * Harness.field. Disease numbers 0 to 4 line up with the machines array, and a finished game pays
 * 25 coins and frees the bed.
 */
package com.fenlavex.rooms.doctor;

import static com.fenlavex.Harness.field;
import static org.junit.Assert.*;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.fenlavex.Harness;
import com.fenlavex.HarnessTest;

import org.junit.Before;
import org.junit.Test;

/**
 * The doctor's room: patients, treatment and the five mini-games (jobs H10-H16).
 */
public class DoctorTest extends HarnessTest {
    Doctor d;

    @Before
    public void start() {
        h = Harness.inMainRoom();
        d = h.m.g.doctor;
        h.openAppLoader();
        h.tap(350, 36);
        // In the recreation tab, the slot at (60, 403) is column 0, row 3, which opens the doctor.
        h.tap(60, 403);
        h.untilOpen(d);
    }

    /**
     * Taps the mean of the polygon's vertices. The vertices are stored as flat x,y pairs, so the
     * sums are divided by v.length / 2. For example, the square (0,0),(10,0),(10,10),(0,10) gives
     * 20 × 2 / 8 = 5 on each axis.
     */
    void tap(Polygon p) {
        float[] v = p.getVertices();
        float x = 0, y = 0;
        for (int i = 0; i < v.length; i += 2) {
            x += v[i];
            y += v[i + 1];
        }
        h.tap(x * 2 / v.length, y * 2 / v.length);
    }

    /** An ambulance brings a patient, who is tapped into a free bed. */
    int admit() {
        d.ambulanceT = 0;
        h.until(() -> d.patientAvailable, 600);
        tap(d.moy.patientCirc);
        // The wait ends only once exactly one patient is active and some bed is in use.
        h.until(() -> (int) field(d, "activePatients") == 1 && bedTaken() >= 0, 600);
        return bedTaken();
    }

    int bedTaken() {
        // A bed value of 4 marks a free bed and a disease of -1 means none. The method returns the
        // first bed that is in use with a disease, or -1 if there is none.
        for (int i = 0; i < 3; i++) if (d.bed[i] != 4 && d.disease[i] > -1) return i;
        return -1;
    }

    Polygon[] beds() {
        return new Polygon[]{d.moy.bed0Circ, d.moy.bed1Circ, d.moy.bed2Circ};
    }

    /**
     * The order matches the disease numbers: 0 x-ray, 1 first aid, 2 needles, 3 micro, 4 lens.
     */
    Polygon[] machines() {
        Moy moy = d.moy;
        return new Polygon[]{moy.xRayCirc, moy.firstAidCirc, moy.needlesCirc, moy.microCirc, moy.lensCirc};
    }

    /** Takes a patient's disease, made the one wanted, to its machine. */
    int treat(int disease) {
        int bed = admit();
        // Overwriting the disease before the bed is tapped makes the patient need the machine this
        // test wants.
        d.disease[bed] = disease;
        tap(beds()[bed]);
        h.until(() -> d.moy.activeDisease == disease, 600);
        tap(machines()[disease]);
        h.until(() -> d.miniGame, 600);
        return bed;
    }

    void assertPaidAndFreed(int bed, int coins) {
        h.until(() -> !d.miniGame, 300);
        // Each completed mini-game pays 25 coins. The bed then returns to the free value 4 and the
        // active patient count drops to 0.
        assertEquals(coins + 25, h.m.g.coins);
        assertEquals(-1, d.moy.activeDisease);
        h.until(() -> d.bed[bed] == 4, 300);
        assertEquals(0, (int) field(d, "activePatients"));
    }

    /** H10 */
    @Test
    public void aPatientArrivesAndATapSendsItToABedWithADisease() {
        int bed = admit();
        assertTrue(d.disease[bed] >= 0 && d.disease[bed] <= 4);
        assertFalse(d.patientAvailable);
    }

    /** H11, and a mini-game left unfinished keeps the disease */
    @Test
    public void aDiseaseTakenToItsMachineOpensItsGame() {
        treat(2);
        assertTrue(d.needles.active);
        // The tap at (765, 446) leaves the needles game unfinished, so the disease and the patient
        // both remain.
        h.tap(765, 446);
        h.until(() -> !d.miniGame, 300);
        assertEquals(2, d.moy.activeDisease);
        assertEquals(1, (int) field(d, "activePatients"));
    }

    /** H12 */
    @Test
    public void xRayCompletesWithEveryPiecePlaced() {
        int bed = treat(0);
        int coins = h.m.g.coins;
        XRay xRay = d.xRay;
        // All six pieces are dragged from their side slots onto their correct places, and each
        // must be marked placed.
        for (int i = 0; i < 6; i++) {
            Circle from = xRay.sideBounds[i], to = xRay.correctPlace[i];
            h.drag(from.x, from.y, to.x, to.y, 5);
            assertTrue(xRay.piecePlaced[i]);
        }
        assertPaidAndFreed(bed, coins);
    }

    /** H13, with the splinters at the highest place they spawn and the finger on the screen */
    @Test
    public void firstAidCompletesWhenDirtSplintersStitchesAndBandagesAreDone() {
        int bed = treat(1);
        int coins = h.m.g.coins;
        FirstAid aid = d.fAid;
        @SuppressWarnings("unchecked") Array<Object> dirt = (Array<Object>) field(aid, "dirt");
        // Type 1 dirt, the splinters, is moved to y 425, the highest place they spawn.
        for (Object o : dirt) if ((int) field(o, "type") == 1) ((Circle) field(o, "bounds")).y = 425;
        for (int tool = 0; tool < 2; tool++) {
            // Tool 0 is picked up at y 397 and tool 1 at y 272, with the finger kept down.
            float toolY = tool == 0 ? 397 : 272;
            h.down(100, toolY);
            h.frame();
            // The tool stays active until all of its dirt is gone. Each pass clears the last
            // remaining piece of that type.
            while ((int) field(aid, "activeTool") == tool) {
                Object piece = null;
                for (Object o : dirt) if ((int) field(o, "type") == tool) piece = o;
                Circle c = (Circle) field(piece, "bounds");
                // With tool 1 the finger sits 140 to the left of the piece and 80 above it, capped
                // at y 480. The x jiggle of i % 3 makes each frame a real move, for up to 200
                // frames.
                float offX = tool == 0 ? 0 : 140, offY = tool == 0 ? 0 : -80;
                for (int i = 0; i < 200 && dirt.contains(piece, true); i++) {
                    h.move(c.x - offX + i % 3, Math.min(c.y - offY, 480));
                    h.frame();
                }
                assertFalse(dirt.contains(piece, true));
            }
            h.up();
            h.seconds(1);
        }
        h.down(100, 171);
        h.frame();
        for (Circle s : new Circle[]{aid.stitch0Circ, aid.stitch1Circ, aid.stitch2Circ, aid.stitch3Circ,
                aid.stitch4Circ, aid.stitch5Circ, aid.stitch6Circ, aid.stitch7Circ}) {
            // Dragging the stitch tool across all eight stitch points, offset by -140 and +55,
            // completes the stitches.
            h.move(s.x - 140, s.y + 55);
            h.frame();
        }
        h.up();
        h.seconds(1);
        // Tool 3 is the bandage step. The small and then the large bandage are dragged from y 66
        // onto their spots.
        assertEquals(3, (int) field(aid, "activeTool"));
        h.drag(100, 66, aid.smallBandCirc.x, aid.smallBandCirc.y, 5);
        h.seconds(1);
        h.drag(100, 66, aid.largeBandCirc.x, aid.largeBandCirc.y, 5);
        assertPaidAndFreed(bed, coins);
    }

    /** H14 */
    @Test
    public void needlesCompleteWithFiveHits() {
        int bed = treat(2);
        int coins = h.m.g.coins;
        Needles needles = d.needles;
        for (int hit = 1; hit <= 5; hit++) {
            // A tap counts only while the needle is between x 380 and 420. The tap goes to the
            // lane of the current needle type.
            h.until(() -> (float) field(needles, "needleX") > 380 && (float) field(needles, "needleX") < 420, 300);
            com.badlogic.gdx.math.Rectangle lane = new com.badlogic.gdx.math.Rectangle[]{
                    needles.type0Needle, needles.type1Needle, needles.type2Needle}[(int) field(needles, "type")];
            h.tap(lane.x + lane.width / 2, lane.y + lane.height / 2);
            assertEquals(hit, field(needles, "successful"));
        }
        assertPaidAndFreed(bed, coins);
    }

    /** H15 */
    @Test
    public void microCompletesWithFiveKills() {
        int bed = treat(3);
        int coins = h.m.g.coins;
        Micro micro = d.micro;
        Array<?> bact = (Array<?>) field(micro, "bact");
        // Each round taps one live bacterium of the wanted type, then waits 0.7 s. This runs for
        // up to 900 rounds, or until five kills or the game ends.
        for (int i = 0; i < 900 && d.miniGame && (int) field(micro, "successful") < 5; i++) {
            int target = (int) field(micro, "targetType");
            for (Object b : bact) {
                if ((int) field(b, "type") == target && (boolean) field(b, "alive")) {
                    Circle c = (Circle) field(b, "bounds");
                    h.tap(c.x, c.y);
                    break;
                }
            }
            h.seconds(0.7f);
        }
        assertPaidAndFreed(bed, coins);
    }

    /** H16 */
    @Test
    public void lensCompletesWhenTheWordIsSpelled() {
        int bed = treat(4);
        int coins = h.m.g.coins;
        Lens lens = d.lens;
        Array<?> letters = (Array<?>) field(lens, "letter");
        for (int i = 0; i < 20 && d.miniGame; i++) {
            // The wait lasts until the letters are fully shown, or the game has ended, before a
            // letter is picked.
            h.until(() -> (float) field(lens, "letterAlpha") == 1 || !d.miniGame, 100);
            int correct = (int) field(lens, "correctLens");
            for (Object l : letters) {
                // The letter under the correct lens is tapped, so each round spells one more
                // letter of the word.
                if ((int) field(l, "lens") == correct) {
                    Vector2 pos = (Vector2) field(l, "pos");
                    h.tap(pos.x, pos.y);
                    break;
                }
            }
            h.seconds(0.8f);
        }
        assertPaidAndFreed(bed, coins);
    }
}
