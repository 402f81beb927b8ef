/*
 * Starts an activity through the shared interstitial. AdHelper.initialize first makes sure one
 * exists. The launch is then handed over as the pending action, so it runs at the point the
 * interstitial's InterstitialState code picks.
 */
package com.mivorio.dev680484.app770031;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a screen behind the interstitial: the start is the action that InterstitialHelperBase
 * runs around the ad.
 */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void start(final Activity activity, final Intent intent) {
        AdHelper.initialize();
        AdHelper.interstitial.show(activity, new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
