/*
 * Checks the gallery screen and the asset provider under Robolectric. Image loading is reset
 * through Support before each test, and the grid tests wait on Glide's asynchronous load with
 * Support.idleUntil. The provider tests go through the ContentResolver against the URI base in
 * PROVIDER, comparing bytes with those read straight from the assets.
 */
package com.mivorio.dev680484.app770031;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Base of the provider's content URIs; an asset path is appended, as in PROVIDER plus
     * Gallery137912/gallery_0/tower.jpg.
     */
    static final String PROVIDER = "content://com.mivorio.dev680484.app770031.provider.FileAssetProvider/";

    @Before
    public void resetImageLoading() throws Exception {
        // Runs before every test, so each test starts its image loading afresh.
        Support.resetImageLoading();
    }

    /**
     * The thumbnail ImageView inside the grid cell at the given child index.
     */
    private static ImageView thumbnail(RecyclerView recycler, int position) {
        return (ImageView) recycler.getChildAt(position).findViewById(R.id.thumbnail);
    }

    @Test
    @Config(qualifiers = "w1920dp-h1080dp-mdpi")
    public void gridShowsEveryPhotoLoadedThroughGlide() throws Exception {
        Gallery137912 gallery = Robolectric.setupActivity(Gallery137912.class);
        final RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);
        // At 1920 dp and mdpi the screen is 1920 px wide, and 6 columns are expected; the 320 px
        // square thumbnail matches 1920 / 6.
        assertEquals(6, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertTrue(recycler.getItemDecorationAt(0) instanceof SpacingItemDecoration);
        assertEquals(4, recycler.getChildCount());
        assertEquals(320, thumbnail(recycler, 0).getLayoutParams().width);
        assertEquals(320, thumbnail(recycler, 0).getLayoutParams().height);
        // Glide delivers on a later looper turn, so the test idles until the fourth thumbnail has
        // a drawable; by then ThumbnailUpdater has cleared its tag.
        Support.idleUntil(() -> thumbnail(recycler, 3).getDrawable() != null);
        assertNull(thumbnail(recycler, 3).getTag());
        Bitmap bitmap = ((BitmapDrawable) thumbnail(recycler, 3).getDrawable()).getBitmap();
        // The asset is decoded at its full 1600 px width, in ARGB_8888.
        assertEquals(1600, bitmap.getWidth());
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
        assertTrue(((LinearLayout) gallery.findViewById(R.id.contentAdLayout)).getChildAt(0) instanceof TextView);

        // A second bind of a loaded photo takes it from the cache at once.
        RecyclerView.Adapter adapter = recycler.getAdapter();
        // A fresh holder bound to position 3 must get the same drawable object from AdManager's
        // map, with no tag left waiting.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(recycler, 0);
        adapter.onBindViewHolder(holder, 3);
        ImageView again = (ImageView) holder.itemView.findViewById(R.id.thumbnail);
        assertSame(thumbnail(recycler, 3).getDrawable(), again.getDrawable());
        assertNull(again.getTag());
    }

    @Test
    public void staleThumbnailIsNotSet() {
        // The view waits for square.jpg, so a late result for tower.jpg must leave both the image
        // and the tag alone.
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setTag("Gallery137912/gallery_0/square.jpg");
        new ThumbnailUpdater(view, "Gallery137912/gallery_0/tower.jpg").setDrawable(new BitmapDrawable());
        assertNull(view.getDrawable());
        assertEquals("Gallery137912/gallery_0/square.jpg", view.getTag());
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() {
        Gallery137912 gallery = Robolectric.setupActivity(Gallery137912.class);
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(2).performClick();
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery137912_Content.class.getName(), started.getComponent().getClassName());
        // The viewer is told the tapped position through the index_position extra.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void contextMenuSharesThePhotoThroughTheAssetProvider() {
        Gallery137912 gallery = Robolectric.setupActivity(Gallery137912.class);
        // Picking Share on the second cell sends that cell's photo as an EXTRA_STREAM URI from the
        // asset provider.
        Support.contextMenuPick(((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(1), "Share");
        Intent send = Support.chosen(shadowOf(gallery).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse(PROVIDER + "Gallery137912/gallery_0/tower.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** A photo index whose first photo entry is empty. */
    public static class EmptyFirstPhotoGallery extends Gallery137912 {
        /**
         * Wrapped once, lazily, and then reused, so every call sees the same changed resources.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                resources = Support.withEmptyFirstPhoto(super.getResources());
            }
            return resources;
        }
    }

    @Test
    public void anEmptyPhotoEntryIsNotShared() {
        Gallery137912 gallery = Robolectric.setupActivity(EmptyFirstPhotoGallery.class);
        Support.contextMenuPick(((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(0), "Share");
        // Share on the empty entry must start nothing, not even a chooser.
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void assetProviderServesThePhoto() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(PROVIDER + "Gallery137912/gallery_0/tower.jpg");
        byte[] expected = read(RuntimeEnvironment.getApplication().getAssets().open("Gallery137912/gallery_0/tower.jpg"));
        // The provider answers a type, plain and typed opens, and a query row of name, size, MIME
        // type and _data, where _data holds only the file name.
        assertEquals("image/jpeg", resolver.getType(uri));
        assertArrayEquals(expected, read(resolver.openAssetFileDescriptor(uri, "r").createInputStream()));
        assertArrayEquals(expected, read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertArrayEquals(new String[]{"_display_name", "_size", "mime_type", "_data"}, cursor.getColumnNames());
            assertTrue(cursor.moveToFirst());
            assertEquals("tower.jpg", cursor.getString(0));
            assertEquals(expected.length, cursor.getLong(1));
            assertEquals("image/jpeg", cursor.getString(2));
            assertEquals("tower.jpg", cursor.getString(3));
        }
    }

    @Test
    public void assetProviderWithoutTheAsset() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(PROVIDER + "Gallery137912/gallery_0/missing.jpg");
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // For a missing asset the query still answers, but without the _size column, so _data
            // moves to index 2; opening the asset fails with FileNotFoundException.
            assertArrayEquals(new String[]{"_display_name", "mime_type", "_data"}, cursor.getColumnNames());
            assertTrue(cursor.moveToFirst());
            assertEquals("image/jpeg", cursor.getString(1));
            assertEquals("missing.jpg", cursor.getString(2));
        }
        try {
            resolver.openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open " + uri, e.getMessage());
        }
    }

    /**
     * Reads the stream to its end in 8 KB chunks, closes it and returns the bytes. write takes n
     * because the last read may fill the buffer only in part.
     */
    static byte[] read(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
