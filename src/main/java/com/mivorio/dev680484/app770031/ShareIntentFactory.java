/*
 * Decides whether wallpaper can be set and builds the chooser that shares the app.
 */
package com.mivorio.dev680484.app770031;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

public final class ShareIntentFactory {
    private ShareIntentFactory() {
    }

    /** True when the device has no wallpaper or does not let this user set one. */
    public static boolean isWallpaperDisabled() {
        // isWallpaperSupported and isSetWallpaperAllowed are both there only from N on, so older
        // devices count as allowing wallpaper.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }

    /** A chooser that shares the app's name and its store link as text. */
    public static Intent createShareIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The format is given the app name and then the package name, in that order.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text, activity.getString(R.string.app_name), activity.getPackageName()));
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
