/*
 * Reads the screen's size class and its pixel width from the context's resources.
 */
package com.mivorio.dev680484.app770031;

import android.content.Context;
import android.content.res.Configuration;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** Large and extra-large screens count as tablets. */
    public static boolean isTablet(Context context) {
        // The mask keeps only the size bits of screenLayout. The size constants rise from small to
        // xlarge, so >= LARGE accepts large and xlarge and rejects undefined, small and normal.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
