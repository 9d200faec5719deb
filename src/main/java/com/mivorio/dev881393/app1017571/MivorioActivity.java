/*
 * Runs a fixed onCreate sequence that subclasses steer through overridable flags: theme overrides
 * before super.onCreate, then their setContentView hook, then toolbar setup, then a delayed
 * callback. The Handler and Runnable belong to each instance, and onDestroy removes the pending
 * callback. The Up button finishes the activity.
 */
package com.mivorio.dev881393.app1017571;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the detail theme overrides, sets the content through the
 * setContentView() hook, sets up the toolbar and loads ads again a while after creation.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    private static final long DELAYED_AD_LOAD_MILLIS = 3000;

    private final Handler handler = new Handler();
    private final Runnable delayedAdLoad = new Runnable() {
        public void run() {
            onDelayedAdLoad();
        }
    };

    /**
     * Tells whether any screen that this one returns to is part of the app.
     */
    public static class ParentNavigation {
        /**
         * Returns true at the first listed class that Class.forName can load. The default empty
         * array, or a list whose names all fail to load, gives false.
         */
        public boolean isReachable(MivorioActivity activity, String style) {
            for (String className : activity.getParentClassNamesArray()) {
                try {
                    Class.forName(className);
                    return true;
                } catch (ClassNotFoundException e) {
                    // Not in this build; try the next one.
                }
            }
            return false;
        }
    }

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    public String[] getParentClassNamesArray() {
        return new String[0];
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isParentReachable() {
        return false;
    }

    protected boolean isToolbarEnabled() {
        return false;
    }

    protected abstract void setContentView();

    protected void onCreate(Bundle savedInstanceState) {
        // The style must be applied before super.onCreate so that the window and every view
        // inflated afterwards pick it up.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        if (isToolbarEnabled()) {
            // Needs the content layout to hold a view with id toolbar, which is why this runs
            // after setContentView().
            setSupportActionBar(findViewById(R.id.toolbar));
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                // The Up arrow shows only when the subclass reports a reachable parent; a tap on
                // it reaches onOptionsItemSelected.
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
            }
        }
        this.handler.postDelayed(this.delayedAdLoad, DELAYED_AD_LOAD_MILLIS);
    }

    protected void setToolbarTitle(int resId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(resId);
        }
    }

    public void onDelayedAdLoad() {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onDestroy() {
        // Removing the callback first keeps onDelayedAdLoad from running on a destroyed screen
        // that closed within the three-second delay.
        this.handler.removeCallbacks(this.delayedAdLoad);
        super.onDestroy();
    }
}
