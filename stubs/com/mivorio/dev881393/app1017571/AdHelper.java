/*
 * Only hides a non-null container; a null container is ignored, and so are the activity and slot.
 */
package com.mivorio.dev881393.app1017571;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.mivorio.dev881393.app1017571.ads.AdSlot;

/**
 * Stand-in for the ad network, which is not part of this build: it shows no ad and collapses the
 * ad container.
 */
public final class AdHelper {
    private AdHelper() {
    }

    public static void loadAd(Activity activity, LinearLayout container, AdSlot slot) {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }
}
