/*
 * Reads two layout values from resources, so they can differ by configuration qualifier;
 * GridWidgetsTest's sw600dp cases rely on that.
 */
package com.mivorio.dev881393.app1017571;

import android.content.Context;

/**
 * Layout settings read from the app's resources.
 */
public final class LayoutUtils {
    private LayoutUtils() {
    }

    public static boolean usesAdaptiveColumns(Context context) {
        return context.getResources().getBoolean(R.bool.uses_adaptive_columns);
    }

    /**
     * The layout width, in px, that the grids' column counts are made for.
     */
    public static int getLayoutWidth(Context context) {
        // A raw pixel integer taken as stored; no density scaling is applied here.
        return context.getResources().getInteger(R.integer.reference_layout_width);
    }
}
