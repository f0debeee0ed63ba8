package com.alibaba.android.dingtalkim.imtools.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One falling bitmap of FallingView. Its seed (0..999) sets how long it waits, where across the
 * view it falls and how fast; it then falls from just above the top edge at a steady speed until
 * it has left the bottom. Without a bitmap it draws nothing and counts as finished.
 */
class BitmapRender {

    /** The time a piece of middle speed takes to cross the view. */
    private static final float FALL_DURATION_MS = 2000f;
    private static final int SEED_RANGE = 1000;

    private int width;
    private int height;
    private Paint paint;
    private Bitmap bitmap;
    private int seed;
    private float left;
    private float speed;
    private boolean rendering;

    static BitmapRender create(int width, int height, Paint paint, Bitmap bitmap, int seed) {
        BitmapRender render = new BitmapRender();
        render.init(width, height, paint, bitmap, seed);
        return render;
    }

    void init(int width, int height, Paint paint, Bitmap bitmap, int seed) {
        this.width = width;
        this.height = height;
        this.paint = paint;
        this.seed = Math.abs(seed) % SEED_RANGE;
        setBitmap(bitmap);
    }

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        int bitmapWidth = bitmap == null ? 0 : bitmap.getWidth();
        int bitmapHeight = bitmap == null ? 0 : bitmap.getHeight();
        // Spread the pieces across the view by a second hash of the seed, so position and delay
        // do not rise together.
        left = ((seed * 7919L) % SEED_RANGE) / (float) SEED_RANGE * Math.max(0, width - bitmapWidth);
        // Between 0.75 and 1.25 of the middle duration.
        float duration = FALL_DURATION_MS * (0.75f + (seed % 500) / 1000f);
        speed = (height + bitmapHeight) / duration;
    }

    /** Back to the start of the fall; the next draw begins the wait again. */
    void reset() {
        rendering = false;
    }

    private float top(long time) {
        int bitmapHeight = bitmap == null ? 0 : bitmap.getHeight();
        return -bitmapHeight + (time - seed) * speed;
    }

    void draw(Canvas canvas, long time) {
        rendering = false;
        if (bitmap == null || bitmap.isRecycled() || time < seed) {
            return;
        }
        float top = top(time);
        if (top > height) {
            return;
        }
        canvas.drawBitmap(bitmap, left, top, paint);
        rendering = true;
    }

    /** True once the piece has fallen below viewHeight, or at once when it has no bitmap. */
    boolean isFinished(int viewHeight, long time) {
        return bitmap == null || bitmap.isRecycled() || (time >= seed && top(time) > viewHeight);
    }

    /** True when the last draw put the bitmap on the canvas. */
    boolean isRendering() {
        return rendering;
    }
}
