package com.alibaba.android.dingtalkim.chat.screenshot.pixelreplacement;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/** Covers its rect with one solid grey block with the bubble's rounded corners. */
public class MosaicReplacement extends BaseBitmapReplacement {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MosaicReplacement(Rect rect) {
        super(rect);
        paint.setColor(Color.LTGRAY);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(new RectF(rect), bubbleCorner, bubbleCorner, paint);
    }
}
