/*
 * Checks the share path end to end. Both the share menu item and the context menu's second item
 * start a chooser around an ACTION_SEND of image/jpeg, whose stream Uri points into the app's
 * asset provider. The test then reads that Uri back through the ContentResolver as a receiving app
 * would, comparing the bytes with the asset. A second test covers a path with no asset.
 */
package com.mivorio.dev881393.app1017571;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static final String PHOTOS = "Gallery212246/gallery_1017571_881393_212246/";
    /**
     * The provider's content Uri prefix; asset paths are appended to it unchanged.
     */
    private static final String AUTHORITY = "content://com.mivorio.dev881393.app1017571.provider.FileAssetProvider/";

    private static Uri sharedStream(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // Returns the EXTRA_STREAM Uri after checking the chooser's action and title and the inner
        // intent's action and type, so callers compare only the Uri.
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void aReceivingAppReadsTheSharedPhotoThroughTheResolver() throws Exception {
        Gallery212246_Content activity = PhotoPagerTest.start(1).get();

        shadowOf(activity).clickMenuItem(R.id.share);
        Uri uri = sharedStream(shadowOf(activity).getNextStartedActivity());
        // Opened at index 1, the screen shares the galleon asset, the same page PhotoPagerTest
        // finds at index 1.
        assertEquals(Uri.parse(AUTHORITY + PHOTOS + "galleon.jpg"), uri);

        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        byte[] photo = PhotoPagerTest.read(RuntimeEnvironment.getApplication().getAssets().open(PHOTOS + "galleon.jpg"));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("galleon.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
            // The reported SIZE must equal the number of bytes read straight from the asset.
            assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        assertArrayEquals(photo, PhotoPagerTest.read(resolver.openInputStream(uri)));
        assertArrayEquals(photo, PhotoPagerTest.read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));

        // The context menu's share item shares the same photo.
        ListView items = PhotoPagerTest.longPressContextMenu(activity);
        // Position 1 is Share, which follows Set as wallpaper at 0.
        items.performItemClick(null, 1, 0);
        assertEquals(uri, sharedStream(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void aMissingAssetHasNoSizeAndCannotBeOpened() {
        Uri uri = Uri.parse(AUTHORITY + PHOTOS + "missing.jpg");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            // For a missing asset the row has no SIZE column, so getColumnIndex gives -1, while
            // the display name still comes from the Uri's last segment.
            assertEquals(-1, cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
            assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
        }
        FileNotFoundException e = assertThrows(FileNotFoundException.class, () -> resolver.openInputStream(uri));
        // The message is fixed text followed by the full Uri.
        assertEquals("Unable to open file: " + uri, e.getMessage());
    }
}
