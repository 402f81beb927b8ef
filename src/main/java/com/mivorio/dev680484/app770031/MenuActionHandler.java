/*
 * Static menu helpers that the screens share; they read nothing but their arguments and the
 * default preferences.
 */
package com.mivorio.dev680484.app770031;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.MenuItem;

/**
 * Menu actions that every screen shares.
 */
public final class MenuActionHandler {
    private MenuActionHandler() {
    }

    /** Up (home) goes back; any other item is left to the caller. */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        // Returning true marks the item as consumed, so MivorioActivity does not pass it on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }

    /** The position stored for the screen under its class name, or 0. */
    public static int getStartPosition(Context context) {
        // The key is the runtime class's full name, so each screen subclass has its own entry;
        // with nothing stored, the answer is 0.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getClass().getName(), 0);
    }
}
