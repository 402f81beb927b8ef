/*
 * Applies a loaded image only while the view's tag still names the file this updater was made for.
 */
package com.mivorio.dev680484.app770031;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a loaded image on its view, unless the view has since been bound to another file: the
 * view's tag names the file it waits for.
 */
public class ThumbnailUpdater {
    private final ImageView imageView;
    private final String fileName;

    public ThumbnailUpdater(ImageView imageView, String fileName) {
        this.imageView = imageView;
        this.fileName = fileName;
    }

    public void setDrawable(BitmapDrawable drawable) {
        // equals is false for a null tag, so a view that was already filled is left alone.
        if (fileName.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Clearing the tag marks the view as served, so a second result for the same file is
            // dropped.
            imageView.setTag(null);
        }
    }
}
