/*
 * A pager page that keeps its path, title, caption text and caption visibility in its arguments
 * Bundle, so the fragment manager can rebuild it after recreation. The view asks the ImageLoader
 * for the photo and tags the ImageView with the path, so only a matching delivery lands.
 * setCaptionVisible writes the new state into the arguments before it touches the view, which is
 * how a hidden caption survives recreation.
 */
package com.mivorio.dev337735.app672632;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, its title and its caption, which can be hidden.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String PATH = "path", TITLE = "title", CAPTION = "caption",
            CAPTION_VISIBLE = "captionVisible";

    private ImageLoader imageLoader;
    private TextView caption;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionVisible, ImageLoader imageLoader) {
        Bundle args = new Bundle();
        args.putString(PATH, path);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTION_VISIBLE, captionVisible);

        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // The loader is held in a field because it cannot go in a Bundle.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (imageLoader == null) {
            // Recreated by the fragment manager, which hands no loader
            imageLoader = ImageLoader.getInstance(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_page, container, false);
        String path = getArguments().getString(PATH);

        ImageView photo = view.findViewById(R.id.photo);
        // The tag must be set before load, because deliver drops any drawable whose path does not
        // match the tag.
        photo.setTag(path);
        ImageRequest request = new ImageRequest(photo, path);
        BitmapDrawable cached = imageLoader.load(path, request);
        // A cache hit brings no Glide callback, so the page delivers it itself; that delivery
        // clears the tag too.
        if (cached != null) {
            request.deliver(cached);
        }
        registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.photo_title)).setText(getArguments().getString(TITLE));
        caption = view.findViewById(R.id.photo_caption);
        caption.setText(getArguments().getString(CAPTION));
        // animate is false on creation, so a restored hidden caption starts hidden instead of
        // fading out.
        setCaptionVisible(getArguments().getBoolean(CAPTION_VISIBLE), false);
        return view;
    }

    /**
     * Shows or hides the caption, fading it when animate is set. Before the page has a view, the
     * state is kept for it.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        // The state is written first, even with no view yet, so that a later onCreateView and a
        // recreated fragment read the latest choice.
        getArguments().putBoolean(CAPTION_VISIBLE, visible);
        if (caption == null) {
            return;
        }
        int visibility = visible ? View.VISIBLE : View.GONE;
        // The caption fades only on a real change; setting it to its current state animates
        // nothing.
        if (animate && caption.getVisibility() != visibility) {
            Animation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            // The length is the platform's short animation time, not a fixed number of
            // milliseconds.
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            caption.startAnimation(fade);
        }
        caption.setVisibility(visibility);
    }
}
