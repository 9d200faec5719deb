/*
 * Drives Gallery212246_Content under Robolectric. start opens it on the page given as the
 * index_position extra, and page reaches a page's fragment view through the activity's adapter and
 * pager. ShareTest and WallpaperTest reuse the helpers swipe, longPressContextMenu and read. The
 * tests cover the opening page, its texts, the hidden content ad, the photo loaded through Glide
 * and a swipe, then the captions toggle and its survival across recreation.
 */
package com.mivorio.dev881393.app1017571;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {
    static ActivityController<Gallery212246_Content> start(int index) {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("index_position", index);
        // setup takes the activity through creation to resume, so the pager and its first pages
        // exist once start returns.
        return Robolectric.buildActivity(Gallery212246_Content.class, intent).setup().visible();
    }

    static View page(Gallery212246_Content activity, int position) {
        // Asks the activity's adapter for the fragment at a position and returns its view; pages
        // next to the current one have already been created by the pager.
        return ((PhotoViewerFragment) activity.adapter.instantiateItem(activity.pager, position)).getView();
    }

    static ImageView photoOnceLoaded(View page) throws InterruptedException {
        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // Glide decodes away from the main thread and posts the result, so the loop alternates
        // idling the main looper with 10 ms sleeps, up to 200 rounds (about 2 s). It returns the
        // view even if no drawable arrived.
        for (int i = 0; i < 200 && photo.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return photo;
    }

    @Test
    public void opensOnTheAskedPageWithItsPhotoTitleAndCaption() throws Exception {
        Gallery212246_Content activity = start(1).get();

        assertEquals(3, activity.pager.getAdapter().getCount());
        assertEquals(1, activity.pager.getCurrentItem());
        View page = page(activity, 1);
        assertEquals("The Galleon", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A galleon under full sail.", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        assertEquals("Gallery", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());

        // The asset photo arrives through Glide, decoded ARGB_8888 as GlideConfiguration asks.
        GlideBitmapDrawable drawable = (GlideBitmapDrawable) photoOnceLoaded(page).getDrawable();
        assertNotNull(drawable);
        // The galleon photo is 480x640; Glide scales it to the view.
        assertEquals(drawable.getBitmap().getWidth() * 4, drawable.getBitmap().getHeight() * 3);
        assertEquals(Bitmap.Config.ARGB_8888, drawable.getBitmap().getConfig());

        swipe(activity, -0.6f);
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals("The Treasure", ((TextView) page(activity, 2).findViewById(R.id.title)).getText().toString());
    }

    /** Drags the pager by the given share of its width; negative moves on to the next page. */
    static void swipe(Gallery212246_Content activity, float share) {
        PhotoViewPager pager = activity.pager;
        pager.beginFakeDrag();
        for (int i = 0; i < 10; i++) {
            // Ten equal steps: a share of -0.6 moves the pager by 6% of its width per step, 60% in
            // all.
            pager.fakeDragBy(pager.getWidth() * share / 10);
        }
        pager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ListView longPressContextMenu(Gallery212246_Content activity) {
        // The long press opens the context menu that PhotoViewerFragment registered; Robolectric
        // shows it as an AlertDialog whose list holds the items.
        page(activity, activity.pager.getCurrentItem()).findViewById(R.id.photo).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            // available() is taken as the full length, and the assert checks that one read filled
            // it, so a short read fails the test instead of truncating.
            byte[] bytes = new byte[stream.available()];
            assertEquals(bytes.length, stream.read(bytes));
            return bytes;
        }
    }

    static int captionVisibility(Gallery212246_Content activity, int position) {
        return page(activity, position).findViewById(R.id.caption).getVisibility();
    }

    @Test
    public void captionsToggleOnLivePagesFollowScrollingAndSurviveRecreation() throws Exception {
        ActivityController<Gallery212246_Content> controller = start(0);
        Gallery212246_Content activity = controller.get();

        shadowOf(activity).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, captionVisibility(activity, 0));
        assertEquals(View.GONE, captionVisibility(activity, 1));
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, captionVisibility(activity, 0));
        assertEquals(View.VISIBLE, captionVisibility(activity, 1));

        // Scrolling applies the screen's state to the page coming in.
        shadowOf(activity).clickMenuItem(R.id.captions);
        ((PhotoViewerFragment) activity.adapter.instantiateItem(activity.pager, 1)).setCaptionVisible(true, true);
        // Forcing page 1 visible while the screen's state is hidden sets up a mismatch, so the
        // assert below passes only if the page change re-applies that state.
        swipe(activity, -0.2f);
        assertEquals(View.GONE, captionVisibility(activity, 1));

        // recreate destroys and rebuilds the activity. The pages come back from saved state
        // without the injected loader, so the photo check below goes through the loader that
        // onCreateView creates.
        activity = controller.recreate().get();
        assertEquals(View.GONE, captionVisibility(activity, 0));
        assertEquals(View.GONE, captionVisibility(activity, 1));
        assertNotNull(photoOnceLoaded(page(activity, 0)).getDrawable());
    }
}
