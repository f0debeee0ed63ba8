package com.alibaba.android.dingtalkim.chat.screenshot.pixelreplacement;

import android.graphics.Rect;

/** Makes the replacement of a type for a rect: 2 block, 3 drawable, 4 text bar. */
public class BitmapReplacementFactory {

    public static final int TYPE_MOSAIC = 2;
    public static final int TYPE_DRAWABLE = 3;
    public static final int TYPE_TEXT = 4;

    /** Null for an empty rect (a view that isn't shown) or an unknown type. */
    public static BaseBitmapReplacement create(int type, Rect rect) {
        if (rect == null || rect.isEmpty()) {
            return null;
        }
        switch (type) {
            case TYPE_MOSAIC:
                return new MosaicReplacement(rect);
            case TYPE_DRAWABLE:
                return new DrawableReplacement(rect);
            case TYPE_TEXT:
                return new TextMosaicReplacement(rect);
            default:
                return null;
        }
    }
}
