/*
 * Inline image of a fixed width and height, shown as an invisible placeholder of that size until a
 * bitmap is supplied. getDrawable picks the bitmap drawable or the placeholder. getSize reserves
 * line space from that drawable's bounds, and draw places it by the span's vertical alignment plus
 * an x/y offset. Changing width or height re-bounds the bitmap and drops the placeholder, so the
 * placeholder is rebuilt at the new size.
 */
package com.taobao.android.dinamicx.view.richtext.span;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

public class CloneableResizedImageSpan extends DynamicDrawableSpan implements PublicCloneable {
    private int width;
    private int height;
    private Drawable bitmapDrawable;
    private Drawable emptyDrawable;
    private int offsetX = 0;
    private int offsetY = 0;

    public CloneableResizedImageSpan(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Raises the line's ascent to the drawable's height with zero descent and returns its width as
     * the advance; a 40x20 image gives ascent -20, descent 0 and width 40.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            fm.ascent = -rect.bottom;
            fm.descent = 0;

            fm.top = fm.ascent;
            fm.bottom = 0;
        }

        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // By default the image's bottom sits on the line bottom; baseline alignment then lifts it
        // by the font descent.
        int transY = bottom - drawable.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= paint.getFontMetricsInt().descent;
        } else if (mVerticalAlignment == ALIGN_CENTER) {
            // The centered case replaces the earlier value; with top 0, bottom 60 and a 20-high
            // image, transY is 30 - 10 = 20.
            transY = (bottom - top) / 2 - drawable.getBounds().height() / 2;
        }
        canvas.translate(x + offsetX, transY + offsetY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        if (bitmapDrawable == null) {
            return getPlaceholder();
        }
        // Once a bitmap exists the placeholder is no longer needed.
        emptyDrawable = null;
        return bitmapDrawable;
    }

    public void setBitmap(Bitmap bitmap) {
        // Scales to the span size without filtering, so the bitmap matches the bounds set below.
        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        bitmapDrawable = new BitmapDrawable(bitmap);
        bitmapDrawable.setBounds(0, 0, width, height);
    }

    private Drawable getPlaceholder() {
        if (emptyDrawable == null) {
            emptyDrawable = new EmptyDrawable(width, height);
        }
        return emptyDrawable;
    }

    @Override
    public Object clone() {
        CloneableResizedImageSpan clone = new CloneableResizedImageSpan(width, height);
        // The drawables are shared by reference, not copied.
        clone.emptyDrawable = emptyDrawable;
        clone.bitmapDrawable = bitmapDrawable;
        clone.offsetX = offsetX;
        clone.offsetY = offsetY;
        return clone;
    }

    /**
     * Draws nothing but carries bounds, so getSize still reserves the full width and height.
     */
    static class EmptyDrawable extends Drawable {

        public EmptyDrawable(int w, int h) {
            setBounds(0, 0, w, h);
        }

        @Override
        public void draw(Canvas canvas) {

        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            return PixelFormat.UNKNOWN;
        }
    }

    /** A new width drops the placeholder and resizes the bitmap's bounds. */
    public void setWidth(int width) {
        this.width = width;
        resize();
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
        resize();
    }

    /**
     * Only the bounds change and the bitmap's pixels are not rescaled; getPlaceholder recreates
     * the placeholder lazily at the new size.
     */
    private void resize() {
        emptyDrawable = null;
        if (bitmapDrawable != null) {
            bitmapDrawable.setBounds(0, 0, width, height);
        }
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }
}
