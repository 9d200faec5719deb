/*
 * Keeps the running Application in a static field set in onCreate. getInstance returns null before
 * that, so DeviceCapabilities and WallpaperHelper must only be called once the app has started.
 */
package com.mivorio.dev881393.app1017571;

import android.app.Application;

/**
 * The app's Application; gives code without a Context of its own the app's Context.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
