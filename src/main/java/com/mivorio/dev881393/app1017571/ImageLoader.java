/*
 * Wraps one Glide RequestManager, bound to the Context passed to create, and loads asset-relative
 * paths through it into image views.
 */
package com.mivorio.dev881393.app1017571;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Loads the app's asset photos into image views through Glide.
 */
public class ImageLoader {
    private final RequestManager requestManager;

    private ImageLoader(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public static ImageLoader create(Context context) {
        return new ImageLoader(Glide.with(context));
    }

    /**
     * Loads the asset at the given path, relative to the assets folder.
     */
    public void loadAsset(String assetPath, ImageView imageView) {
        // The android_asset file URL makes Glide read from the APK's assets. The load runs
        // asynchronously and sets the drawable once decoded, which is why PhotoPagerTest polls for
        // it.
        this.requestManager.load("file:///android_asset/" + assetPath).into(imageView);
    }
}
