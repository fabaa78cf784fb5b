/*
 * Pairs an image view with the asset path it was asked for, so a load that finishes late can tell
 * whether the view has since been given another path.
 */
package com.mivorio.dev337735.app672632;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * An image view waiting for an asset. A finished load reaches the view only while the view's tag
 * still names that asset; the tag is then cleared.
 */
public class ImageRequest {
    private final ImageView imageView;
    private final String assetPath;

    public ImageRequest(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    void deliver(BitmapDrawable drawable) {
        // A view whose tag now names another asset, or is null after an earlier delivery, is left
        // alone.
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
