package com.alibaba.android.dingtalkbase.utils.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.ReplacementSpan;

/** Puts room of padding.left and padding.right pixels, filled with color, around its text. */
public class TextPaddingSpan extends ReplacementSpan {
    private final Rect padding;
    private final int color;

    public TextPaddingSpan(Rect padding, int color) {
        this.padding = padding;
        this.color = color;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return Math.round(paint.measureText(text, start, end)) + padding.left + padding.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int textColor = paint.getColor();
        float textWidth = paint.measureText(text, start, end);
        paint.setColor(color);
        canvas.drawRect(x, top, x + padding.left, bottom, paint);
        canvas.drawRect(x + padding.left + textWidth, top, x + padding.left + textWidth + padding.right, bottom, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + padding.left, y, paint);
    }
}
