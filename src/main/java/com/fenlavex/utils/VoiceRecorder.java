package com.fenlavex.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.AudioDevice;
import com.badlogic.gdx.audio.AudioRecorder;
import com.fenlavex.corgi.Game;
import com.fenlavex.interfaces.VoiceListener;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Records a few seconds from the microphone through libGDX's AudioRecorder, then plays it back a
 * little higher, as the pet's voice. The recording runs on its own thread; each step reaches the
 * listener from update, on the render thread.
 */
public class VoiceRecorder {
    static final int SAMPLE_RATE = 22050;
    static final float RECORD_SECONDS = 3, PLAYBACK_PITCH = 1.4f;
    static final int RECORDING = 0, FAILED = 1, PLAYING = 2, FINISHED = 3;

    Game g;
    VoiceListener listener;
    final Queue<Integer> steps = new ConcurrentLinkedQueue<>();
    volatile boolean busy;

    public VoiceRecorder(Game g) {
        this.g = g;
    }

    public void setListener(VoiceListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored while a recording or its playback is under way.
     */
    public void start() {
        if (busy) return;
        busy = true;
        g.m.MUSIC_VOLUME = 0;
        steps.add(RECORDING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                record();
                busy = false;
            }
        }, "VoiceRecorder").start();
    }

    void record() {
        short[] samples = new short[(int) (SAMPLE_RATE * RECORD_SECONDS)];
        try {
            AudioRecorder recorder = Gdx.audio.newAudioRecorder(SAMPLE_RATE, true);
            recorder.read(samples, 0, samples.length);
            recorder.dispose();
        } catch (Throwable e) {
            steps.add(FAILED);
            return;
        }
        steps.add(PLAYING);
        try {
            AudioDevice device = Gdx.audio.newAudioDevice((int) (SAMPLE_RATE * PLAYBACK_PITCH), true);
            device.writeSamples(samples, 0, samples.length);
            device.dispose();
        } catch (Throwable e) {
            Gdx.app.error("VoiceRecorder", "playback failed", e);
        }
        steps.add(FINISHED);
    }

    public void update(float delta) {
        Integer step;
        while ((step = steps.poll()) != null) {
            switch (step) {
                case RECORDING: listener.startRecording(); break;
                case FAILED: listener.failedToRecord(); break;
                case PLAYING: listener.startPlayback(); break;
                case FINISHED: listener.finished(); break;
            }
        }
    }
}
