/*
 * Draws the covered text over a rounded rectangle filled with bgColor and draws the glyphs in
 * textColor. getSize and draw compute the same width, so the rectangle fills exactly the space the
 * layout reserved.
 */
package com.alibaba.lightapp.runtime.dinamicx;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.alibaba.android.dingtalkbase.tools.AndTools;

public class RoundBackGroundColorSpan extends ReplacementSpan {

    /** 背景色 */
    private int bgColor;

    private int textColor;

    public RoundBackGroundColorSpan(int bgColor, int textColor) {
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The width is the measured text plus AndTools.dp2px(null, 8.0F), and fm is left
        // unchanged. For example, text measuring 100 with a padding of 16 takes 116.
        return (int) paint.measureText(text, start, end) + AndTools.dp2px(null, 8.0F);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        paint.setColor(bgColor);
        canvas.drawRoundRect(new RectF(x, top, (int) paint.measureText(text, start, end) + AndTools.dp2px(null, 8.0F) + x, bottom)
            , AndTools.dp2px(null, 4.0F), AndTools.dp2px(null, 4.0F), paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + AndTools.dp2px(null, 4.0F), y, paint);
        // The original color is put back because the paint is shared with the rest of the line.
        paint.setColor(color);
    }
}
