/*
 * Asks the package manager whether the system wallpaper picker or any image set-as target exists,
 * and starts the picker. The package manager is reached through the application's getInstance(),
 * so these checks need the application's onCreate to have run.
 */
package com.mivorio.dev337735.app672632;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * The fallback when no app takes the set-as chooser: the system's wallpaper picker.
 */
public final class FallbackHelper {
    private FallbackHelper() {}

    private static PackageManager packageManager() {
        return MivorioApplication.getInstance().getPackageManager();
    }

    /**
     * Whether the system's wallpaper picker can be started.
     */
    public static boolean isAvailable() {
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(packageManager()) != null;
    }

    public static void launch(Activity activity) {
        // Call isAvailable first: with no matching activity, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /**
     * Whether some app takes an image through ACTION_ATTACH_DATA.
     */
    public static boolean supportsSetAs() {
        Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
        setAs.setType("image/*");
        // Flag 0 matches every activity, not only those in the default category; an empty list
        // means no app takes images.
        return !packageManager().queryIntentActivities(setAs, 0).isEmpty();
    }
}
