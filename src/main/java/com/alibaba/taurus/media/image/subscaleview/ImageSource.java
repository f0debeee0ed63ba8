package com.alibaba.taurus.media.image.subscaleview;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * The image that a SubsamplingScaleImageView shows: a file or content Uri, a resource, or a
 * bitmap. Hands on to the subsampling-scale-image-view library's ImageSource.
 */
public final class ImageSource {

    final com.davemorrissey.labs.subscaleview.ImageSource source;

    private ImageSource(com.davemorrissey.labs.subscaleview.ImageSource source) {
        this.source = source;
    }

    public static ImageSource uri(Uri uri) {
        return new ImageSource(com.davemorrissey.labs.subscaleview.ImageSource.uri(uri));
    }

    /** The same as uri(Uri). */
    public static ImageSource a(Uri uri) {
        return uri(uri);
    }

    /** A drawable resource. */
    public static ImageSource a(int resId) {
        return new ImageSource(com.davemorrissey.labs.subscaleview.ImageSource.resource(resId));
    }

    /** A bitmap that the caller keeps; the view does not recycle it. */
    public static ImageSource a(Bitmap bitmap) {
        return new ImageSource(com.davemorrissey.labs.subscaleview.ImageSource.cachedBitmap(bitmap));
    }
}
