/*
 * A Drawable that fills its bounds with a repeated, rotated text label to form a watermark. draw()
 * rotates the canvas about the center and then steps through a grid of rows and columns. The grid
 * reaches beyond the bounds so the rotated text still covers the corners. Each label is drawn
 * twice: a filled pass in the given color and a thin gray outline pass.
 */
package com.example.sw_sdk.ui.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class MeetingWaterMarkBg extends Drawable {

    private Paint paint = new Paint();
    private Paint stkPaint = new Paint();
    private Context context;
    private String label;
    private int degress;
    private int fontSize;
    private int color;

    /**
     * The color argument is a color resource id, not an ARGB value, because draw() resolves it
     * through getResources().getColor.
     */
    public MeetingWaterMarkBg(Context ctx, String labText, int degress, int fontSize, int color) {
        this.label = labText;
        this.context = ctx;
        this.degress = degress;
        this.fontSize = fontSize;
        this.color = color;
    }

    @Override
    public void draw(Canvas canvas) {
        MTLogUtil.e("MeetingWaterMarkBg-draw");
        // Width and height are taken from the right and bottom edges of the bounds, which assumes
        // the bounds start at the origin.
        int width = this.getBounds().right;
        int height = this.getBounds().bottom;
        canvas.drawColor(Color.parseColor("#00FFFFFF"));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(context.getResources().getColor(color));

        stkPaint.setStyle(Paint.Style.STROKE);
        stkPaint.setStrokeWidth(0.5f);
        stkPaint.setColor(Color.parseColor("#A1A1A1"));
        stkPaint.setAntiAlias(true);
        // Both paints use the same text size, so the outline lines up exactly over the filled
        // text.
        stkPaint.setTextSize(sp2px(context, fontSize));

        paint.setAntiAlias(true);
        paint.setTextSize(sp2px(context, fontSize));

        int countW = 0;
        canvas.save();
        // Rotating about the center and restoring afterwards keeps the rotation from affecting
        // anything drawn on this canvas later.
        canvas.rotate(degress, width / 2, height / 2);

        float textLen = paint.measureText(label);
        // The row step is height/2 - height/5, and at least 1. For height 1000, rows fall at 200,
        // 500, 800 and so on up to 2000.
        for (int k = height / 5; k <= height * 2; k += Math.max(1, height / 2 - height / 5)) {
            // The column step is width/3 plus the text length. For width 900 and textLen 100,
            // labels start at x = -100, 300, 700, 1100 and 1500, and the loop stops before 1800.
            for (float i = -textLen; i < width * 2; i += width / 3 + textLen) {
                //i越小往左移
                canvas.drawText(label, i, k + countW, paint);
                canvas.drawText(label, i, k + countW, stkPaint);
            }
        }
        canvas.restore();
    }

    /**
     * sp转px
     */
    public static int sp2px(Context context, float spValue) {
        // Rounds to the nearest pixel; for example 14 sp at a scaledDensity of 3 gives 42.5, which
        // becomes 42.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
