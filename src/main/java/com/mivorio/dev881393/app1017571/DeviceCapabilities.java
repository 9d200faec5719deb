/*
 * Reports whether setting a wallpaper is blocked, using the WallpaperManager of the app-wide
 * Context, so MivorioApplication.onCreate must already have run.
 */
package com.mivorio.dev881393.app1017571;

import android.app.WallpaperManager;
import android.os.Build;

/**
 * What the device lets the app do.
 */
public final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    /**
     * True where the device has no wallpaper or does not let the user change it.
     */
    public static boolean isWallpaperRestricted() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        // Each check runs only on the API level that added its method, so on a device older than M
        // both are skipped and the result is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !wallpaperManager.isWallpaperSupported()) {
            return true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !wallpaperManager.isSetWallpaperAllowed();
    }
}
