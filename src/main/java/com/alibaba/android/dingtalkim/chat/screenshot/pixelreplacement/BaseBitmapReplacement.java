package com.alibaba.android.dingtalkim.chat.screenshot.pixelreplacement;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * One block of a safe screenshot: the part of a chat row inside rect is painted over so that
 * what it showed can't be read.
 */
public abstract class BaseBitmapReplacement {

    protected final Rect rect;
    protected Object params;
    protected int bubbleCorner;

    protected BaseBitmapReplacement(Rect rect) {
        this.rect = rect;
    }

    /** Type-specific params (see each subclass); null keeps the defaults. */
    public void setParams(Object params) {
        this.params = params;
    }

    /** Corner radius in pixels of the covering block. */
    public void setBubbleCorner(int bubbleCorner) {
        this.bubbleCorner = bubbleCorner;
    }

    /** Paints over rect on a canvas that draws the screenshot bitmap. */
    public abstract void draw(Canvas canvas);
}
