package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image view that can draw a drawable over its image (a frame or mask), sized to the view. */
public class MakeupImageView extends ImageView {
    private Drawable foregroundDrawable;

    public MakeupImageView(Context context) {
        this(context, null);
    }

    public MakeupImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MakeupImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The drawable drawn over the image; null draws none. */
    public void setForgroundDrawable(Drawable drawable) {
        foregroundDrawable = drawable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (foregroundDrawable != null) {
            foregroundDrawable.setBounds(0, 0, getWidth(), getHeight());
            foregroundDrawable.draw(canvas);
        }
    }
}
