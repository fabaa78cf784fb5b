/*
 * Gives screens three ad entry points, and only load has an effect: it sets the passed layout to
 * GONE, so it takes no space.
 */
package com.mivorio.dev337735.app672632;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service: no ad network is linked into this app, so no ad is ever loaded and
 * every content ad slot is hidden.
 */
public final class AdLoader {
    private AdLoader() {}

    public static void load(Activity activity, LinearLayout contentAdLayout) {
        // A null layout is ignored.
        if (contentAdLayout != null) {
            contentAdLayout.setVisibility(View.GONE);
        }
    }

    public static void refresh() {
    }

    public static void onScreenCreated() {
    }
}
