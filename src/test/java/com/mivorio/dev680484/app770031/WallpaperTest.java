/*
 * Covers "Set as wallpaper" from the gallery list and the photo viewer. It checks the storage
 * permission flow with and without a shown reason. It checks the copy saved under the public
 * Pictures folder, its MediaStore id and the media scan broadcast. Further tests cover the
 * fallbacks when no app takes ATTACH_DATA, and devices that allow no wallpaper. Each test starts
 * with Glide reset and a fresh LegacyMediaStore registered under the MediaStore authority.
 */
package com.mivorio.dev680484.app770031;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * The device's MediaStore as an app targeting SDK 28 finds it: rows are looked up and inserted
     * by their _data path (Robolectric's own fake refuses _data, as for newer targets).
     */
    public static final class LegacyMediaStore extends ContentProvider {
        /**
         * A path's position plus one is its row id, so query and insert agree: the first path is
         * id 1.
         */
        final List<String> paths = new ArrayList<>();

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        /**
         * delete and update change nothing and report zero rows.
         */
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the _ID column is returned, and no row when the path is unknown.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            // Only the first selection argument is read and the selection text is ignored, so the
            // looked-up path must come as args[0]; null args throw NullPointerException.
            if (paths.contains(args[0])) {
                cursor.addRow(new Object[]{paths.indexOf(args[0]) + 1});
            }
            return cursor;
        }

        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
            // The id is the list size after the add, which equals the new index plus one, matching
            // what query returns for that path.
            return ContentUris.withAppendedId(uri, paths.size());
        }
    }

    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();
    private LegacyMediaStore mediaStore;

    @Before
    public void setUp() throws Exception {
        Support.resetImageLoading();
        // Registering under MediaStore.AUTHORITY makes the app's resolver calls reach this
        // provider instead of Robolectric's own.
        mediaStore = Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    private static void pickWallpaperIn(Gallery137912 gallery, int position) {
        // getChildAt counts attached children, which matches adapter positions here because the
        // list was just set up and not scrolled.
        Support.contextMenuPick(((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(position), "Set as wallpaper");
    }

    /** Asks for the permission, with the reason first when due; a grant sets the wallpaper. */
    private void permissionFlow(Activity screen, Runnable pick) {
        // With the reason flag set, picking must first show the explanation dialog instead of
        // requesting.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        pick.run();
        android.support.v7.app.AlertDialog reason = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request), ((TextView) reason.findViewById(android.R.id.message)).getText().toString());
        // Declining the reason must not lead to a permission request, which the null check below
        // confirms.
        reason.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getLastRequestedPermission());
        pick.run();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest afterReason = shadowOf(screen).getLastRequestedPermission();
        assertEquals(2, afterReason.requestCode);
        assertArrayEquals(new String[]{WRITE}, afterReason.requestedPermissions);

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, false);
        // Without the reason flag, picking requests at once, which records a new request object
        // with the same code.
        pick.run();
        assertNotSame(afterReason, shadowOf(screen).getLastRequestedPermission());
        assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);

        while (shadowOf(screen).getNextStartedActivity() != null) {
            // The permission requests so far.
        }
        // Neither a denial nor an empty result, as when the request is interrupted, may start
        // anything.
        screen.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        screen.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertNull(shadowOf(screen).getNextStartedActivity());
        // A grant must carry on with the photo picked earlier and offer it through a chooser.
        screen.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_ATTACH_DATA, Support.chosen(shadowOf(screen).getNextStartedActivity()).getAction());
    }

    @Test
    public void galleryAsksForStoragePermission() {
        final Gallery137912 gallery = Robolectric.setupActivity(Gallery137912.class);
        permissionFlow(gallery, () -> pickWallpaperIn(gallery, 1));
    }

    @Test
    public void viewerAsksForStoragePermission() {
        final Gallery137912_Content viewer = ViewerTest.open(1).get();
        permissionFlow(viewer, () -> shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
    }

    private void assertSetAs(Activity screen, File copy, int mediaId, String asset) throws Exception {
        // Takes the next started activity, expected to be the chooser titled "Set as" wrapping
        // ATTACH_DATA on the MediaStore row for the copy.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = Support.chosen(chooser);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaId), attach.getData());
        assertArrayEquals(GalleryTest.read(app.getAssets().open(asset)), GalleryTest.read(new FileInputStream(copy)));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The scan must be the most recent broadcast, sent after the copy was written.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.parse("file://" + copy.getAbsolutePath()), scan.getData());
    }

    @Test
    public void withPermissionACopyIsOfferedToSetAs() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Warrior Wallpapers");
        // The first copy's path is in the MediaStore already; the later ones are inserted.
        mediaStore.paths.add(new File(folder, "wallpaper.jpg").getAbsolutePath());
        // The first copy is wallpaper.jpg. Its path is already row 0, so the query gives id 1 and
        // nothing is inserted.
        Gallery137912 gallery = Robolectric.setupActivity(Gallery137912.class);
        pickWallpaperIn(gallery, 1);
        assertSetAs(gallery, new File(folder, "wallpaper.jpg"), 1, "Gallery137912/gallery_0/tower.jpg");

        // wallpaper.jpg now exists, so the next copy is wallpaper1.jpg. It is not stored yet, so
        // it is inserted as the second path with id 2.
        Gallery137912_Content viewer = ViewerTest.open(2).get();
        Support.contextMenuPick(ViewerTest.page(viewer, 2).findViewById(R.id.photo), "Set as wallpaper");
        assertSetAs(viewer, new File(folder, "wallpaper1.jpg"), 2, "Gallery137912/gallery_0/square.jpg");
    }

    /** A photo viewer whose first photo entry is empty. */
    public static class EmptyFirstPhotoViewer extends Gallery137912_Content {
        /**
         * Built on first call and then reused, so every caller gets the same wrapped Resources.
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
    public void anEmptyPhotoEntryIsNotOffered() {
        shadowOf(app).grantPermissions(WRITE);
        Gallery137912_Content viewer = Robolectric.setupActivity(EmptyFirstPhotoViewer.class);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // An empty entry starts no chooser and shows no toast, so nothing is offered.
        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    private void wallpaperChanged() {
        // Sends the system's change broadcast and idles so the app's receivers run before the
        // toast count is read.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutSetAsAppThePickerOrWallpaperManagerSetsIt() {
        shadowOf(app).grantPermissions(WRITE);
        // With activity checking on, starting an intent nothing resolves throws, so with no Set-as
        // app the copy goes to WallpaperManager directly, as the bitmap check shows.
        shadowOf(app).checkActivities(true);
        Gallery137912 gallery = Robolectric.setupActivity(Gallery137912.class);
        pickWallpaperIn(gallery, 0);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        wallpaperChanged();
        // Two change broadcasts give one toast, so a single set is confirmed only once.
        wallpaperChanged();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

        // A change made elsewhere shows nothing; the viewer's own one is confirmed.
        Gallery137912_Content viewer = ViewerTest.open(0).get();
        // The viewer set nothing itself, so this change shows no new toast.
        wallpaperChanged();
        assertEquals(1, ShadowToast.shownToastCount());
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        wallpaperChanged();
        assertEquals(2, ShadowToast.shownToastCount());

        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "wallpaper.picker";
        picker.activityInfo.name = "Picker";
        // Once an activity resolves ACTION_SET_WALLPAPER, the fallback from both screens starts
        // that picker instead of setting the bitmap.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        pickWallpaperIn(gallery, 0);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
    }

    @Test
    public void deviceThatTakesNoWallpaperLeavesTheItemsOut() {
        WallpaperManager manager = WallpaperManager.getInstance(app);
        assertFalse(ShareIntentFactory.isWallpaperDisabled());
        shadowOf(manager).setIsSetWallpaperAllowed(false);
        assertTrue(ShareIntentFactory.isWallpaperDisabled());
        shadowOf(manager).setIsSetWallpaperAllowed(true);
        shadowOf(manager).setIsWallpaperSupported(false);
        // isWallpaperDisabled is true when setting is disallowed or wallpaper is unsupported; the
        // unsupported flag stays in effect for the viewer below.
        assertTrue(ShareIntentFactory.isWallpaperDisabled());

        Gallery137912_Content viewer = ViewerTest.open(0).get();
        assertNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        ViewerTest.page(viewer, 0).findViewById(R.id.photo).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The long-press menu keeps only Share, and the options menu has no wallpaper item.
        assertEquals(1, menu.getListView().getCount());
        assertEquals("Share", menu.getListView().getAdapter().getItem(0).toString());
    }
}
