/*
 * Exercises the set-as-wallpaper flow of Gallery212246_Content with a MediaStore provider
 * registered in setUp. With storage permission granted, the screen copies the current asset into
 * Pictures/Pirate Wallpapers, inserts the copy into MediaStore and starts a chooser around
 * ACTION_ATTACH_DATA for the resulting Uri. Without the permission it requests it, after a
 * rationale dialog when one is due. Further tests cover the fallbacks when no app takes
 * ATTACH_DATA, the context menu entries, and a device that forbids wallpaper changes.
 */
package com.mivorio.dev881393.app1017571;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * MediaStore as a device gives it to this app (target 28, legacy storage), which may insert
     * _data; Robolectric's own fake refuses that.
     */
    public static class LegacyMediaStore extends ContentProvider {
        /**
         * Inserted _data paths in order; an entry's id is its index plus 1, so the first insert
         * gets id 1.
         */
        final List<String> paths = new ArrayList<>();

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
            // The first selection argument is looked up as a path: a known path yields one row
            // with its id, an unknown one an empty cursor.
            if (this.paths.contains(selectionArgs[0])) {
                cursor.addRow(new Object[] {this.paths.indexOf(selectionArgs[0]) + 1});
            }
            return cursor;
        }

        public Uri insert(Uri uri, ContentValues values) {
            this.paths.add(values.getAsString("_data"));
            // Returns the table Uri with the new list size as id, so the first insert gives id 1
            // and the second id 2, the Uris the tests expect.
            return ContentUris.withAppendedId(uri, this.paths.size());
        }

        public String getType(Uri uri) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private LegacyMediaStore mediaStore;

    @Before
    public void setUp() {
        // A new provider is registered under the MediaStore authority for every test, so paths
        // starts empty each time and the app's MediaStore calls reach it.
        this.mediaStore = Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    private static File wallpaperFile(String name) {
        return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Pirate Wallpapers"), name);
    }

    private static Intent attachDataOf(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real request in EXTRA_INTENT; only that inner intent has
        // ATTACH_DATA.
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, target.getAction());
        return target;
    }

    @Test
    public void setsTheCurrentPhotoFromTheOptionsMenuWithoutOverwritingEarlierCopies() throws Exception {
        // Granting the permission up front takes the direct path, with no request.
        shadowOf(this.app).grantPermissions(STORAGE);
        Gallery212246_Content activity = PhotoPagerTest.start(2).get();

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        File copy = wallpaperFile("wallpaper.jpg");
        byte[] asset = PhotoPagerTest.read(this.app.getAssets().open("Gallery212246/gallery_1017571_881393_212246/treasure.jpg"));
        assertArrayEquals(asset, Files.readAllBytes(copy.toPath()));
        assertEquals(copy.getAbsolutePath(), this.mediaStore.paths.get(0));
        Intent target = attachDataOf(shadowOf(activity).getNextStartedActivity());
        // Id 1 because this is the provider's first insert in this test.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), target.getData());
        assertEquals("image/*", target.getType());

        // The first copy is overwritten with one byte to see whether the next run reuses it. It
        // must stay untouched while a new wallpaper1.jpg gets the asset and id 2.
        Files.write(copy.toPath(), new byte[] {1});
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertArrayEquals(new byte[] {1}, Files.readAllBytes(copy.toPath()));
        assertArrayEquals(asset, Files.readAllBytes(wallpaperFile("wallpaper1.jpg").toPath()));
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2),
                attachDataOf(shadowOf(activity).getNextStartedActivity()).getData());
    }

    @Test
    public void withoutThePermissionItIsRequestedAndOnlyAGrantGoesOn() {
        Gallery212246_Content activity = PhotoPagerTest.start(0).get();
        ShadowActivity shadow = shadowOf(activity);

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // Request code 2 is the code that onRequestPermissionsResult is later called with below.
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[] {STORAGE}, shadow.getLastRequestedPermission().requestedPermissions);
        // Robolectric records the request as a started ACTION_REQUEST_PERMISSIONS activity; the
        // null after it shows that no chooser started yet.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        assertNull(shadow.getNextStartedActivity());

        // A denial starts nothing; only the grant that follows produces the ATTACH_DATA chooser.
        activity.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadow.getNextStartedActivity());
        activity.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        attachDataOf(shadow.getNextStartedActivity());
    }

    @Test
    public void theRationaleDialogAsksOnlyThroughItsPositiveButton() {
        // A rationale that is due makes the menu item show a dialog before any request.
        shadowOf(this.app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Gallery212246_Content activity = PhotoPagerTest.start(0).get();

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the button's click handling run before the check that no request was made.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void whenNoAppTakesThePhotoItFallsBackToThePickerOrSetsTheAsset() {
        shadowOf(this.app).grantPermissions(STORAGE);
        // Nothing resolves a chooser here, so ATTACH_DATA is taken by no app.
        shadowOf(this.app).checkActivities(true);
        Gallery212246_Content activity = PhotoPagerTest.start(0).get();

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertNotNull(shadowOf(WallpaperManager.getInstance(this.app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        this.app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Two WALLPAPER_CHANGED broadcasts still yield one toast, so the screen reacts only once.
        this.app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());

        // With a wallpaper picker installed, its chooser is started instead; like the first one,
        // it finds no chooser here.
        ComponentName picker = new ComponentName("com.example.picker", "com.example.picker.Picker");
        shadowOf(this.app.getPackageManager()).addActivityIfNotPresent(picker);
        // An activity for ACTION_SET_WALLPAPER makes hasWallpaperFallback true, so the screen
        // turns to the picker chooser.
        shadowOf(this.app.getPackageManager()).addIntentFilterForActivity(picker, new IntentFilter(Intent.ACTION_SET_WALLPAPER));
        ActivityNotFoundException e = assertThrows(ActivityNotFoundException.class,
                () -> shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper));
        // Robolectric puts the unresolved intent's action in the message, which shows that the
        // chooser was what failed.
        assertEquals(Intent.ACTION_CHOOSER, e.getMessage());
    }

    @Test
    public void aLongPressOnThePhotoOpensTheContextMenu() {
        shadowOf(this.app).grantPermissions(STORAGE);
        Gallery212246_Content activity = PhotoPagerTest.start(1).get();

        ListView items = PhotoPagerTest.longPressContextMenu(activity);
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("Set as wallpaper", items.getAdapter().getItem(0).toString());
        assertEquals("Share", items.getAdapter().getItem(1).toString());
        // Choosing item 0 runs the same copy, insert and chooser path as the options menu.
        items.performItemClick(null, 0, 0);
        attachDataOf(shadowOf(activity).getNextStartedActivity());
        assertEquals(wallpaperFile("wallpaper.jpg").getAbsolutePath(), this.mediaStore.paths.get(0));
    }

    @Test
    public void aRestrictedDeviceOffersNoWallpaperEntry() {
        // With set not allowed, DeviceCapabilities.isWallpaperRestricted is true on this SDK,
        // which removes the wallpaper entry from both menus while captions and Share remain.
        shadowOf(WallpaperManager.getInstance(this.app)).setIsSetWallpaperAllowed(false);
        Gallery212246_Content activity = PhotoPagerTest.start(0).get();

        assertNull(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.set_as_wallpaper));
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.captions));
        ListView items = PhotoPagerTest.longPressContextMenu(activity);
        assertEquals(1, items.getAdapter().getCount());
        assertEquals("Share", items.getAdapter().getItem(0).toString());
    }
}
