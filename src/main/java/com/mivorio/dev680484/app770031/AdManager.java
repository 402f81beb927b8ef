/*
 * Loads bitmaps from the app's assets through Glide and caches them by asset path in a
 * process-wide singleton. A cache hit returns the drawable at once. A miss returns null and later
 * hands the drawable to a ThumbnailUpdater, which decides whether its view still wants it.
 */
package com.mivorio.dev680484.app770031;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the app's asset images through Glide and keeps each one once it has loaded, so a second
 * request is answered at once.
 */
public class AdManager {
    private static AdManager instance;

    private final Context context;
    private final Map<String, BitmapDrawable> drawables = new HashMap<>();

    private AdManager(Context context) {
        this.context = context;
    }

    public static AdManager getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so no activity is held; the context passed in any
            // later call is ignored.
            instance = new AdManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the loaded drawable for the asset path, or null after asking Glide for it; the
     * updater is then given the drawable when it arrives.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ThumbnailUpdater updater) {
        BitmapDrawable drawable = drawables.get(assetPath);
        if (drawable != null) {
            return drawable;
        }
        Glide.with(context).load("file:///android_asset/" + assetPath).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                BitmapDrawable loaded = new BitmapDrawable(context.getResources(), bitmap);
                // Cached before the updater runs, so a bind started from that callback already
                // hits the cache. Two misses for one path before it loads start two loads, and the
                // last to arrive stays in the map.
                drawables.put(assetPath, loaded);
                updater.setDrawable(loaded);
            }
        });
        return null;
    }
}
