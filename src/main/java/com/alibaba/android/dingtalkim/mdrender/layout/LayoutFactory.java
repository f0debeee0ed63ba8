package com.alibaba.android.dingtalkim.mdrender.layout;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/** Sizes and the placeholder shared by the markdown layouts. */
public final class LayoutFactory {

    /** A GIF no larger than this (in pixels) plays at its own size; a larger one shows as a still. */
    public static final int gifMaxWidth = 400;
    public static final int gifMaxHeight = 400;

    /** The light grey background an image shows until it has loaded. */
    public static final Drawable IMAGE_PLACEHOLDER = new ColorDrawable(0xFFEEEFF0);

    private LayoutFactory() {
    }
}
