package com.mivorio.dev680484.app770031;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery137912 extends MivorioActivity implements ItemClickListener {

    /** Whether we should enable the "wallpaper" functionality. */
    private static boolean wallpaperEnabled = !ShareIntentFactory.isWallpaperDisabled();

    /** Whether we should enable the "share" functionality. */
    private static boolean shareEnabled = true;

    private static ActivityHelper activityHelper = new ActivityHelper();

    PhotoIndexAdapter adapter;

    protected RecyclerView recyclerView;

    protected RecyclerView.LayoutManager layoutManager;

    /** The asset index position to use when first loading up the activity. If this value is -1, we'll use whatever is
     * in the shared preferences for this activity. */
    int photoIndex = -1;

    private int lastPosition = -1;

    /** Can be set to true when attempting to set the wallpaper, but we need to wait for the wallpaper changed confirmation message before being
     * able to display the confirmation to the user. */
    private boolean wallpaperPending = false;

    /** Indicates what permission we're currently requesting, so that when the permission is granted, we can do the correct action. Set with one
     * of the PERMISSION_REQUEST_* constants. */
    int pendingRequestCode;

    /** Request code for a pending request to set the wallpaper. */
    static final int PERMISSION_REQUEST_WALLPAPER = 2;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    private int columnWidth = 0;

    private int columnCount = 0;

    /** 0 for a list, 1 for a grid. */
    private int layoutType = 1;

    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Wallpaper changes made outside this activity arrive here too. They are ignored
            // because wallpaperPending is only set by this activity's own setStream calls.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Creates a copy of a wallpaper file. This is needed in cases where we have to launch an external activity that requires
     * a URI that it can access, like the "attach to contact" intent. This function returns a URI that can subsequently be used
     * to attach the wallpaper to a contact.
     * @param photoIndex The index of the photo to create a file from. This is an index into the photo file array of the current gallery.
     * @param generateUniqueFilename Whether the copied file should be based on the name "wallpaper" (true) or on the name of the
     * original file (false).
     * @return A file Uri referring to the copied wallpaper file, or <code>null</code> if a problem occurred.
     */
    private Uri createWallpaperFile(int photoIndex, boolean generateUniqueFilename) {

        // First try and get an asset path
        String assetPath = getPhotoAssetPath(photoIndex);
        boolean hasAssetPath = (assetPath != "");

        // Callers must handle the null return, which means there is no asset for this index.
        if (!hasAssetPath) {
            // This doesn't appear to be an "asset" wallpaper
            return null;
        }

        Uri fromUri = Uri.parse(assetPath);
        if (fromUri == null) {
            return null;
        }



        String extension = "", filename = "";
        // Try and get the filename from the passed URI
        String imagePath = fromUri.getLastPathSegment();
        // lastIndexOf keeps the dot, so "sunset.png" gives ".png". buildUniqueFileName expects the
        // extension in this form; a name without a dot has none.
        extension = imagePath == null || !imagePath.contains(".") ? "" : imagePath.substring(imagePath.lastIndexOf("."));
        if (!generateUniqueFilename) {
            if (imagePath == null || "".equals(imagePath)) {
                filename = "image";
                extension = ".jpg";
            } else {
                filename = imagePath;
            }
        } else {
            // Build a new path to store this wallpaper in, and copy it over
            if (imagePath == null || "".equals(imagePath)) {
                // Couldn't find the extension, so default to .jpg
                filename = "wallpaper";
                extension = ".jpg";
            } else {
                // Use the extension of the passed Uri as the output, or .jpg if it has none
                extension = imagePath.contains(".") ? imagePath.substring(imagePath.lastIndexOf(".")) : ".jpg";
                filename = "wallpaper";
            }
        }

        File baseDirectory;
        // Before API 8 there is no public Pictures directory call, so the same folder is built by
        // hand under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            // Need to include folder in standard Pictures directory
            baseDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Warrior Wallpapers");
        }
        else {
            // Old-style API, so need to include "Pictures" folder manually
            baseDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Warrior Wallpapers");
        }

        if (!baseDirectory.exists()) {
            baseDirectory.mkdirs();
        }

        String path = baseDirectory.getAbsolutePath();
        if (path != null) {
            path = buildUniqueFileName(path, filename, extension);
        }
        Uri toUri = null;
        File toFile = null;

        if (path != null) {
            toUri = Uri.parse(path);
            if (toUri != null) {
                toFile = new File(toUri.getPath());
            }
        }

        if (toFile != null) {
            // We've got a destination to save to, so let's do that copy
            try {
                // A failed copy removes the partial file and shows the failure toast; the Uri is
                // still returned, and findOrInsertMediaUri returns null as the file does not exist.
                copyAssetToFile(getResources().getAssets().openFd(assetPath), toFile);
                // Make the media scanner aware of our new file
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, toUri));
            } catch (IOException e) {
                e.printStackTrace();
                toFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        return toUri;
    }

    /**
     * Retrieves the URI corresponding to the passed in file, or adds the file to the MediaStore
     * if there isn't already a URI for the file. Only supports full paths, and won't scan for a
     * matching file beyond media scanned file paths.
     * @param context The context to use.
     * @param file The file to find or insert with.
     * @return A Uri corresponding to the file specified, or <code>null</code> if the file doesn't exist.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        // The lookup matches the DATA column against the exact absolute path, so the same file
        // reached through a different path string is not found.
        Cursor cur = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA+"=? ",new String[] {filePath}, null);

        // When several rows match, the first row's id is used.
        if (cur != null && cur.moveToFirst()) {
            // The file is already in the MediaStore, so we can just get the ID
            int imageId = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
            cur.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
        }

        if (cur != null) {
            cur.close();
        }

        if (file.exists()) {
            // Add the file to the MediaStore
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, filePath);

            // Only DATA is supplied. The Uri returned by insert is the one handed to the chooser.
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    /**
     * Builds a unique file name for the supplied directory and filename. A number will be appended to the base filename
     * to ensure that the resultant filename is unique for the directory.
     * @param directory The directory that we want to store the file in.
     * @param filename The desired filename minus the extension - may be changed to <code>filename + "1"</code> if there is already
     * an existing file with the desired filename
     * @param extension The extension of the file to be used (include the ".")
     * @return A <code>String</code> giving the path of a unique filename for this directory, as a "file://" URI
     */
    private static String buildUniqueFileName(String directory, String filename, String extension) {
        String name = filename + extension;

        File newPath = new File(directory, name);
        int suffix = 0;

        // Suffixes count up from 1 until a free name is found, e.g. wallpaper.jpg, then
        // wallpaper1.jpg, wallpaper2.jpg. Uniqueness is checked only at the moment of the call.
        while (newPath.exists()) {
            // This file already exists, so we need to come up with another filename...
            suffix++;
            name = filename + suffix + extension;

            newPath = new File(directory, name);
        }

        return "file://" + directory + File.separator + name;
    }

    /**
     * Copies the source file to the destination file
     * @param from The asset file to copy.
     * @param to The destination to copy to.
     * @throws IOException
     */
    private static void copyAssetToFile(AssetFileDescriptor from, File to) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(from.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(to));
            int read;
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream. Only the bytes actually read are written, since
            // the last chunk is usually shorter than 8192.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed even when copying fails. Under Java rules, an IOException
            // thrown here replaces any exception already propagating from the try block.
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private String getPhotoAssetPath(int photoIndex) {
        String[] files = getResources().getStringArray(R.array.Gallery137912_photo_files);
        // Entries are file names relative to the gallery folder. An empty entry produces "", which
        // every caller treats as "no photo". photoIndex must be within the bounds of the array.
        if (!"".equals(files[photoIndex])) {
            return "Gallery137912/gallery_0/" + files[photoIndex];
        } else {
            return "";
        }
    }

    /**
     * Attempts to set the wallpaper to the currently selected photo for this photo index.
     */
    private void setAsWallpaper(int photoIndex) {
        if (wallpaperEnabled) {
            // From Gingerbread on, the "set as" chooser is always used. The legacy setStream path
            // runs only on older versions where WallpaperUtil reports no "set as" support.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperUtil.isSetAsSupported()) {
                // Supporting the "set as" interface, so we can try and set this image as a wallpaper
                showSetAsChooser(photoIndex);
                return;
            }
            // Otherwise fall back to the legacy system
            // Get the currently selected item within this photo index
                String assetPath = getPhotoAssetPath(photoIndex);

            if (assetPath != "") {

                try {
                    // Remember that we're setting a wallpaper, so we can display some feedback
                    wallpaperPending = true;
                    // Try and load and set this image as the wallpaper
                    InputStream in = getResources().getAssets().open(assetPath);
                    WallpaperManager manager = WallpaperManager.getInstance(this);
                    try {
                        manager.setStream(in);
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void showSetAsChooser(int photoIndex) {
        if (!wallpaperEnabled) {
            return;
        }

        // Supporting the "set as" interface, so we can try and set this image as a wallpaper
        // Get the currently selected item within this photo index
        String assetPath = getPhotoAssetPath(photoIndex);

        if (assetPath != "") {
            // We have an asset to show, so we can try and attach it
            Uri wallpaperUri = createWallpaperFile(photoIndex, wallpaperEnabled);
            File file = new File(wallpaperUri.getPath());

            // Get the correct Uri to access this as
            Uri mediaUri = findOrInsertMediaUri(Gallery137912.this, file);

            // This is null only when the file is neither in the MediaStore nor on disk, for
            // example when the asset copy failed. In that case the chooser is not shown.
            if (mediaUri == null) {
                return;
            }

            // Display an intent that will launch the "attach to" screen - we need to pass a MIME type, which
            // will match on any image format
            Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
            i.setDataAndType(mediaUri, "image/*");
            i.putExtra("mimeType", "image/*");
            // We have a copy of the wallpaper created, so we can pass it to the relevant activity
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            Intent chooser = Intent.createChooser(i, getString(R.string.set_as_chooser_title));
            // The chooser is started as a new task.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                startActivity(chooser);
            } catch (ActivityNotFoundException e) {
                // Nothing handles the "set as" intent, so either hand over to the fallback handler or
                // set it as a plain legacy wallpaper if possible.
                if (WallpaperUtil.hasFallbackHandler()) {
                    WallpaperUtil.launchFallback(this);
                } else {
                    // Fall back to the legacy 'setStream' system for wallpapers...
                    try {
                        if (assetPath != "") {

                            // Remember that we're setting a wallpaper, so we can display some feedback
                            wallpaperPending = true;
                            // Try and load and set this image as the wallpaper
                            InputStream in = getResources().getAssets().open(assetPath);
                            WallpaperManager manager = WallpaperManager.getInstance(this);
                            try {
                                manager.setStream(in);
                            } finally {
                                in.close();
                            }
                        }
                    } catch (IOException e2) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                    catch(NullPointerException eNull) {
                        // Do nothing
                    }
                }
            }
        }
    }

    @Override
    public final void onItemClick(int position) {
        // Launch a content activity for the item that's been tapped on, specifying the corresponding position in the index
        String className = "com.mivorio.dev680484.app770031.Gallery137912_Content";

        Class<?> cls = null;
        try {
            // The content activity is looked up by name. If the class is missing, a tap does
            // nothing.
            cls = Class.forName(className);
            Intent intent = new Intent(this, cls);
            // CLEAR_TOP removes activities above an existing content activity instead of stacking
            // another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
            // Content activity not found, so just continue
        }
    }

    @Override
    protected final boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    public final String[] getContentItems() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getSubtitle() {
        return "Photo Index";
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.Gallery137912_activity_title);
    }

    @Override
    protected final boolean isAdEnabled() {
        return activityHelper.isEnabled(this, "none");
    }

    @Override
    protected final void setLayout() {
        setContentView(R.layout.photo_index_main);
    }

    /** Delegates to our parent, then fills the content ad layout. */
    @Override
    public final void loadAds() {
        super.loadAds();
        // Ask our ad manager to fill the entries appropriately
        AdHelper.fillAdLayout(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Context menu to use in the grid index
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the holder is not bound.
        // Such an item carries no photo index and goes to the parent.
        if (itemId != -1) {
            // Have a context menu item for a photo
            switch (item.getGroupId()) {
                case 1:
                    // Set wallpaper option
                    if (wallpaperEnabled) {

                        // The result of a permission request arrives later in
                        // onRequestPermissionsResult. Both the request code and the photo index
                        // must be stored before asking, or the granted callback would not know
                        // which photo to use.
                        pendingRequestCode = PERMISSION_REQUEST_WALLPAPER;
                        selectedItemId = itemId;
                        // Check if the permission to save the wallpaper file is allowed
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Permission hasn't been granted, so need to ask for it
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Need to ask the user explaining why we need permission
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // When the user clicks "OK", request the required permission again
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery137912.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    pendingRequestCode);
                                        }
                                    }
                                };

                                // Show the dialog that tells the user this permission is required
                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                                builder.setMessage(message).setPositiveButton(android.R.string.ok, listener);
                                builder.setNegativeButton(android.R.string.cancel, listener);
                                android.support.v7.app.AlertDialog dialog = builder.create();
                                dialog.show();
                            } else {
                                // Have permission to request again
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                            }
                        } else {
                            // Permission is already granted, so we can use it, and trigger the attach activity
                            setAsWallpaper(selectedItemId);
                        }
                    }
                    return true;
                case 2:
                    // Nothing to do for this group
                    return true;
                case 3:
                    // Share photo option
                    Intent shareIntent = null;
                    if (shareEnabled) {
                        // Share the photo through the asset provider
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        String imagePath = getPhotoAssetPath(itemId);

                        if (imagePath != "") {
                            // The asset path is appended to the provider's base Uri. A photo
                            // entry "a.jpg" becomes ".../Gallery137912/gallery_0/a.jpg". The
                            // MIME type is always declared as image/jpeg, whatever the
                            // extension.
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev680484.app770031.provider.FileAssetProvider/" + imagePath));
                            shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
                        }
                        // The chooser is null when the photo entry is empty. In that case the menu
                        // selection is consumed without any action.
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;

                default:
                    // This was for a sub-menu that isn't for the context menu, so we need to pass it along to our parent
                    return super.onContextItemSelected(item);
            }
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register our receiver we're listening for when the wallpaper changes
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives for the whole life
        // of the activity.
        registerReceiver(wallpaperReceiver, filter);

        // -1 means no index was given, so the stored start position is used instead.
        if (photoIndex == -1) {
            photoIndex = MenuActionHandler.getStartPosition(this);
        }

        initToolbar();

        // Set up the photo grid
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Calculate the width of a photo
            WindowManager mgr = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
            Display display = mgr.getDefaultDisplay();
            // minDimension is a third of the shorter side, so at least three thumbnails fit across
            // that side. The divisions below need it to be non-zero, which holds only when both
            // sides are at least 3 pixels.
            int minDimension = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Work out how many columns fit across the display
            columnCount = display.getWidth() / minDimension;
            // Round the column count up so no column is wider than minDimension. On a 1920x1080
            // landscape display, minDimension is min(640, 360) = 360, 1920 / 360 = 5 with a
            // remainder, so there are 6 columns. A portrait width that is an exact multiple of
            // three, such as 1080, gives exactly 3 columns.
            if (columnCount < (double)display.getWidth() / minDimension) {
                // Round up if the width isn't an exact multiple of the photo size
                columnCount++;
            }
            // Integer division drops any leftover pixels: in the 1920-wide case each of the 6
            // columns is 320 pixels. The adapter uses this value as both the width and the height
            // of every thumbnail.
            columnWidth = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                    case 0:
                        layoutManager = new LinearLayoutManager(this);
                    break;
                    case 1:
                        layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                    default:
                        layoutManager = new LinearLayoutManager(this);
                    break;
                }
            recyclerView.setLayoutManager(layoutManager);

            //  Set up to click on a photo index item, which means launching the gallery page
            adapter = new PhotoIndexAdapter(this, columnWidth, this);

            // Only add item decorations if we're a grid
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        // Ask our ad manager to fill the entries appropriately
        AdHelper.fillAdLayout(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate. Unregistering a receiver that is not
        // registered throws, so the two calls must stay matched.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private int selectedItemId;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Check to see whether we've got this permission for an action we've been waiting on
        switch (requestCode) {
            // grantResults is empty if the permission interaction was interrupted, so its length
            // is checked before reading the first entry.
            case PERMISSION_REQUEST_WALLPAPER:
                // Requesting permission to save the wallpaper so we can then set the correct stream
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted, so we can try and complete whatever we were requesting permissions for
                    setAsWallpaper(selectedItemId);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Adapter to provide access to the photo thumbnails of this gallery
     */
    public static final class PhotoIndexAdapter extends RecyclerView.Adapter {

        private final LayoutInflater layoutInflater;
        private AdManager adManager = null;

        /** ID of the photo index to use. */
        int photoIndexId = R.array.Gallery137912_photo_index_files;

        String[] photoFiles;

        Resources resources;

        /** Callback for when a photo item is clicked. */
        private ItemClickListener clickListener;

        private int columnWidth;

        public PhotoIndexAdapter(Context context, int columnWidth, ItemClickListener listener) {

            layoutInflater = LayoutInflater.from(context);
            // Resolve our AdManager instance
            adManager = AdManager.getInstance(context);

            resources = context.getResources();
            photoFiles = resources.getStringArray(photoIndexId);
            this.columnWidth = columnWidth;
            this.clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            // The count comes from the index files array, but positions are also used as indexes
            // into the photo files array for wallpaper and share. Both arrays must therefore list
            // the photos in the same order.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder)holder;
            String fileName;
            if (photoHolder != null) {
                if (photoHolder.thumbnail != null) {

                    fileName = "Gallery137912/gallery_0/" + photoFiles[position];

                    // First, set up to receive updates for this image once it loads.
                    ThumbnailUpdater update = new ThumbnailUpdater(photoHolder.thumbnail, fileName);
                    // The tag records which file this recycled view is waiting for. When the
                    // drawable is already cached and applied at once, the tag is cleared.
                    photoHolder.thumbnail.setTag(fileName);

                    // Then request that it's loaded on-demand
                    BitmapDrawable cachedImage = adManager.loadDrawable(fileName, update);
                    // If it's already available immediately, then we can show it
                    if (cachedImage != null) {
                        photoHolder.thumbnail.setImageDrawable(cachedImage);
                        photoHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.index_grid_entry, parent, false);
                return new PhotoViewHolder(v, columnWidth, clickListener);
        }

        /**
         * ViewHolder for an individual photo in the photo index
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            /** Callback for when a photo item is clicked. */
            private ItemClickListener clickListener;
            ImageView thumbnail = null;

            public PhotoViewHolder(final View parent, int columnWidth, ItemClickListener listener) {
                super(parent);
                clickListener = listener;
                // Listen to taps on any of the items in this index item
                parent.setOnClickListener(this);
                // The context menu is attached only when at least one of its options would be
                // added.
                if (wallpaperEnabled || shareEnabled) {
                    parent.setOnCreateContextMenuListener(this);
                }
                thumbnail = parent.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Thumbnails are square, with columnWidth on each side.
                    ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(columnWidth, columnWidth);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // This can be -1 (RecyclerView.NO_POSITION) while the layout is changing. The
                    // value is passed on unchanged.
                    int position = getAdapterPosition();
                    // Have a click listener that wants to know about this
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id. onContextItemSelected reads it
                // back as the photo index, so it must index the same array that getPhotoAssetPath
                // reads.
                int photoIndex = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // Set as wallpaper option
                    menu.add(1, photoIndex, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    // Share this photo option
                    menu.add(3, photoIndex, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
