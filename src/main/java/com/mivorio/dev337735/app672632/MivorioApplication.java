/*
 * Exposes the running application through a static field set in onCreate; getInstance() returns
 * null before then.
 */
package com.mivorio.dev337735.app672632;

import android.app.Application;

/**
 * The manifest's application. getInstance() returns it once it has been created.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
