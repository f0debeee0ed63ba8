package com.alibaba.android.dingtalkim.chat.screenshot.pixelreplacement;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** Covers its rect (an avatar) with the drawable that DrawableParams gives, else a grey block. */
public class DrawableReplacement extends MosaicReplacement {

    public static class DrawableParams {
        public final Drawable drawable;

        public DrawableParams(Drawable drawable) {
            this.drawable = drawable;
        }
    }

    public DrawableReplacement(Rect rect) {
        super(rect);
    }

    @Override
    public void draw(Canvas canvas) {
        if (params instanceof DrawableParams && ((DrawableParams) params).drawable != null) {
            Drawable drawable = ((DrawableParams) params).drawable;
            drawable.setBounds(rect);
            drawable.draw(canvas);
        } else {
            super.draw(canvas);
        }
    }
}
