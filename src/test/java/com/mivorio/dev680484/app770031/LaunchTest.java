/*
 * Resolves the launcher activity through the package manager, runs it through Robolectric's full
 * lifecycle, and flushes the main looper. It then walks the decor view tree for visible non-empty
 * texts and draws that tree into a bitmap at the phone-sized configuration. Output is printed and
 * written before the assertions, so the text list and the PNG exist even when a check fails.
 */
package com.mivorio.dev680484.app770031;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android does, from the manifest's MAIN/LAUNCHER activity, on a phone-sized
 * screen; prints the texts it shows and saves target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
    @Test
    public void launcherShowsTheDashboard() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when the manifest declares no MAIN/LAUNCHER
        // activity, and the next line then throws NullPointerException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity, failing
        // the test before anything is built.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Runs work the activity posted during setup, so texts and layout set from posted tasks
        // are in place before the tree is read.
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println("Screen " + activity.getClass().getSimpleName() + " shows: " + texts);
        // createBitmap throws IllegalArgumentException for a zero width or height, so this relies
        // on setup having laid out the window.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // A relative path against the working directory; FileOutputStream throws
        // FileNotFoundException if the target folder does not exist.
        File png = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());

        assertEquals(Dashboard.class, activity.getClass());
        // The message is the whole text list, so a failure shows what the screen held instead.
        assertTrue(texts.toString(), texts.contains("Photos"));
        assertTrue(texts.toString(), texts.contains("Ad banner (CONTENT)"));
    }

    /**
     * Depth-first, parent before children; a view that is INVISIBLE or GONE drops its whole
     * subtree, and repeated texts are kept.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
