package com.mivorio.dev680484.app770031;

/**
 * Attribute arrays of the app's own views, from res/values/attrs.xml.
 */
final class ViewAttributes {
    static final class AspectRatioStyleable {
        /** 0 fit flags, 1 heightRatio, 2 parentViewId, 3 widthRatio. */
        static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
    }
}
