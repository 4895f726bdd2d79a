/*
 * Lists the device services that the game code calls through one interface: locale, package and
 * API info, screen orientation, a consent dialog, opening links, toasts, banner, interstitial and
 * rewarded ads, notifications, microphone permission and confirmation dialogs.
 */
package com.fenlavex.interfaces;

public interface Communicator {
    String getLanguage();
    String getPackage();
    int getAPI();
    void setOrientation(boolean portrait);
    void showGDPR(ConfirmInterface confirm);
    void openURL(String url);
    void showToast(String msg, boolean length);
    void showBanners(boolean b);
    void showInterstitial();
    void showRewardedVideo(int id);
    void postConstruct();
    void requestPermissionMicrophone();
    void setNotification(String title, String text, int id, int minutes);
    void cancelNotification();
    void confirm(ConfirmInterface confirm, String title, String text);
}
