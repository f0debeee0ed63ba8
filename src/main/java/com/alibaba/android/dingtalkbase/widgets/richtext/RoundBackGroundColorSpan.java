/*
 * Draws its text on a rounded background box in its own text color. getSize and draw both use the
 * text width plus 8dp, so the space reserved and the box painted match. The text starts 4dp in
 * from the left edge, leaving 4dp on each side.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.alibaba.android.dingtalkbase.tools.AndTools;

public class RoundBackGroundColorSpan extends ReplacementSpan {

    private int backgroundColor;
    private int textColor;

    /**
     * @param backgroundColor 背景颜色
     * @param textColor       文本颜色
     */
    public RoundBackGroundColorSpan(int backgroundColor, int textColor) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        // Reported width is the text width plus 8dp.
        return (int) paint.measureText(text, start, end) + AndTools.dp2px(null, 8.0F);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        //记下初始画笔的颜色，设置要改变的背景颜色
        int oldColor = paint.getColor();
        paint.setColor(backgroundColor);
        // The box spans the line from top to bottom; e.g. if dp2px maps 1dp to 2px, a 100px-wide
        // text gives a 116px box starting at x with an 8px corner radius.
        RectF rect = new RectF(x, top
                , (int) paint.measureText(text, start, end) + AndTools.dp2px(null, 8.0F) + x
                , bottom);
        canvas.drawRoundRect(rect, AndTools.dp2px(null, 4.0F), AndTools.dp2px(null, 4.0F), paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + AndTools.dp2px(null, 4.0F), y, paint);
        // The original color is restored because the same Paint goes on to draw the rest of the
        // text.
        paint.setColor(oldColor);
    }
}
