// Stand-in for the maker's priberio ScanHelperSurfaceView: a transparent surface over the camera preview that outlines the detected code area and reports taps as focus requests
package com.priberio.lib.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class ScanHelperSurfaceView extends SurfaceView {

    public interface FocusRequestListener {
        void focusCenter(float x, float y);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private FocusRequestListener focusRequestListener;

    public ScanHelperSurfaceView(Context context) {
        this(context, null);
    }

    public ScanHelperSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(Color.GREEN);
    }

    public void setFocusRequestListener(FocusRequestListener listener) {
        this.focusRequestListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && focusRequestListener != null) {
            focusRequestListener.focusCenter(event.getX(), event.getY());
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** No outline animation runs, so both are always idle. */
    public boolean isTraceSuccessAnimationIdled() {
        return true;
    }

    public boolean isVerifySuccessAnimationIdled() {
        return true;
    }

    private void draw(int cx, int cy, int w, int h) {
        SurfaceHolder holder = getHolder();
        Canvas canvas = holder.getSurface() != null && holder.getSurface().isValid() ? holder.lockCanvas() : null;
        if (canvas == null) {
            return;
        }
        try {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if (w > 0 && h > 0) {
                canvas.drawRect(cx - w / 2f, cy - h / 2f, cx + w / 2f, cy + h / 2f, paint);
            }
        } finally {
            holder.unlockCanvasAndPost(canvas);
        }
    }

    public void drawCodeAreaCenter(int centerX, int centerY, int width, int height) {
        draw(centerX, centerY, width, height);
    }

    public void cleanCodeAreaImmediately() {
        draw(0, 0, 0, 0);
    }

    public void cleanCodeAreaWhenIdle() {
        cleanCodeAreaImmediately();
    }
}
