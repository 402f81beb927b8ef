/*
 * Full-screen viewer that pages through a fixed list of asset photos named in string-array
 * resources, and lets the user toggle captions, share a photo or set it as wallpaper.
 * PhotoPagerAdapter builds one PhotoViewerFragment per path and keeps weak references so that
 * caption changes can reach live pages, and the page-change callbacks push the captionsVisible
 * flag onto the pages on screen. Sharing copies the asset into internal storage and exposes it as
 * a FileProviderWrapper Uri. Setting the wallpaper first checks the write-storage permission, then
 * either streams the asset to WallpaperManager or exports it to public Pictures and opens an
 * ATTACH_DATA chooser. A receiver is registered in onCreate and unregistered in onDestroy, and it
 * shows the success toast only while wallpaperPending is set.
 */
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery137912_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
  PhotoPagerAdapter pagerAdapter;
  PhotoViewPager viewPager;
  int selectedIndex = -1;
  /**
   * When true, onCreate jumps the pager to the page given by the index_position extra of the
   * launching intent.
   */
  private boolean restorePosition = true;
  /**
   * Fixed when the activity is constructed; when false, the wallpaper menu and context entries are
   * not offered and setWallpaper does nothing.
   */
  private boolean wallpaperAllowed = !ShareIntentFactory.isWallpaperDisabled();
  private boolean shareAllowed = true;
  private boolean captionsAllowed = true;
  /**
   * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy, so those
   * two calls must stay paired.
   */
  private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
  /**
   * Set just before a direct WallpaperManager.setStream call and cleared when that call fails or
   * when the receiver handles the change, so wallpaper changes made elsewhere do not produce the
   * success toast.
   */
  private boolean wallpaperPending = false;
  /**
   * Starts from captionsAllowed, is overwritten from the saved CaptionState in onCreate and
   * onRestoreInstanceState, and is passed to each fragment the adapter creates.
   */
  private boolean captionsVisible = captionsAllowed;
  /**
   * Assigned in onCreate before the adapter exists, so every fragment built by getItem receives a
   * non-initial value.
   */
  private AdManager adManager = null;

  @Override
  protected boolean isDetailActivity() {
    return true;
  }

  @Override
  public String[] getActivityClasses() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected String getActivityType() {
    return "Photo";
  }

  @Override
  protected String getActivityTitle() { return getString(R.string.Gallery137912_activity_title); }

  private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();

  @Override
  protected boolean isOptionEnabled() {
    return activityHelper.isEnabled(this, "none");
  }

  @Override
  protected void setContentLayout() {
    setContentView(R.layout.photo_main);
  }

  @Override
  protected int getThemeStyle() {
    // Maps each unpinned detail style to its pinned counterpart; any other style passes through
    // unchanged.
    int style = super.getThemeStyle();
    if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
      return R.style.DetailOverrides_PinnedWithBackgroundImage;
    } else if (style == R.style.DetailOverrides_UnpinnedNoImage) {
      return R.style.DetailOverrides_PinnedNoImage;
    }
    return style;
  }

  @Override
  public void refreshAds() {
    super.refreshAds();
    AdHelper.loadBannerAd(this, findViewById(R.id.contentAdLayout), AdConfig.AdPlacements.CONTENT);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupActivity();
    // With no saved state the flag starts from captionsAllowed; a saved bundle that lacks the key
    // falls back to visible.
    captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsAllowed;
    adManager = AdManager.getInstance(this);

    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    this.registerReceiver(wallpaperReceiver, filter);
    pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
    viewPager = findViewById(R.id.pager);
    // A 16dp gap between pages, converted to pixels for this screen's density; at a density of 2.0
    // that is 32 px.
    viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, this.getResources().getDisplayMetrics()));

    viewPager.setAdapter(pagerAdapter);
    // Set before the restore jump below, so the jump to a restored page also reaches
    // onPageSelected.
    viewPager.setOnPageChangeListener(this);

    if (this.restorePosition) {
      Bundle extras = getIntent().getExtras();
      int index = -1;
      if (extras != null) {
        // -1 means the extra is absent, which leaves the pager on its first page.
        index = extras.getInt("index_position", -1);
      }
      if (index != -1) {
        viewPager.setCurrentItem(index, false);
      }
    }
    AdHelper.loadBannerAd(this, findViewById(R.id.contentAdLayout), AdConfig.AdPlacements.CONTENT);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the registerReceiver call in onCreate.
    unregisterReceiver(wallpaperReceiver);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (outState != null) {
      // Stored under CaptionState so that a recreated activity keeps the caption toggle.
      outState.putBoolean("CaptionState", captionsVisible);
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      // Uses the same key and default as onCreate.
      captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
    }
    super.onRestoreInstanceState(savedInstanceState);
  }

  /**
   * Copies the photo at index into a public Pictures subfolder and asks the media scanner to index
   * it. A wallpaper copy is named "wallpaper" with the asset's extension; any other copy keeps the
   * asset's own name. The file Uri is returned whether or not the copy succeeded (a failed copy
   * is removed and the failure toast shown), and null is returned for an empty path.
   */
  private Uri exportPhoto(int index, boolean forWallpaper) {
    String assetPath = getPhotoPath(index);
    if (assetPath != "") {
      Uri assetUri = Uri.parse(assetPath);
      if (assetUri != null){
        // Build an output file name
        String lastAssetPathSegment = assetUri.getLastPathSegment();
        // The suffix keeps the dot: a last segment "sunset.png" gives ".png", and a segment
        // without a dot gives an empty suffix.
        String fileSuffix = lastAssetPathSegment == null || !lastAssetPathSegment.contains(".") ? "" : lastAssetPathSegment.substring(lastAssetPathSegment.lastIndexOf("."));
        String fileName = lastAssetPathSegment;
        if (forWallpaper) {
          // For a wallpaper export, "sunset.png" becomes "wallpaper.png", and a segment with no
          // dot or no segment at all becomes "wallpaper.jpg".
          fileName = "wallpaper";
          if (lastAssetPathSegment == null || "".equals(lastAssetPathSegment)) {
            fileSuffix = ".jpg";
          } else {
            fileSuffix = lastAssetPathSegment.contains(".") ? lastAssetPathSegment.substring(lastAssetPathSegment.lastIndexOf(".")) : ".jpg";
          }
        } else if (lastAssetPathSegment == null || "".equals(lastAssetPathSegment)) {
          fileName = "image";
          fileSuffix = ".jpg";
        }
        File outputFolder;
        // Below FROYO, the public Pictures folder is built by hand from the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
          outputFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Warrior Wallpapers");
        else
          outputFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Warrior Wallpapers");

        if (!outputFolder.exists()) {
          // If creating the folder fails, the later FileOutputStream throws, and the IOException
          // branch below deletes the file and shows the toast.
          outputFolder.mkdirs();
        }

        String filePath = outputFolder.getAbsolutePath();
        if (filePath != null) {
          filePath = uniqueFileName(filePath, fileName, fileSuffix);
        }
        Uri fileUri = filePath != null ? Uri.parse(filePath) : null;
        File outputFile = fileUri != null ? new File(fileUri.getPath()) : null;
        if (outputFile != null) {
          try {
            AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
            copyAssetToFile(afd, outputFile);
            // The scan lets the copy show up in the media store; getMediaStoreUri inserts a row
            // itself if the scan has not indexed the file yet.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
          } catch (IOException e) {
            e.printStackTrace();
            // Removes a partly written copy so that it is not left in Pictures.
            outputFile.delete();
            Toast.makeText(Gallery137912_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
        return fileUri;
      }
    }
    return null;
  }

  /**
   * Looks up the media-store row whose DATA column equals the file's absolute path and returns its
   * content Uri. With no matching row, it inserts one for a file that exists and returns null for
   * a missing file. The cursor is closed on every path before returning.
   */
  private static Uri getMediaStoreUri(Context context, File filePath) {
    String fileAbsolutePath = filePath.getAbsolutePath();
    Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
            new String[] { fileAbsolutePath }, null);
    if (cursor != null && cursor.moveToFirst()) {
      int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
      cursor.close();
      return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    } else {
      if (cursor != null) {
        cursor.close();
      }
      if (filePath.exists()) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, fileAbsolutePath);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      } else {
        return null;
      }
    }
  }

  private static String uniqueFileName(String outputPath, String fileName, String fileSuffix) {
    int dupes = 0;
    String newFileName = fileName + fileSuffix;
    File f = new File(outputPath, newFileName);
    while (f.exists()) {
      dupes += 1;
      newFileName = fileName + dupes + fileSuffix;
      f = new File(outputPath, newFileName);
    }
    return "file://" + outputPath + File.separator + newFileName;
  }

  /**
   * Copies in 8 KB chunks, and both streams are closed in finally. A failure while copying or
   * closing is rethrown, so exportPhoto treats it as a failed copy.
   */
  private static void copyAssetToFile(AssetFileDescriptor assetFile, File destFile) throws IOException {
    InputStream inputStream = null;
    OutputStream outputStream = null;
    try {
      byte[] buffer = new byte[8192];
      inputStream = new BufferedInputStream(assetFile.createInputStream());
      outputStream = new BufferedOutputStream(new FileOutputStream(destFile));
      int read;
      while ((read = inputStream.read(buffer)) != -1) {
        outputStream.write(buffer, 0, read);
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      try {
        if (inputStream != null)
          inputStream.close();
        if (outputStream != null)
          outputStream.close();
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  /**
   * The same listener is passed to both buttons, so it has to check the button itself and act only
   * on BUTTON_POSITIVE.
   */
  private void showConfirmDialog(String message, final DialogInterface.OnClickListener onConfirm) {
    (new android.support.v7.app.AlertDialog.Builder(this))
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, onConfirm)
            .setNegativeButton(android.R.string.cancel, onConfirm)
            .create().show();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.photo_viewer_options_menu, menu);
    // Entries are removed, not hidden, according to the allowed flags fixed when the activity was
    // built.
    if (menu != null) {
      if (!captionsAllowed) {
        menu.removeItem(R.id.captions);
      }
      if (!wallpaperAllowed) {
        menu.removeItem(R.id.set_as_wallpaper);
      }
    }
    if (shareAllowed) {
      // Share is added in code rather than from the menu resource, and it always shows as an
      // action icon.
      MenuItem activeItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
      if (activeItem != null) {
        activeItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        activeItem.setIcon(R.drawable.ic_share_black_24dp);
      }
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.captions:
        captionsVisible = !captionsVisible;
        int currentIndex = viewPager.getCurrentItem();
        // The current page goes through instantiateItem, which returns the held fragment or
        // creates one, and it updates immediately. Other pages are reached through the adapter's
        // weak references without animation. Pages whose fragment is gone are skipped, because
        // getItem passes the new flag when they are rebuilt.
        updatePhotoFragment(currentIndex, captionsVisible, true);
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
          Fragment fragment = null;
          WeakReference<Fragment> weakRef = pagerAdapter.fragments.get(i);
          if (weakRef != null) {
            fragment = weakRef.get();
          }
          PhotoViewerFragment frag = (PhotoViewerFragment)fragment;
          if (i == currentIndex) {
            continue;
          } else if (frag != null) {
            frag.setCaptionsVisible(captionsVisible, false);
          }
        }
        return true;
      case R.id.set_as_wallpaper:
        checkPermissionAndSetWallpaper();
        return true;
      case R.id.share:
        // Null when sharing is off or the copy failed, and then nothing is started.
        Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
        if (shareChooser != null) {
          startActivity(shareChooser);
        }
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  private void updatePhotoFragment(int index, boolean captionsVisible, boolean immediate) {
    // Out-of-range indexes are ignored, which lets onPageScrolled pass position + 1 on the last
    // page: with 5 photos, index 5 is skipped.
    if (index >= 0 && index < pagerAdapter.getCount()) {
      PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, index);
      if (fragment != null) {
        fragment.setCaptionsVisible(captionsVisible, immediate);
      }
    }
  }

  /**
   * Set in checkPermissionAndSetWallpaper and read later by the rationale dialog's callback when
   * the user confirms.
   */
  private int permissionRequestCode;

  private void checkPermissionAndSetWallpaper() {
    // The request code used here must match the case in onRequestPermissionsResult. The permission
    // is needed because exportPhoto writes to the public Pictures folder. When a rationale is due,
    // the request is made only after the user confirms; a denial does nothing further.
    permissionRequestCode = Gallery137912.PERMISSION_REQUEST_WALLPAPER;
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        showConfirmDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
              ActivityCompat.requestPermissions(Gallery137912_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
            }
          }
        });
        return;
      }
      ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery137912.PERMISSION_REQUEST_WALLPAPER);
    } else {
      // Already granted, so the wallpaper is set for the page showing now.
      setWallpaper(viewPager.getCurrentItem());
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    switch(requestCode) {
      default: {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        break;
      }
      case Gallery137912.PERMISSION_REQUEST_WALLPAPER: {
        // An empty grantResults means the request was interrupted; only an explicit grant
        // continues, and it uses the page current when the result arrives.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // allow file save
          setWallpaper(viewPager.getCurrentItem());
        }
        break;
      }
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // During a scroll, both position and position + 1 can be on screen, so both get the caption
    // state before the swipe settles.
    updatePhotoFragment(position, captionsVisible, false);
    // Update the next page also
    updatePhotoFragment(position + 1, captionsVisible, false);
  }

  @Override
  public void onPageSelected(int position) {
    viewPager.activeView = null;
    updatePhotoFragment(position, captionsVisible, false);
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public boolean onContextItemSelected(final MenuItem item) {
    int currentPosition = viewPager.getCurrentItem();
    if (currentPosition != -1) {
      // Group ids match those added in onCreateContextMenu: 1 for wallpaper and 3 for share; group
      // 2 is consumed without action.
      switch (item.getGroupId()) {
        case 1:
          if (wallpaperAllowed) {
            checkPermissionAndSetWallpaper();
          }
          break;
        case 2:
          break;
        case 3:
          if (shareAllowed) {
            Intent shareIntent = createShareChooser(currentPosition);
            if (shareIntent != null) {
              startActivity(shareIntent);
            }
          }
          break;
        default:
          return super.onContextItemSelected(item);
      }
      return true;
    } else {
      return super.onContextItemSelected(item);
    }
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    menu.setHeaderTitle(R.string.photo_context_menu_title);
    if (wallpaperAllowed) {
      // Items are told apart only by group id, since every item uses id 0.
      menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    }
    if (shareAllowed) {
      menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  // Wallpaper receiver
  final class WallpaperSetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      // This fires on any wallpaper change while the receiver is registered, so the flag decides
      // whether the change came from this activity.
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }

  /**
   * Copies the asset into internal files under a name made of the current millisecond count plus
   * the asset's extension. It then wraps the copy in a content Uri under the package name plus
   * ".provider" and grants the receiving app read access. Any exception while opening, copying or
   * building the Uri yields null.
   */
  private Intent createShareIntent(int index) {
    if (shareAllowed) {
      // Prepare the intent
      Intent intent = new Intent(android.content.Intent.ACTION_SEND);
      intent.setType("image/*");
      // Copy the asset file
      String assetPath = getPhotoPath(index);
      if (assetPath != "") {
        String extension = assetPath.contains(".") ? assetPath.substring(assetPath.lastIndexOf(".")) : "";
        String filename = System.currentTimeMillis() + extension;
        File file = new File(getFilesDir(), filename);
        try {
          InputStream inputStream = getAssets().open(assetPath);
          byte[] buffer = new byte[1024];
          FileOutputStream fileOutputStream = new FileOutputStream(file);
          int read;
          // Reads in 1 KB chunks until read returns no bytes.
          while ((read = inputStream.read(buffer, 0, 1024)) > 0) {
            fileOutputStream.write(buffer, 0, read);
          }
          fileOutputStream.close();
          inputStream.close();
          Uri photoUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          // Create and return share intent
          intent.putExtra(android.content.Intent.EXTRA_STREAM, photoUri);
          return intent;
        } catch (Exception e) {
          return null;
        }
      }
    }
    return null;
  }

  /**
   * Returns null when sharing is off or createShareIntent failed, and callers check for null
   * before startActivity.
   */
  private Intent createShareChooser(int index) {
    if (shareAllowed) {
      Intent result = createShareIntent(index);
      if (result != null) {
        return Intent.createChooser(result, getString(R.string.share_using));
      }
    }
    return null;
  }

  /**
   * A state pager adapter can drop fragments and rebuild them later, so the activity reaches live
   * pages only through the weak references kept in fragments.
   */
  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Maps a page index to the fragment last instantiated there. On destroyItem the reference is
     * cleared but not removed, so a lookup can find a reference whose get() is null.
     */
    Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

    public PhotoPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public int getCount() {
      // Read from resources on every call, so the count always equals the length of the
      // photo-files array.
      String[] paths = getResources().getStringArray(R.array.Gallery137912_photo_files);
      return paths.length;
    }

    @Override
    public Fragment getItem(int position) {
      Fragment result = null;
      Resources res = getResources();
      if (res != null) {
        String[] paths = res.getStringArray(R.array.Gallery137912_photo_files);
        String[] titles = res.getStringArray(R.array.Gallery137912_photo_titles);
        String[] captions = res.getStringArray(R.array.Gallery137912_photo_captions);
        if (paths != null && titles != null && captions != null) {
          // Paths, titles and captions are matched by index, so the titles and captions arrays
          // need at least as many entries as the paths array. The path gets the same asset-folder
          // prefix as getPhotoPath.
          result = PhotoViewerFragment.newInstance("Gallery137912/gallery_0/" + paths[position], titles[position], captions[position], captionsVisible, adManager);
        }
      }
      return result;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // super returns the fragment already held for a position when there is one, so this runs for
      // reused fragments too, and the stored reference is replaced each time.
      Object result = super.instantiateItem(container, position);
      if (result != null){
        PhotoViewerFragment fragment = (PhotoViewerFragment)result;
          WeakReference<Fragment> oldRef = fragments.get(position);
          if (oldRef != null) {
            oldRef.clear();
          }
          fragments.put(position, new WeakReference<Fragment>(fragment));
      }
      return result;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      super.destroyItem(container, position, object);
      // The entry stays in the map with a cleared referent; the next instantiateItem for this
      // position replaces it.
      WeakReference<Fragment> oldRef = fragments.get(position);
      if (oldRef != null) {
        oldRef.clear();
      }
    }
  }

  /**
   * Index 2 with the entry "c.jpg" gives "Gallery137912/gallery_0/c.jpg". An out-of-range index or
   * an empty entry gives an empty string, which every caller checks before using the path.
   */
  private String getPhotoPath(int index) {
    String[] files = getResources().getStringArray(R.array.Gallery137912_photo_files);
    if (index >= 0 && index < files.length) {
      return !"".equals(files[index]) ? "Gallery137912/gallery_0/" + files[index] : "";
    } else {
      return "";
    }
  }

  private void setWallpaper(int index) {
    if (wallpaperAllowed) {
      // The asset is streamed straight into WallpaperManager only below GINGERBREAD and when no
      // chooser is preferred; otherwise the photo goes through openSetAsWallpaperIntent.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperUtil.isChooserPreferred()) {
        String assetFullPath = getPhotoPath(index);
        if (assetFullPath != "") {
          try {
            // Set before setStream so that the WALLPAPER_CHANGED broadcast that follows finds it;
            // cleared again if opening or setting fails.
            wallpaperPending = true;
            InputStream inputStream = getResources().getAssets().open(assetFullPath);
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(Gallery137912_Content.this);
            try {
              wallpaperManager.setStream(inputStream);
            } finally {
              inputStream.close();
            }
          } catch (IOException e) {
            wallpaperPending = false;
            Toast.makeText(Gallery137912_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      } else {
        openSetAsWallpaperIntent(index);
      }
    }
  }

  /**
   * Exports the photo to public Pictures, resolves it to a media-store content Uri and offers an
   * ATTACH_DATA chooser. If no activity handles the chooser, WallpaperUtil's fallback is tried,
   * and otherwise the asset is set directly through WallpaperManager.
   */
  private void openSetAsWallpaperIntent(int index) {
    if (wallpaperAllowed) {
      String assetFullPath = getPhotoPath(index);
      if (assetFullPath != "") {
        // wallpaperAllowed is always true at this point, so the export uses the "wallpaper" file
        // name.
        Uri uri = exportPhoto(index, wallpaperAllowed);
        File file = new File(uri.getPath());
        Uri fileUri = file != null ? getMediaStoreUri(this, file) : null;
        if (fileUri != null) {
          Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
          intent.setDataAndType(fileUri, "image/*");
          intent.putExtra("mimeType", "image/*");
          // The receiving app gets read and write access to the media-store Uri.
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          Intent shareIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
          shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          try {
            startActivity(shareIntent);
          } catch (ActivityNotFoundException anfe) {
            if (WallpaperUtil.canHandleFallback()) {
              WallpaperUtil.handleFallback(this);
            } else {
              try {
                if (assetFullPath != "") {
                  // Same direct path as in setWallpaper: the flag is set before the broadcast and
                  // cleared on IOException.
                  wallpaperPending = true;
                  InputStream inputStream = getResources().getAssets().open(assetFullPath);
                  WallpaperManager wallpaperManager = WallpaperManager.getInstance(Gallery137912_Content.this);
                  try {
                    wallpaperManager.setStream(inputStream);
                  } finally {
                    inputStream.close();
                  }
                }
              } catch (NullPointerException npe) {
                // Do nothing
              } catch (IOException e) {
                wallpaperPending = false;
                Toast.makeText(Gallery137912_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
              }
            }
          }
        }
      }
    }
  }
}
