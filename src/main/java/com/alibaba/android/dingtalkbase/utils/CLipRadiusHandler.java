package com.alibaba.android.dingtalkbase.utils;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * Clips a view's children to its bounds with rounded corners. The view calls beforeDispatchDraw
 * and afterDispatchDraw around its own dispatchDraw.
 */
public class CLipRadiusHandler {

    private float radius;
    private final Path path = new Path();
    private final RectF bounds = new RectF();
    private int saveCount = -1;

    public void init(View view, float radius) {
        this.radius = radius;
    }

    /** No clip is needed for square corners. */
    public boolean shouldSkipClip() {
        return radius <= 0;
    }

    public void beforeDispatchDraw(View view, Canvas canvas) {
        bounds.set(0, 0, view.getWidth(), view.getHeight());
        path.reset();
        path.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        saveCount = canvas.save();
        canvas.clipPath(path);
    }

    public void afterDispatchDraw(View view, Canvas canvas) {
        if (saveCount >= 0) {
            canvas.restoreToCount(saveCount);
            saveCount = -1;
        }
    }
}
