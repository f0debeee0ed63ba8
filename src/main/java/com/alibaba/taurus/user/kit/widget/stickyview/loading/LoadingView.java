/*
 * Draws a square spinner of twelve round-capped spokes whose alpha steps up around the circle. It
 * animates by redrawing at one of twelve rotation offsets. A ValueAnimator counts from 0 to 11
 * every 600ms, repeating forever; each update stores the value in frameIndex and invalidates, and
 * onDraw turns the spokes by frameIndex * rotationStep degrees. start and stop build and discard
 * that animator, and they run on attach, detach and visibility changes. The view always measures
 * itself as size by size pixels.
 */
package com.alibaba.taurus.user.kit.widget.stickyview.loading;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.taurus.user.kit.R;

/**
 * Simple spinning loading view that draws lines with gradual transparency.
 */
public class LoadingView extends View {


    /**
     * Side length in pixels; spoke width and length are derived from it in drawSpokes.
     */
    private int size;
    private int color;
    private Paint paint; // line paint
    private ValueAnimator animator; // animator to rotate
    private int frameIndex = 0; // current index of rotation, from 0 to segmentCount-1

    private static final int segmentCount = 12; // count of lines
    /**
     * 360 / 12 = 30 degrees.
     */
    private static final int rotationStep = 360 / segmentCount; // degrees between two lines

    private AnimatorUpdateListener updateListener = new AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // ofInt produces Integer values, so this cast unboxes them.
            frameIndex = (int) animation.getAnimatedValue();
            invalidate();
        }
    };

    public LoadingView(Context context) {
        this(context, null);
    }

    /**
     * Takes size and color directly and reads no styled attributes.
     */
    public LoadingView(Context context, int size, int color) {
        super(context);
        this.size = size;
        this.color = color;
        initPaint();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.AreaLoadingStyle);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LoadingView, defStyleAttr, 0);
        // Falls back to 32dp when the attribute is not set in XML or in the theme style.
        size = ta.getDimensionPixelSize(R.styleable.LoadingView_qmui_loading_view_size, AndroidUtil.dpToPx(context, 32f));
        ta.recycle();
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        // Round caps give each spoke rounded ends; stroke width is set later in drawSpokes,
        // because it depends on size.
        paint.setStrokeCap(Cap.ROUND);
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidate();
    }

    public void setSize(int size) {
        this.size = size;
        // A layout pass is requested because onMeasure reports size directly.
        requestLayout();
    }

    public void start() {
        // The animator is created lazily; since stop sets it to null, a restart after stop always
        // builds a fresh one.
        if (animator == null) {
            animator = ValueAnimator.ofInt(0, segmentCount - 1);
            animator.addUpdateListener(updateListener);
            // With 12 steps over 600ms, each offset shows for about 50ms.
            animator.setDuration(600);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        } else if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stop() {
        if (animator != null) {
            // Listeners are removed before cancel, so no late update changes frameIndex or
            // invalidates after stopping.
            animator.removeUpdateListener(updateListener);
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Draws all spokes with gradual transparency.
     */
    private void drawSpokes(Canvas canvas, int rotateDegree) {
        // Integer division: size 24 gives width 2 and length 4; a size under 12 gives width 0,
        // which Paint draws as a hairline.
        int width = size / 12;
        int lineLength = size / 6;
        paint.setStrokeWidth(width);
        // The first rotation applies the frame offset about the square's center; translating to
        // the center then makes each later rotate(30) pivot there.
        canvas.rotate(rotateDegree, size / 2, size / 2);
        canvas.translate(size / 2, size / 2);
        for (int i = 0; i < segmentCount; i++) {
            // 30 degrees is one rotationStep, so the twelve turns complete a full circle.
            canvas.rotate(30);
            // Alpha rises from 21 for i = 0 to 255 for i = 11, giving the fading tail.
            paint.setAlpha((int)(255f * (i + 1) / segmentCount));
            // Moves out toward the edge by half the size, less half the stroke. The spoke is drawn
            // back toward the center, and the next line undoes the move. With size 24 this is a
            // move of -11, then a line from y 0 to y 4.
            canvas.translate(0, -size / 2 + width / 2);
            canvas.drawLine(0, 0, 0, lineLength, paint);
            canvas.translate(0, size / 2 - width / 2);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored, so a parent smaller than size may clip the spinner.
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The saved state is restored after drawing, so the rotations and translations from
        // drawSpokes do not carry into the next frame.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        drawSpokes(canvas, frameIndex * rotationStep);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // This fires when this view or an ancestor changes visibility; INVISIBLE and GONE both
        // stop and discard the animator.
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            start();
        } else {
            stop();
        }
    }

}
