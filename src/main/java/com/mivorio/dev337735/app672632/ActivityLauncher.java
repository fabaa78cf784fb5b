/*
 * Opens a screen through one interstitial shared by every caller: the startActivity call is handed
 * to showThen as its action, and the ad is asked for only afterwards.
 */
package com.mivorio.dev337735.app672632;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a screen behind the interstitial: the start runs as the interstitial's state decides, and
 * the ad is shown only when one was ready.
 */
public final class ActivityLauncher {
    private static final InterstitialHelperBase interstitial = new InterstitialHelper();

    private ActivityLauncher() {}

    public static void start(final Activity activity, final Intent intent) {
        boolean ready = interstitial.showThen(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
        // When no ad was ready, showAd is skipped and only the action runs.
        if (ready) {
            interstitial.showAd(activity);
        }
    }
}
