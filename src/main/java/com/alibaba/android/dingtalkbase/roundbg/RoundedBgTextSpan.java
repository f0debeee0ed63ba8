package com.alibaba.android.dingtalkbase.roundbg;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text in textColor on a rounded rectangle of bgColor (corner radius round), with
 * padding pixels on the left and right.
 */
public class RoundedBgTextSpan extends ReplacementSpan {
    private final int textColor;
    private final int bgColor;
    private final int round;
    private final int padding;

    public RoundedBgTextSpan(int textColor, int bgColor, int round, int padding) {
        this.textColor = textColor;
        this.bgColor = bgColor;
        this.round = round;
        this.padding = padding;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return Math.round(paint.measureText(text, start, end)) + 2 * padding;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        paint.setColor(bgColor);
        canvas.drawRoundRect(new RectF(x, top, x + getSize(paint, text, start, end, null), bottom), round, round, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + padding, y, paint);
        paint.setColor(color);
    }
}
