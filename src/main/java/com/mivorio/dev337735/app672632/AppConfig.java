/*
 * Answers false for every item, which in Android's menu convention leaves the item to other
 * handlers.
 */
package com.mivorio.dev337735.app672632;

import android.app.Activity;
import android.view.MenuItem;

/**
 * App-wide options menu handling. The app adds no such items, so none is handled here.
 */
public final class AppConfig {
    private AppConfig() {}

    public static boolean handleOptionsItem(Activity activity, MenuItem item) {
        return false;
    }
}
