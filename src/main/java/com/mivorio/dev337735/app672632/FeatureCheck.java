/*
 * Two device-facing helpers with no shared state. One is a wallpaper restriction check that reads
 * the user manager through the application instance. The other is a share chooser built from the
 * calling activity's strings and package name.
 */
package com.mivorio.dev337735.app672632;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.UserManager;

/**
 * What the device allows, and the intent that shares the app.
 */
public final class FeatureCheck {
    private FeatureCheck() {}

    /**
     * True when the device restricts setting the wallpaper.
     */
    public static boolean isWallpaperBlocked() {
        // DISALLOW_SET_WALLPAPER exists only from API 24, so older devices report no block.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        UserManager userManager = (UserManager) MivorioApplication.getInstance().getSystemService(Context.USER_SERVICE);
        return userManager.hasUserRestriction(UserManager.DISALLOW_SET_WALLPAPER);
    }

    /**
     * A chooser that shares the app's name and its store link.
     */
    public static Intent createShareIntent(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The shared text is the app name followed by a store address built from this package's
        // name.
        share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        return Intent.createChooser(share, activity.getString(R.string.share_using));
    }
}
