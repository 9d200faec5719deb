/*
 * Adds to ViewPager a package-visible activeItem slot and showPage, a position-based alias for
 * setCurrentItem that the photo screen uses to drive paging.
 */
package com.mivorio.dev881393.app1017571;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of the photo screen.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * A page item held for the current page; the screen clears it when another page is selected.
     */
    Object activeItem;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With smooth false the page changes at once, without a scroll animation.
     */
    public void showPage(int position, boolean smooth) {
        setCurrentItem(position, smooth);
    }
}
