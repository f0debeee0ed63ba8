package com.alibaba.android.dingtalkui.widget.image;

import android.content.Context;
import android.util.AttributeSet;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.alibaba.android.dingtalkui.widget.base.AbstractImageView;

/**
 * The red asterisk that marks a form field as one that must be filled.
 */
public class DtRedAsteriskView extends AbstractImageView {

    public DtRedAsteriskView(Context context) {
        super(context);
    }

    public DtRedAsteriskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DtRedAsteriskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (12 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.RED);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getHeight());
        canvas.drawText("*", getWidth() / 2f, getHeight() - paint.descent() / 2, paint);
    }
}
