package com.alibaba.android.dingtalkim.chat.screenshot.pixelreplacement;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Rect;

/** Covers a line of text (a sender name) with a bar in the colour that TextParams gives. */
public class TextMosaicReplacement extends MosaicReplacement {

    public static class TextParams {
        public final int color;

        public TextParams(int color) {
            this.color = color;
        }
    }

    public TextMosaicReplacement(Rect rect) {
        super(rect);
    }

    @Override
    public void draw(Canvas canvas) {
        if (params instanceof TextParams) {
            paint.setColor(((TextParams) params).color);
        }
        // The bar is half the text's height, centred, with fully rounded ends.
        float half = rect.height() / 4f;
        RectF bar = new RectF(rect.left, rect.exactCenterY() - half, rect.right, rect.exactCenterY() + half);
        canvas.drawRoundRect(bar, half, half, paint);
    }
}
