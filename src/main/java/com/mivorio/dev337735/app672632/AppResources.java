/*
 * Re-exports the generated AspectRatioImageView attribute array; code that reads it by index
 * relies on the order noted below.
 */
package com.mivorio.dev337735.app672632;

/**
 * The app's styleable attribute sets, in the order their users index them.
 */
public final class AppResources {
    private AppResources() {}

    public static final class Styleable {
        /** 0: aspectFollow, 1: heightRatio, 2: ratioAncestor, 3: widthRatio. */
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

        private Styleable() {}
    }
}
