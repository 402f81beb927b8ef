/*
 * Builds one photo page from its arguments: the asset path, title, caption and whether captions
 * show. The photo comes from AdManager, either from its cache at once or later through
 * ThumbnailUpdater, which the image view's tag ties to this path. The caption choice lives in the
 * arguments, so setCaptionsVisible works before, during and after the view exists.
 */
package com.mivorio.dev680484.app770031;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * Argument keys; every page value travels in the arguments Bundle, which survives recreation.
     */
    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

    private AdManager adManager;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, AdManager adManager) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.adManager = adManager;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        String assetPath = args.getString(ARG_ASSET_PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // The tag is set before the request, so an update that arrives for this path finds it
        // waiting. A cache hit sets the image now and clears the tag, so no later update for this
        // path applies.
        photo.setTag(assetPath);
        // A page restored by the fragment manager was not given the loader, so it looks it up.
        if (adManager == null) {
            adManager = AdManager.getInstance(getActivity());
        }
        BitmapDrawable loaded = adManager.loadDrawable(assetPath, new ThumbnailUpdater(photo, assetPath));
        if (loaded != null) {
            photo.setImageDrawable(loaded);
            photo.setTag(null);
        }
        // The activity's context menu offers wallpaper and share for the photo.
        getActivity().registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // Immediate, so a new page shows the kept state with no fade.
        setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), true);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that setCaptionsVisible, called while there is no view, only records the
        // choice.
        captionPanel = null;
    }

    /**
     * Shows or hides the title and caption: at once when immediate, else with a fade. The choice
     * is kept in the arguments, so a page built or restored later starts with it.
     */
    public void setCaptionsVisible(boolean visible, boolean immediate) {
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        if (captionPanel != null) {
            float alpha = visible ? 1f : 0f;
            if (immediate) {
                // Cancels a running fade first, so it cannot carry on past the alpha set here.
                captionPanel.animate().cancel();
                captionPanel.setAlpha(alpha);
            } else {
                // Fades from the current alpha to 1 or 0 over the animator's default duration.
                captionPanel.animate().alpha(alpha);
            }
        }
    }
}
