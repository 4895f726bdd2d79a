/*
 * Stands in for the platform host in tests. Query methods return the public fields. Every other
 * call is logged as a string in calls, which tests check with called. Dialogs are answered at
 * once, and orientation changes resize the harness screen.
 */
package com.fenlavex;

import com.fenlavex.interfaces.Communicator;
import com.fenlavex.interfaces.ConfirmInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Records every call the game makes to its host; dialogs are answered with confirmAnswer.
 */
public class TestCommunicator implements Communicator {
    public final List<String> calls = new ArrayList<>();
    /**
     * Public, so a test can set the API level and language before the game starts.
     */
    public int api = 30;
    public String language = "en";
    public boolean confirmAnswer = true;
    /**
     * Set by Harness; setOrientation needs it.
     */
    Harness harness;

    void record(String call) {
        calls.add(call);
    }

    /**
     * Matches the whole string, arguments included, e.g. "showBanners true".
     */
    public boolean called(String call) {
        return calls.contains(call);
    }

    @Override public String getLanguage() { return language; }
    @Override public String getPackage() { return "test"; }
    @Override public int getAPI() { return api; }

    @Override
    public void setOrientation(boolean portrait) {
        record("setOrientation " + portrait);
        // Resizes the harness and the game within the game's own call.
        harness.setScreen(portrait);
    }

    @Override
    public void showGDPR(ConfirmInterface confirm) {
        record("showGDPR");
        answer(confirm);
    }

    @Override
    public void confirm(ConfirmInterface confirm, String title, String text) {
        record("confirm " + text);
        answer(confirm);
    }

    void answer(ConfirmInterface confirm) {
        // The answer comes synchronously, before showGDPR or confirm returns to the game.
        if (confirmAnswer) confirm.yes();
        else confirm.no();
    }

    @Override public void openURL(String url) { record("openURL " + url); }
    @Override public void showToast(String msg, boolean length) { record("showToast " + msg); }
    @Override public void showBanners(boolean b) { record("showBanners " + b); }
    @Override public void showInterstitial() { record("showInterstitial"); }
    @Override public void showRewardedVideo(int id) { record("showRewardedVideo " + id); }
    @Override public void postConstruct() { record("postConstruct"); }
    @Override public void requestPermissionMicrophone() { record("requestPermissionMicrophone"); }

    @Override
    public void setNotification(String title, String text, int id, int minutes) {
        // The fields are joined by '|', e.g. "setNotification Hi|Feed me|2|60".
        record("setNotification " + title + "|" + text + "|" + id + "|" + minutes);
    }

    @Override public void cancelNotification() { record("cancelNotification"); }
}
