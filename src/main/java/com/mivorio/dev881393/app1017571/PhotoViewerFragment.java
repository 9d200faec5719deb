/*
 * Builds one photo page from its arguments Bundle. newInstance stores the path, texts and caption
 * state there, onCreateView reads them back, and setCaptionVisible writes the state there too, so
 * the Bundle holds the page's state across recreation. captionView exists only between
 * onCreateView and onDestroyView.
 */
package com.mivorio.dev881393.app1017571;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo screen: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "captionVisible";

    private ImageLoader imageLoader;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionVisible, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        // Kept only in a field, because ImageLoader is neither Parcelable nor Serializable, so the
        // system loses it when it recreates the fragment.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        ImageView photoView = view.findViewById(R.id.photo);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        this.captionView = view.findViewById(R.id.caption);
        this.captionView.setText(args.getString(ARG_CAPTION));
        // Force is needed because the stored state equals the value just read; without it the
        // early return would skip styling the new view.
        setCaptionVisible(args.getBoolean(ARG_CAPTION_VISIBLE, true), true);
        // A page recreated from saved state comes without the screen's loader.
        if (this.imageLoader == null) {
            this.imageLoader = ImageLoader.create(getActivity());
        }
        this.imageLoader.loadAsset(args.getString(ARG_PATH), photoView);
        // Lets a long press on the photo open the activity's context menu, which ShareTest and
        // WallpaperTest reach this way.
        getActivity().registerForContextMenu(photoView);
        return view;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view reference makes setCaptionVisible update only the Bundle while no view
        // exists.
        this.captionView = null;
    }

    /**
     * Shows or hides the caption; the state is kept in the arguments, so a page recreated from
     * saved state keeps it. Without force, a state already applied is left alone.
     */
    public void setCaptionVisible(boolean visible, boolean force) {
        // A missing key counts as visible, matching onCreateView. With false stored, (false,
        // false) returns at once, while (true, false) stores true and shows the caption.
        if (visible == getArguments().getBoolean(ARG_CAPTION_VISIBLE, true) && !force) {
            return;
        }
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
        if (this.captionView != null) {
            this.captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
