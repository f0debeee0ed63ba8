/*
 * Draws one filled rounded rectangle whose color shows the recording state: white while recording
 * and orange while paused. onResume and onPause set the state and color, then repaint through
 * applyPaint. onStop marks the state as stopped and hides the view. The rectangle and paint are
 * created in init, and the corner radius starts at 14dp.
 */
package com.alibaba.taurus.ai.agent.kit.view;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.dinggov.util.AndroidUtil;

public class VoiceInputView extends View {
    private static final String TAG = "VoiceInputView";
    private RectF rect;
    private Paint paint;
    private float cornerRadius;
    private float viewWidth;
    private float viewHeight;

    private static final String STATE_RECORDING = "recording";
    private static final String STATE_PAUSE = "pause";
    private static final String STATE_STOP = "stop";

    private static final String COLOR_DEFAULT = "#FFFFFFFF";
    public static final String COLOR_PAUSE = "#FFFF6726";

    /**
     * onDraw compares the state string with equals; a value that matches none of the three states
     * draws nothing.
     */
    private String state = STATE_RECORDING;
    private String color = COLOR_DEFAULT;

    public VoiceInputView(Context context) {
        this(context, null);
    }

    public VoiceInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (STATE_RECORDING.equals(state)) {
            // The recording and paused states draw the same full-view shape; only the paint color
            // set by onResume or onPause tells them apart.
            rect.set(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        } else if (STATE_PAUSE.equals(state)) {
            rect.set(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        } else if (STATE_STOP.equals(state)) {
            // In the stop state the rectangle is not reset, so it is drawn with whatever bounds it
            // last held.
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }

    }

    /**
     * Public, and also called from the constructor; calling it again replaces the rectangle and
     * paint, sets the state to recording, and resets the color to white and the radius to 14dp.
     */
    public void init() {
        state = STATE_RECORDING;
        color = COLOR_DEFAULT;
        cornerRadius = AndroidUtil.dpToPx(getContext(), 14);
        rect = new RectF();
        paint = new Paint();
        paint.setColor(Color.parseColor(color));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public void onResume() {
        state = STATE_RECORDING;
        color = COLOR_DEFAULT;
        // applyPaint must follow a color change, because onDraw reads only the paint, which keeps
        // its own copy of the color.
        applyPaint();
    }

    public void onPause() {
        state = STATE_PAUSE;
        color = COLOR_PAUSE;
        applyPaint();
    }

    /**
     * Leaves the paint color as it was; the view is hidden, so nothing is drawn until it is shown
     * again.
     */
    public void onStop() {
        state = STATE_STOP;
        color = COLOR_DEFAULT;
        setVisibility(GONE);
    }

    /**
     * Parses the current color string into the paint and invalidates, so the next onDraw uses the
     * new color.
     */
    private void applyPaint() {
        paint.setColor(Color.parseColor(color));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        invalidate();
    }

    private void animateCollapse(AnimatorListenerAdapter animatorListenerAdapter) {
        float width = getWidth();
        ValueAnimator widthAnimator = ValueAnimator.ofFloat(width, getHeight());
        widthAnimator.setDuration(500); // 动画持续时间
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentWidth = (float) animation.getAnimatedValue();
                rect.set((width - currentWidth) / 2, 0, (width + currentWidth) / 2, getHeight());
                applyPaint();
            }
        });
        widthAnimator.addListener(animatorListenerAdapter);
        widthAnimator.start();

        ValueAnimator radiusAnimator = ValueAnimator.ofFloat(AndroidUtil.dpToPx(getContext(), 14), AndroidUtil.dpToPx(getContext(), getHeight() / 2f));
        radiusAnimator.setDuration(500); // 动画持续时间
        radiusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                cornerRadius = (float) animation.getAnimatedValue();
                applyPaint();
            }
        });
        radiusAnimator.start();
    }


}
