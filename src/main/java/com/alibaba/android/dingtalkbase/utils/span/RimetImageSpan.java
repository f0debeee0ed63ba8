package com.alibaba.android.dingtalkbase.utils.span;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/** An image (an emotion, an icon) standing on the text's baseline. */
public class RimetImageSpan extends ImageSpan {

    public RimetImageSpan(Drawable drawable) {
        super(drawable, ALIGN_BASELINE);
    }
}
