/*
 * Shows one gallery's photos in a swipeable pager and lets the user toggle captions, share the
 * current photo or set it as wallpaper. File names, titles and captions come from parallel string
 * arrays, and both getPhotoPath and the adapter's getItem prefix each file name with the same
 * asset folder. The adapter keeps weak references to the fragments it instantiates, so a caption
 * toggle can reach pages already built, while page-change callbacks push the current caption state
 * to the visible pages. Wallpaper requests pass a storage-permission check, then either stream the
 * asset straight to WallpaperManager or copy it to public storage and offer a MediaStore URI to an
 * ATTACH_DATA chooser.
 */
package com.mivorio.dev881393.app1017571;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mivorio.dev881393.app1017571.ads.AdSlot;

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

public class Gallery212246_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Registered for WALLPAPER_CHANGED in onCreate and unregistered in onDestroy. The toast
     * appears only when wallpaperSetPending was raised by a direct setStream call in
     * setAsWallpaper. Clearing the flag keeps later wallpaper changes silent.
     */
    private class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }



        public void onReceive(Context context, Intent intent) {
            if (Gallery212246_Content.this.wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery212246_Content.this.wallpaperSetPending = false;
            }
        }
    }
    /**
     * Static, so every instance shares it; isParentReachable is its only user here.
     */
    private static MivorioActivity.ParentNavigation parentNavigation = new MivorioActivity.ParentNavigation();
    PhotoPagerAdapter adapter;
    PhotoViewPager pager;
    /**
     * Set to 2 in checkStoragePermission before any request, matching the code that
     * onRequestPermissionsResult handles.
     */
    private int permissionRequestCode;
    int photoSetId = -1;
    /**
     * When true, onCreate opens the pager at the page given by the "index_position" extra.
     */
    private boolean useStartIndex = true;
    /**
     * Fixed when the activity is constructed; it gates the wallpaper menu items and the whole of
     * setAsWallpaper.
     */
    private boolean wallpaperAllowed = !DeviceCapabilities.isWallpaperRestricted();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    private boolean wallpaperSetPending = false;
    /**
     * The caption state applied to every page; saved and restored under the "CaptionState" key.
     */
    private boolean captionsVisible = true;
    /**
     * Created in onCreate before the adapter is attached, so each fragment built by getItem
     * receives it.
     */
    private ImageLoader imageLoader = null;

    private Uri copyAssetToGallery(int position, boolean forWallpaper) {
        String photoAssetPath = getPhotoPath(position);
        File newFile = null;
        if (photoAssetPath != "") {
            Uri photoAssetUri = Uri.parse(photoAssetPath);
            if (photoAssetUri != null) {
                String filename = photoAssetUri.getLastPathSegment();
                // The extension keeps its dot, so "sea.png" gives ".png".
                String extension = filename.substring(filename.lastIndexOf("."));
                if (forWallpaper) {
                    if (filename != null && !"".equals(filename)) {
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    } else {
                        filename = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (filename == null || "".equals(filename)) {
                    filename = "image";
                    extension = ".jpg";
                }
                File galleryDirectoryFile;
                // Before Froyo there is no public-directory API, so the path is built by hand from
                // the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    galleryDirectoryFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Pirate Wallpapers");
                } else {
                    galleryDirectoryFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Pirate Wallpapers");
                }
                if (!galleryDirectoryFile.exists()) {
                    galleryDirectoryFile.mkdirs();
                }
                Uri newFileUri = null;
                String galleryAbsolutePath = galleryDirectoryFile.getAbsolutePath();
                if (galleryAbsolutePath != null) {
                    galleryAbsolutePath = uniqueFilePath(galleryAbsolutePath, filename, extension);
                }
                if (galleryAbsolutePath != null) {
                    newFileUri = Uri.parse(galleryAbsolutePath);
                    if (newFileUri != null) {
                        newFile = new File(newFileUri.getPath());
                    }
                }
                if (newFile != null) {
                    try {
                        // openFd needs the asset to be stored uncompressed in the package;
                        // otherwise it throws an IOException, which lands in the catch below.
                        copyAsset(getResources().getAssets().openFd(photoAssetPath), newFile);
                        // Asks the media scanner to index the new file, which is what
                        // setAsWallpaper later looks up in MediaStore by path.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", newFileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return newFileUri;
            }
        }
        return null;
    }

    // Appends a running number to the file name until no file with that name exists.
    private static String uniqueFilePath(String dirPath, String fileName, String ext) {
        String path = dirPath;
        String file = fileName;
        String fullFileName = file + ext;
        int i = 0;
        File fileTest = new File(path, fullFileName);
        while (fileTest.exists()) {
            fullFileName = file + ++i + ext;
            fileTest = new File(path, fullFileName);
        }
        return "file://" + path + File.separator + fullFileName;
    }

    /**
     * Entry point for both wallpaper menu paths. When storage permission is already held, the
     * wallpaper is set at once. Otherwise permission is requested, and a grant resumes in
     * onRequestPermissionsResult.
     */
    private void checkStoragePermission() {
        this.permissionRequestCode=2;

        // When a rationale is due, the request is made only after the user accepts the dialog.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        // Any other button dismisses without requesting.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery212246_Content.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery212246_Content.this.permissionRequestCode);
                        }
                    }
                };
                new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener)
                        .create()
                        .show();
                return;
            }
            // The literal 2 is the same value stored in permissionRequestCode above.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
            return;
        }
        // Permission is already held, so the current page is used directly.
        setAsWallpaper(this.pager.getCurrentItem());
    }

    /**
     * Gets the page fragment through instantiateItem, which returns the existing fragment for that
     * position or creates one and records it in fragmentRefs. It then applies the caption state,
     * passing forceCaptionUpdate through unchanged. Positions outside the adapter's range are
     * ignored.
     */
    private void updateFragment(int position, boolean showCaption, boolean forceCaptionUpdate) {
        if (position >= 0 && position < this.adapter.getCount()) {
            PhotoViewerFragment pvf = (PhotoViewerFragment) this.adapter.instantiateItem(this.pager, position);
            if (pvf != null) {
                pvf.setCaptionVisible(showCaption, forceCaptionUpdate);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Applies the caption state to this page and the next. At the last page, the next is
        // dropped by the range check.
        updateFragment(position, this.captionsVisible, false);
        updateFragment(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.activeItem = null;
        updateFragment(position, this.captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Streams the asset into toFile in 8 KB chunks through buffered streams. On any failure it
     * closes whichever streams were opened and rethrows the original throwable; if closing fails,
     * that IOException is thrown instead.
     */
    private static void copyAsset(AssetFileDescriptor photoAssetFileDescriptor, File toFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buf = new byte[8192];
            is = new BufferedInputStream(photoAssetFileDescriptor.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(toFile));
            while (true) {
                int len = is.read(buf);
                if (len == -1) {
                    break;
                }
                os.write(buf, 0, len);
            }
        } catch (Throwable th) {
            if (th instanceof IOException) {
                th.printStackTrace();
            }
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e22) {
                e22.printStackTrace();
                throw e22;
            }
            throw th;
        }
        // Closing the buffered output flushes its remaining bytes, so a failure here is rethrown
        // rather than ignored.
        try {
            is.close();
            os.close();
        } catch (IOException e2) {
            e2.printStackTrace();
            throw e2;
        }
    }

    /**
     * Builds a chooser around an image/jpeg SEND intent. Its stream extra is a content URI on the
     * app's FileAssetProvider authority with the asset path appended. Returns null when sharing is
     * disabled or the position has no photo.
     */
    private Intent createShareIntent(int currentPosition) {
        Intent shareIntent = null;
        if (this.shareEnabled) {
            shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("image/jpeg");
            String photoName = getPhotoPath(currentPosition);
            if (photoName != "") {
                shareIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.mivorio.dev881393.app1017571.provider.FileAssetProvider/" + photoName));
            } else {
                shareIntent = null;
            }
            if (shareIntent != null) {
                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return shareIntent;
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery212246_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Maps each of the two unpinned detail themes to its pinned counterpart; any other theme
     * passes through unchanged.
     */
    protected int getDetailOverridesResId() {
        int theme = super.getDetailOverridesResId();
        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return theme;
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Returns the asset path for index. It returns "" when index falls outside the file array or
     * the entry is empty, and callers compare against "" to skip their action.
     */
    private String getPhotoPath(int index) {
        String photoFileName = "";
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(R.array.Gallery212246_photo_files);
        // For example, index 0 with entry "a.jpg" yields
        // "Gallery212246/gallery_1017571_881393_212246/a.jpg".
        if (!(index < 0 || index >= photoFiles.length || photoFiles[index] == "")) {
            photoFileName = "Gallery212246/gallery_1017571_881393_212246/" + photoFiles[index];
        }
        return photoFileName;
    }

    protected boolean isDetailActivity() {
        return true;
    }

    protected boolean isParentReachable() {
        // Delegates to the shared static ParentNavigation with the "material" key.
        return parentNavigation.isReachable(this, "material");
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2 (storage for wallpaper) is handled here, and only when the first
        // result is granted.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Uses the page that is current when the result arrives, which may not be the page
            // shown when the request was made.
            setAsWallpaper(this.pager.getCurrentItem());
        }

    }

    /**
     * Works only when wallpaper is allowed, and takes one of two routes. Below Gingerbread without
     * ATTACH_DATA support, the asset stream goes straight to WallpaperManager.setStream. Otherwise
     * the asset is copied to public storage, found or inserted in MediaStore by path, and offered
     * to other apps through an ATTACH_DATA chooser. wallpaperSetPending is raised before each
     * direct setStream and lowered on failure, so WallpaperReceiver toasts only after a success.
     */
    private void setAsWallpaper(int position) {
        String photoName;
        if (this.wallpaperAllowed) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isAttachDataSupported()) {
                photoName = getPhotoPath(position);
                if (photoName != "") {
                    try {
                        this.wallpaperSetPending = true;
                        InputStream inputStream = getResources().getAssets().open(photoName);
                        try {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                        this.wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                photoName = getPhotoPath(position);
                if (photoName != "") {
                    // wallpaperAllowed is true on this branch, so the copy is named "wallpaper"
                    // plus any number uniqueFilePath adds.
                    Uri uri = copyAssetToGallery(position, this.wallpaperAllowed);
                    File fileToSet = new File(uri.getPath());
                    String filePath = fileToSet.getAbsolutePath();
                    ContentResolver resolver = getContentResolver();
                    Uri mediaUri = null;
                    Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{filePath}, null);
                    if (c != null && c.moveToFirst()) {
                        mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(c.getInt(c.getColumnIndex("_id"))));
                    } else if (fileToSet.exists()) {
                        ContentValues values = new ContentValues();
                        values.put("_data", filePath);
                        mediaUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (c != null) {
                        c.close();
                    }
                    if (mediaUri != null) {
                        Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                        intent.setDataAndType(mediaUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The grant flags let the app chosen in the chooser open the MediaStore
                        // URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK is added to the chooser intent itself.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException e2) {
                            // When no app handles ATTACH_DATA, the helper's fallback screen is
                            // tried first. Failing that, the asset is streamed to WallpaperManager
                            // as in the pre-Gingerbread route.
                            if (WallpaperHelper.hasWallpaperFallback()) {
                                WallpaperHelper.openWallpaperFallback(this);
                            } else {
                                try {
                                    if (photoName != "") {
                                        try {
                                            this.wallpaperSetPending = true;
                                            InputStream inputStream = getResources().getAssets().open(photoName);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(inputStream);
                                            } finally {
                                                inputStream.close();
                                            }
                                        } catch (IOException e3) {
                                            this.wallpaperSetPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException e4) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Dispatches on the group id set in onCreateContextMenu: 1 sets the wallpaper, 3 shares, and 2
     * is consumed with no action. Each action applies to the pager's current page.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int groupId = item.getGroupId();
        int menuItemPosition = this.pager.getCurrentItem();
        boolean isPositionValid = menuItemPosition != -1;
        if (!isPositionValid) {
            return super.onContextItemSelected(item);
        }
        switch (groupId) {
            case 1:
                if (this.wallpaperAllowed) {
                    checkStoragePermission();
                }
                return true;
            case 2:

                return true;
            case 3:
                if (this.shareEnabled) {
                    Intent shareIntent = createShareIntent(menuItemPosition);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery212246_activity_title);
        // Read before the adapter is attached, so the first pages are built with the saved caption
        // state; it defaults to visible.
        this.captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : true;
        this.imageLoader = ImageLoader.create(this);

        registerReceiver(this.wallpaperReceiver, new IntentFilter("android.intent.action.WALLPAPER_CHANGED"));

        this.adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = findViewById(R.id.pager);
        // 16 dp becomes 32 px at density 2.0, truncated by the cast.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.adapter);
        this.pager.setOnPageChangeListener(this);
        // A missing extra or -1 leaves the pager on its first page; otherwise it jumps there
        // without animation.
        if (this.useStartIndex) {
            int startIndex = -1;
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                startIndex = bundle.getInt("index_position", -1);
            }
            if (startIndex != -1) {
                this.pager.showPage(startIndex, false);
            }
        }
        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout), AdSlot.CONTENT);

    }

    /**
     * The group ids given here are the ones onContextItemSelected switches on; each item is added
     * only when its feature is enabled.
     */
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperAllowed) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Removes inflated items whose feature is off, and adds the share item in code only when
     * sharing is enabled.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperAllowed) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            // Pins the share action to the toolbar as an icon.
            MenuItem menuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (menuItem != null) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout), AdSlot.CONTENT);
    }

    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(this.wallpaperReceiver);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        boolean currentState;
        switch (itemId) {
            // Flips the state and forces an update on the current page. Other live pages are
            // reached through fragmentRefs, skipping entries whose fragment was destroyed or
            // collected. Pages not yet built pick up the new state in getItem.
            case R.id.captions:
                currentState = !this.captionsVisible;
                this.captionsVisible = currentState;
                int currentPosition = this.pager.getCurrentItem();
                updateFragment(currentPosition, currentState, true);
                for (int i = 0; i < this.adapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> weakRef = this.adapter.fragmentRefs.get(i);
                    if (weakRef != null) {
                        fragment = weakRef.get();
                    }
                    PhotoViewerFragment pvf = (PhotoViewerFragment) fragment;
                    if (!(i == currentPosition || pvf == null)) {
                        pvf.setCaptionVisible(currentState, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                checkStoragePermission();
                return true;
            case R.id.share:
                startActivity(createShareIntent(this.pager.getCurrentItem()));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Uses the same key and default as onCreate, so an absent key means captions are visible.
     */
    protected void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    protected void onStart() {
        super.onStart();
    }

    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Creates one PhotoViewerFragment per entry in the photo-file array. It tracks the fragments
     * it hands out by position in fragmentRefs, using weak references so the activity can reach
     * live pages without keeping destroyed ones alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public final void destroyItem(ViewGroup group, int position, Object object) {
            super.destroyItem(group, position, object);
            // The map entry stays, but with an emptied reference, which onOptionsItemSelected
            // treats the same as no entry.
            WeakReference<Fragment> weakRef = this.fragmentRefs.get(position);
            if (weakRef != null) {
                weakRef.clear();
            }
        }

        public final int getCount() {
            // The count comes from the file array alone; getItem indexes the title and caption
            // arrays with the same position, so they need at least as many entries.
            return Gallery212246_Content.this.getResources().getStringArray(R.array.Gallery212246_photo_files).length;
        }

        public final Fragment getItem(int position) {
            Resources resources = Gallery212246_Content.this.getResources();
            if (resources == null) {
                return null;
            }
            String[] photoFileNames = resources.getStringArray(R.array.Gallery212246_photo_files);
            String[] photoTitles = resources.getStringArray(R.array.Gallery212246_photo_titles);
            String[] photoCaptions = resources.getStringArray(R.array.Gallery212246_photo_captions);
            if (photoFileNames == null || photoTitles == null || photoCaptions == null) {
                return null;
            }
            // Each new page takes the caption state current at creation and the shared image
            // loader.
            return PhotoViewerFragment.newInstance("Gallery212246/gallery_1017571_881393_212246/" + photoFileNames[position], photoTitles[position], photoCaptions[position], Gallery212246_Content.this.captionsVisible, Gallery212246_Content.this.imageLoader);
        }

        public final Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment pvf = (PhotoViewerFragment) obj;
                // Any earlier reference for this position is cleared and replaced with the
                // fragment just returned.
                WeakReference<Fragment> weakRef = this.fragmentRefs.get(position);
                if (weakRef != null) {
                    weakRef.clear();
                }
                this.fragmentRefs.put(position, new WeakReference<Fragment>(pvf));
            }
            return obj;
        }
    }
}
