/*
 * Asks the package manager whether any activity handles the set-as intent or the wallpaper-picker
 * intent, and can launch the picker. Each pair of names is two aliases for one check.
 */
package com.mivorio.dev680484.app770031;

import android.app.Activity;
import android.content.Intent;

/**
 * Which apps on the device can take a photo as wallpaper.
 */
public final class WallpaperUtil {
    private WallpaperUtil() {
    }

    private static boolean isHandled(Intent intent) {
        // Queries with flags 0; true when at least one activity resolves the intent.
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /** An app takes images through "set as" (ACTION_ATTACH_DATA). */
    public static boolean isChooserPreferred() {
        return isHandled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    public static boolean isSetAsSupported() {
        return isChooserPreferred();
    }

    /** An app offers the wallpaper picker (ACTION_SET_WALLPAPER). */
    public static boolean canHandleFallback() {
        return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static boolean hasFallbackHandler() {
        return canHandleFallback();
    }

    public static void handleFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void launchFallback(Activity activity) {
        handleFallback(activity);
    }
}
