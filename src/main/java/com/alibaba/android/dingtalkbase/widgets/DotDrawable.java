package com.alibaba.android.dingtalkbase.widgets;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** A drawable with a red dot over its top-right corner; the drawable it wraps stays reachable. */
public class DotDrawable extends Drawable {

    private final Drawable innerDrawable;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public DotDrawable(Drawable innerDrawable, float radius) {
        this.innerDrawable = innerDrawable;
        this.radius = radius;
        dotPaint.setColor(Color.RED);
    }

    public Drawable getInnerDrawable() {
        return innerDrawable;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        innerDrawable.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return innerDrawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return innerDrawable.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        innerDrawable.draw(canvas);
        Rect bounds = getBounds();
        canvas.drawCircle(bounds.right - radius, bounds.top + radius, radius, dotPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        innerDrawable.setAlpha(alpha);
        dotPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        innerDrawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
