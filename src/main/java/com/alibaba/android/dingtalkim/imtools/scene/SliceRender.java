/*
 * Draws a time-driven slice, answers visibility by position and time, and reports when it has
 * finished.
 */
package com.alibaba.android.dingtalkim.imtools.scene;

import android.graphics.Canvas;

interface SliceRender {
    public void draw(Canvas canvas, long time);
    public boolean isVisibleAt(int position, long time);
    public boolean isFinished();
}
