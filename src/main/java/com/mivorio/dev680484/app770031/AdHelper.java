/*
 * Keeps one interstitial for the whole app in a static field and fills the banner layouts.
 * initialize must run before interstitial is used, as ActivityLauncher does;
 * onInterstitialFinished then reloads that same instance after each show.
 */
package com.mivorio.dev680484.app770031;

import android.app.Activity;
import android.widget.LinearLayout;

import adnetwork.BannerView;
import adnetwork.NetworkInterstitial;

/**
 * Places the ad network's banners and keeps one interstitial loaded for ActivityLauncher.
 */
public final class AdHelper {
    /**
     * Null until initialize runs; package-visible so that tests can put a recorder here or clear
     * it.
     */
    static InterstitialHelperBase interstitial;

    private AdHelper() {
    }

    /** Creates and loads the interstitial the first time; later calls keep the one there is. */
    public static void initialize() {
        if (interstitial == null) {
            interstitial = new NetworkInterstitial();
            interstitial.load();
        }
    }

    /** Puts a banner into the layout in place of any earlier one. */
    public static void loadBannerAd(Activity activity, LinearLayout layout, AdConfig.AdPlacements placement) {
        if (layout != null) {
            // Emptied first, so a repeated call leaves one banner in the layout, not a stack of
            // them.
            layout.removeAllViews();
            layout.addView(new BannerView(activity, placement.name()));
        }
    }

    public static void showBannerAd(Activity activity, LinearLayout layout) {
        loadBannerAd(activity, layout, AdConfig.AdPlacements.CONTENT);
    }

    /**
     * showBannerAd and fillAdLayout make the same call, both with the CONTENT placement.
     */
    public static void fillAdLayout(Activity activity, LinearLayout layout) {
        loadBannerAd(activity, layout, AdConfig.AdPlacements.CONTENT);
    }

    /** The shown interstitial is used up, so the next one is loaded. */
    public static void onInterstitialFinished() {
        if (interstitial != null) {
            interstitial.load();
        }
    }
}
