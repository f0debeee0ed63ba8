package com.alibaba.android.dingtalkui.widget.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/** The UI kit's loading indicator: a three-quarter arc turning once a second while it is shown. */
public class DtLoadingView extends View implements DtLoadingViewIft {
    private static final int DEFAULT_COLOR = 0xFF3296FA;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private int size;

    public DtLoadingView(Context context) {
        this(context, null);
    }

    public DtLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(DEFAULT_COLOR);
        size = Math.round(24 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** The indicator's width and height in pixels. */
    @Override
    public void setSize(int size) {
        if (size > 0 && size != this.size) {
            this.size = size;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float diameter = Math.min(getWidth(), getHeight());
        float stroke = Math.max(1f, diameter / 10f);
        paint.setStrokeWidth(stroke);
        float left = (getWidth() - diameter) / 2f + stroke / 2f;
        float top = (getHeight() - diameter) / 2f + stroke / 2f;
        arc.set(left, top, left + diameter - stroke, top + diameter - stroke);
        float start = (SystemClock.uptimeMillis() % 1000L) * 360f / 1000f;
        canvas.drawArc(arc, start, 270f, false, paint);
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
