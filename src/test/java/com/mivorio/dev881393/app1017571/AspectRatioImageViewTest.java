/*
 * Measures AspectRatioImageView with a 200x100 drawable, an intrinsic 2:1 shape, under an exact
 * width and an at-most height. Each test sets aspectRatioFlags and widthRatio through view() and
 * checks the measured size. The cases cover the width-only rule, fitting inside both bounds, a cap
 * from an ancestor found through parentId, and drawables with no intrinsic size.
 */
package com.mivorio.dev881393.app1017571;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioImageViewTest {
    private static AspectRatioImageView view(String flags, String widthRatio, int parentId) {
        Robolectric.AttributeSetBuilder attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectRatioFlags, flags)
                .addAttribute(R.attr.widthRatio, widthRatio);
        if (parentId != 0) {
            // The attribute always names photo_page; parentId only decides whether it is set, so
            // callers pass R.id.photo_page or 0.
            attrs.addAttribute(R.attr.parentId, "@id/photo_page");
        }
        AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication(), attrs.build());
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(200);
        drawable.setIntrinsicHeight(100);
        view.setImageDrawable(drawable);
        return view;
    }

    private static void measure(AspectRatioImageView view, int width, int height) {
        // Width is EXACTLY and height AT_MOST, so the view may pick any height up to the given
        // one.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
    }

    @Test
    public void widthFlagDerivesTheHeightFromTheWidth() {
        AspectRatioImageView view = view("width", "1.0", 0);
        measure(view, 300, 1000);
        assertEquals(300, view.getMeasuredWidth());
        // A width of 300 px at 2:1 gives a height of 150 px, well under the 1000 px allowed.
        assertEquals(150, view.getMeasuredHeight());
    }

    @Test
    public void bothFlagsFitTheDrawableInsideTheBox() {
        AspectRatioImageView view = view("width|height", "1.0", 0);
        measure(view, 400, 400);
        assertEquals(400, view.getMeasuredWidth());
        // Inside a 400x400 box the 2:1 drawable is bound by width: 400 wide and 200 high.
        assertEquals(200, view.getMeasuredHeight());
    }

    @Test
    public void theAncestorWithTheGivenIdCapsTheSpace() {
        FrameLayout ancestor = new FrameLayout(RuntimeEnvironment.getApplication());
        ancestor.setId(R.id.photo_page);
        ancestor.setLayoutParams(new ViewGroup.LayoutParams(1000, 1000));
        AspectRatioImageView view = view("width|height", "0.5", R.id.photo_page);
        ancestor.addView(view);
        measure(view, 800, 800);
        // The 1000 px ancestor times the widthRatio of 0.5 caps the width at 500 although 800 was
        // offered; 2:1 then gives a height of 250.
        assertEquals(500, view.getMeasuredWidth());
        assertEquals(250, view.getMeasuredHeight());
    }

    @Test
    public void withoutThatAncestorInItsWindowTheSpaceStays() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        AspectRatioImageView view = view("width|height", "0.5", R.id.photo_page);
        activity.setContentView(view);
        measure(view, 400, 400);
        // No view with id photo_page exists in this window, so no cap applies and the full 400 px
        // stays.
        assertEquals(400, view.getMeasuredWidth());
    }

    @Test
    public void aDrawableWithoutIntrinsicSizeFallsBackToDefaultMeasuring() {
        AspectRatioImageView view = view("width|height", "1.0", 0);
        view.setImageDrawable(new ColorDrawable(0xff000000));
        measure(view, 300, 1000);
        // ImageView's own measuring gives a drawable without size one pixel.
        assertEquals(300, view.getMeasuredWidth());
        assertEquals(1, view.getMeasuredHeight());
    }
}
