/*
 * Measures the screen in pixels from the context's display metrics and treats a width above the
 * shorter side as landscape. For example, at 640×360 the reference width is 360 and 640 > 360
 * gives true; a square screen gives false.
 */
package com.mivorio.dev337735.app672632;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen measures for ColumnGridLayoutManager.
 */
public final class ScreenUtils {
    private ScreenUtils() {}

    /**
     * The screen's width in portrait: its shorter side, in pixels.
     */
    public static int getReferenceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * True when the screen is wider than in portrait, so more columns fit.
     */
    public static boolean shouldAdjustColumns(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels > getReferenceWidth(context);
    }
}
