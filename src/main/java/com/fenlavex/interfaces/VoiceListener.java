package com.fenlavex.interfaces;

/**
 * Reports each step of a voice recording: recording, playback and the end, or a failure to
 * record.
 */
public interface VoiceListener {
    void startRecording();
    void failedToRecord();
    void startPlayback();
    void finished();
}
