/*
 * Each check builds an Intent and asks the app-wide PackageManager whether any activity resolves
 * it, so MivorioApplication.onCreate must have run. openWallpaperFallback starts
 * ACTION_SET_WALLPAPER through a chooser titled from resources.
 */
package com.mivorio.dev881393.app1017571;

import android.app.Activity;
import android.content.Intent;

/**
 * Finds the apps that can take a photo for the wallpaper.
 */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    private static boolean isHandled(Intent intent) {
        // With flags 0 the query is not limited to default-category activities, so any matching
        // activity counts.
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * True when an app takes an image through ATTACH_DATA ("Set as").
     */
    public static boolean isAttachDataSupported() {
        return isHandled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * True when an app offers to pick a wallpaper itself.
     */
    public static boolean hasWallpaperFallback() {
        return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void openWallpaperFallback(Activity activity) {
        // A chooser is used even when only one app matches; WallpaperTest expects
        // ActivityNotFoundException when nothing resolves the chooser.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), activity.getString(R.string.set_as_chooser_title)));
    }
}
