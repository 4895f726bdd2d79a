/*
 * Replays a recorded input routine on one Dummy. loadLevelData picks an unused run file for the
 * level and parses its event and time lines. start enables playback, and update fires each event
 * once the routine timer passes its timestamp. Playback pauses while the dummy is stunned or
 * damaged. setRespawn snapshots the timer and event index, so onDummyRespawn can resume there, or
 * restart from zero when no checkpoint was reached.
 */
package com.fenlavex.rooms.funrun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.fenlavex.corgi.Game;
import com.fenlavex.utils.BaseClass;

public class DummyController extends BaseClass {

    public Dummy dummy;
    Array<InputEvent> inputEvents;
    InputEvent nextEvent;
    int[] dummyRuns;
    FunRun room;
    boolean started;
    float timer;
    int currentEvent;
    boolean completedRoutine;

    float respawnTime;
    int respawnEvent;

    public DummyController(Game game, FunRun room, Dummy dummy) {
        super(game);
        inputEvents = new Array<>();
        // Inclusive upper bound on the run number per level, so each level has runs 0–9. Indexing
        // by level limits level to 0–7.
        dummyRuns = new int[]{9, 9, 9, 9, 9, 9, 9, 9};
        this.room = room;
        this.dummy = dummy;
    }

    public void loadLevelData(int level) {
        int run = MathUtils.random(dummyRuns[level]);
        // Rerolls until the run isn't in room.runsBeingUsed, so the dummies in a level replay
        // different runs.
        while (room.runsBeingUsed.contains(run, true)) {
            run = MathUtils.random(dummyRuns[level]);
        }
        room.runsBeingUsed.add(run);
        // Each line is "event,time"; for example "2,1.5" starts moving right 1.5 s into the
        // routine.
        String[] lines = Gdx.files.internal("funrun/dummy/level" + level + "/run" + run + ".txt").readString().split("\\r?\\n");
        inputEvents.clear();
        for (int i = 0; i < lines.length; i++) {
            String[] values = lines[i].split(",");
            int event = Integer.parseInt(values[0]);
            float timeStamp = Float.parseFloat(values[1]);
            inputEvents.add(new InputEvent(event, timeStamp));
        }
        started = false;
        timer = 0;
        completedRoutine = false;
        currentEvent = 0;
        nextEvent = inputEvents.get(0);
    }

    public void start() {
        started = true;
    }

    public void update(float delta) {
        // Stun or damage freezes the timer, so later events shift by the time lost.
        if (!started || dummy.ccDuration > 0 || this.dummy.damagedT > 0 || completedRoutine) return;
        timer += delta;
        // At most one event fires per frame, even if several timestamps have already passed.
        if (timer >= nextEvent.timeStamp) {
            switch (nextEvent.event) {
                // Codes: 0 stop, 1 move left, 2 move right, 3 jump. Unknown codes do nothing but
                // are still consumed.
                case 0:
                    dummy.stopMoving();
                    break;
                case 1:
                    dummy.startMoving(false);
                    break;
                case 2:
                    dummy.startMoving(true);
                    break;
                case 3:
                    dummy.jump();
                    break;
            }
            currentEvent++;
            if (currentEvent < inputEvents.size) {
                nextEvent = inputEvents.get(currentEvent);
            } else {
                completedRoutine = true;
            }
        }
    }

    public void setRespawn() {
        respawnTime = timer;
        respawnEvent = currentEvent;
    }

    public void onDummyRespawn(boolean resetRoutine) {
        completedRoutine = false;
        if (resetRoutine) {
            timer = 0;
            currentEvent = 0;
            nextEvent = inputEvents.get(0);
        } else {
            // Rewinding the timer to the checkpoint keeps the remaining events at their recorded
            // spacing.
            timer = respawnTime;
            currentEvent = respawnEvent;
            if (currentEvent < inputEvents.size) {
                nextEvent = inputEvents.get(currentEvent);
            } else {
                completedRoutine = true;
            }
        }
    }

}
