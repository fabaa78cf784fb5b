/*
 * Implements every interstitial hook with a constant answer: it is never ready, enabled or loaded,
 * and loadAd does nothing.
 */
package com.mivorio.dev337735.app672632;

import android.app.Activity;

/**
 * Stand-in for the ad service's interstitial: no ad is ever loaded or ready, so showThen runs its
 * action at once and no ad is shown.
 */
public class InterstitialHelper extends InterstitialHelperBase {
    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected boolean showAd(Activity activity) {
        return false;
    }

    @Override
    protected boolean isEnabled() {
        return false;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected int getState() {
        // DashboardTest checks that when the ad is not ready the action runs at once, whatever
        // state is returned.
        return AdState.RUN_AFTER_SHOW;
    }

    @Override
    protected void loadAd() {
    }
}
