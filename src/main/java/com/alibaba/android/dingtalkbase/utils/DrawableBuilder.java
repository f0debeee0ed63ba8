package com.alibaba.android.dingtalkbase.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.alibaba.android.dingtalkbase.widgets.DotDrawable;

/** Builds an icon drawable, with a red dot over it when asked. */
public class DrawableBuilder {

    private final Context context;
    private Drawable drawable;
    private boolean dotVisible;

    public DrawableBuilder(Context context) {
        this.context = context;
    }

    public DrawableBuilder setDrawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    public DrawableBuilder setDotVisible(boolean dotVisible) {
        this.dotVisible = dotVisible;
        return this;
    }

    /** The drawable itself when no dot is asked for. */
    public Drawable build() {
        if (!dotVisible || drawable == null) {
            return drawable;
        }
        return new DotDrawable(drawable, 4 * context.getResources().getDisplayMetrics().density);
    }
}
