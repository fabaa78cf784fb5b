/*
 * Plain int codes that each interstitial helper returns from getState; InterstitialHelper returns
 * RUN_AFTER_SHOW.
 */
package com.mivorio.dev337735.app672632;

/**
 * When an interstitial lets its pending action run (see InterstitialHelperBase.showThen).
 */
public final class AdState {
    public static final int RUN_BEFORE_SHOW = 0;
    public static final int RUN_AFTER_SHOW = 1;
    public static final int RUN_ON_CLOSE = 2;
    public static final int RUN_ON_CLOSE_OR_FAIL = 3;

    private AdState() {}
}
