/*
 * Static helpers shared by ViewerTest and WallpaperTest. resetImageLoading runs in each of their
 * @Before methods, before any activity is built. idleUntil polls the main looper while Glide works
 * on its own threads. The other helpers drive context menus, swap in resources with an empty first
 * photo, and unwrap chooser intents.
 */
package com.mivorio.dev680484.app770031;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import java.util.concurrent.Callable;

/** Shared steps of the tests. */
final class Support {
    private Support() {
    }

    /**
     * Drops the image loader and Glide's singletons: Robolectric clears the main looper between
     * tests, so a load still running from an earlier test would never finish and would hold every
     * later request for the same photo.
     */
    static void resetImageLoading() throws Exception {
        clearStatic(AdManager.class, "instance", null);
        clearStatic(Glide.class, "glide", null);
        // The field is cleared on the object RequestManagerRetriever.get() returns: Field.set
        // ignores the owner for a static field and uses it for an instance field.
        clearStatic(RequestManagerRetriever.class, "applicationManager", RequestManagerRetriever.get());
    }

    private static void clearStatic(Class<?> type, String name, Object owner) throws Exception {
        // A renamed field throws NoSuchFieldException here, so setup fails loudly instead of
        // leaving old loader state behind.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, null);
    }

    /** Runs the main looper until the condition holds (Glide loads on its own threads). */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // The condition is tested before each round, so one already true returns without idling.
        // Otherwise this allows up to 500 rounds of idle plus 10 ms sleep, about five seconds, to
        // give background threads time to post results.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition never held", condition.call());
    }

    /** Long-presses the view and picks the context menu's entry with this title. */
    static void contextMenuPick(View view, String title) {
        view.performLongClick();
        // Takes whichever dialog was shown last, so the long click must have opened one for the
        // cast and lookup to work.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < menu.getListView().getCount(); i++) {
            // Entries are matched by their adapter item's toString, and the first match wins.
            if (title.equals(menu.getListView().getAdapter().getItem(i).toString())) {
                shadowOf(menu.getListView()).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no context menu entry " + title);
    }

    /**
     * The app's resources with an empty first photo entry, as Resources gives it: a string of its
     * own, not the "" constant.
     */
    static Resources withEmptyFirstPhoto(Resources real) {
        return new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                String[] strings = super.getStringArray(id);
                // Only this array is changed, in place, on the array super returned; every other
                // id passes through as is.
                if (id == R.array.Gallery137912_photo_files) {
                    strings[0] = new String("");
                }
                return strings;
            }
        };
    }

    /** The intent a chooser offers. */
    static Intent chosen(Intent chooser) {
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
