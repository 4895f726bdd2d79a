package com.fenlavex.desktop;

import com.badlogic.gdx.Gdx;
import com.fenlavex.corgi.Main;
import com.fenlavex.interfaces.Communicator;
import com.fenlavex.interfaces.ConfirmInterface;

import javax.swing.JOptionPane;
import java.util.Locale;

/**
 * The desktop host's part of the game. Language, orientation, links, dialogs and the microphone
 * are real. STAND-IN: ads (banners, interstitials, rewarded videos), notifications and toasts
 * belong to a mobile ad and notification service that is not rebuilt here; those calls are only
 * logged, and a rewarded video counts as watched at once.
 */
public class DesktopCommunicator implements Communicator {
    static final String TAG = "Host";

    Main main;
    boolean micGranted;

    @Override
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public String getPackage() {
        return "com.fenlavex.corgi";
    }

    /**
     * A level that hides nothing: 19 hides the rate prompt and links, 21 the microphone.
     */
    @Override
    public int getAPI() {
        return 30;
    }

    @Override
    public void setOrientation(boolean portrait) {
        if (portrait) Gdx.graphics.setWindowedMode(480, 800);
        else Gdx.graphics.setWindowedMode(800, 480);
    }

    @Override
    public void showGDPR(ConfirmInterface confirm) {
        confirm(confirm, "Privacy", "This game saves your progress on this computer. Do you agree?");
    }

    @Override
    public void openURL(String url) {
        Gdx.net.openURI(url);
    }

    @Override
    public void confirm(final ConfirmInterface confirm, final String title, final String text) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int answer = JOptionPane.showConfirmDialog(null, text, title, JOptionPane.YES_NO_OPTION);
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (answer == JOptionPane.YES_OPTION) confirm.yes();
                        else confirm.no();
                    }
                });
            }
        }).start();
    }

    /**
     * A desktop asks no permission for the microphone: it is granted the first time. A second
     * request in the same run means recording failed for want of a device, so it is not granted
     * again, which would only retry the recording endlessly.
     */
    @Override
    public void requestPermissionMicrophone() {
        if (micGranted) {
            Gdx.app.log(TAG, "no microphone to record from");
            return;
        }
        micGranted = true;
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                main.g.mainRoom.kitchen.onMicPermissionGranted();
            }
        });
    }

    @Override
    public void postConstruct() {
    }

    // Stand-in: ads, notifications and toasts.

    @Override
    public void showToast(String msg, boolean length) {
        Gdx.app.log(TAG, "toast: " + msg);
    }

    @Override
    public void showBanners(boolean show) {
        Gdx.app.log(TAG, "banners: " + show);
    }

    @Override
    public void showInterstitial() {
        Gdx.app.log(TAG, "interstitial");
    }

    @Override
    public void showRewardedVideo(final int id) {
        Gdx.app.log(TAG, "rewarded video " + id + ": watched");
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                main.g.onCompletedVideoAd(id);
            }
        });
    }

    @Override
    public void setNotification(String title, String text, int id, int minutes) {
        Gdx.app.log(TAG, "notification " + id + " in " + minutes + " min: " + title + " - " + text);
    }

    @Override
    public void cancelNotification() {
        Gdx.app.log(TAG, "notifications cancelled");
    }
}
