/*
 * Lays out ColumnGridLayoutManager in a DetachingRecyclerView of twelve bare items, inside an 1800
 * px wide frame. Under sw600dp the column count is recomputed from the reference layout width once
 * the grid has a width: after the first layout pass, or at once for a grid already laid out.
 * Without that qualifier the count stays as set. The last test checks that AudioItem parcels to no
 * bytes yet reads back as a new object.
 */
package com.mivorio.dev881393.app1017571;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GridWidgetsTest {
    private static class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        /**
         * Items are empty Views; only their count matters for layout.
         */
        public int getItemCount() {
            return 12;
        }
    }

    /**
     * JUnit creates a new test instance for each test, so every test gets its own activity and
     * window.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** A grid 1800 px wide with three columns set, as the README shows it. */
    private DetachingRecyclerView grid(ColumnGridLayoutManager layoutManager) {
        DetachingRecyclerView grid = new DetachingRecyclerView(this.activity);
        grid.setLayoutManager(layoutManager);
        grid.setAdapter(new Adapter());
        // Fixed 1800x1000 params give the grid a known width for the column arithmetic.
        this.activity.setContentView(grid, new FrameLayout.LayoutParams(1800, 1000));
        return grid;
    }

    private static void layOut() {
        // Running the main looper's queued work performs the pending layout pass.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void aGridNotLaidOutYetRaisesItsColumnsAfterTheFirstLayout() {
        ColumnGridLayoutManager layoutManager = new ColumnGridLayoutManager(this.activity, 3);
        DetachingRecyclerView grid = grid(layoutManager);
        // Before any layout the grid has no width, so the count given to the constructor still
        // stands.
        assertEquals(3, layoutManager.getSpanCount());
        layOut();
        // 1200 px in three columns are 400 px each: 1800 px come closest in five.
        assertEquals(5, layoutManager.getSpanCount());
        // Attached again, it counts from the three columns set, not from the five it computed.
        this.activity.setContentView(new View(this.activity));
        this.activity.setContentView(grid);
        assertEquals(5, layoutManager.getSpanCount());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void aLaidOutGridRaisesItsColumnsAtOnce() {
        DetachingRecyclerView grid = grid(new ColumnGridLayoutManager(this.activity, 3));
        layOut();
        ColumnGridLayoutManager layoutManager = new ColumnGridLayoutManager(this.activity, 2);
        // The grid keeps its 1800 px width from the earlier layout, so the new manager can compute
        // its count at once.
        grid.setLayoutManager(layoutManager);
        // 600 px columns: three of 1800 px fit them exactly.
        assertEquals(3, layoutManager.getSpanCount());
    }

    @Test
    public void withoutAdaptiveColumnsTheCountStays() {
        ColumnGridLayoutManager layoutManager = new ColumnGridLayoutManager(this.activity, 3);
        grid(layoutManager);
        layOut();
        assertEquals(3, layoutManager.getSpanCount());
    }

    @Test
    public void aDetachedGridHoldsNoAdapter() {
        DetachingRecyclerView grid = grid(new ColumnGridLayoutManager(this.activity, 3));
        layOut();
        assertNotNull(grid.getAdapter());
        this.activity.setContentView(new View(this.activity));
        // Replacing the content view detaches the grid, and the grid then holds no adapter.
        assertNull(grid.getAdapter());
    }

    @Test
    public void anAudioItemUnparcelsAsANewItem() {
        Parcel parcel = Parcel.obtain();
        // A freshly obtained parcel is empty, so this first item is read from no data.
        AudioItem item = AudioItem.CREATOR.createFromParcel(parcel);
        item.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        AudioItem read = AudioItem.CREATOR.createFromParcel(parcel);
        assertNotNull(read);
        assertNotSame(item, read);
        // Writing added no bytes, so AudioItem's parcel form is empty, and the second read still
        // returns a distinct object.
        assertEquals(0, parcel.dataSize());
        parcel.recycle();
    }
}
