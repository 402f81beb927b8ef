/*
 * Records the running Application in a static field during onCreate; ShareIntentFactory and
 * WallpaperUtil reach system services through it.
 */
package com.mivorio.dev680484.app770031;

import android.app.Application;

/**
 * The app's Application; static helpers that have no Context of their own reach it here.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Null until this runs, so the static helpers must not be called before the application is
        // created.
        instance = this;
    }
}
