package com.obravex.patternlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3 x 3 grid of points. A drawing joins points (each once) with a finger; when the finger lifts,
 * the joined points' numbers 1 to 9 in order are handed to the OnCompleteListener as the password.
 */
public class PatternLockView extends View {

    public interface OnCompleteListener {
        void onComplete(String password);
    }

    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> selected = new ArrayList<>();
    private OnCompleteListener listener;
    private boolean touchEnabled = true;
    private boolean showLine = true;
    private boolean error;
    private float touchX = -1;
    private float touchY = -1;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public PatternLockView setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
        return this;
    }

    public PatternLockView enableTouch(boolean enabled) {
        touchEnabled = enabled;
        return this;
    }

    public PatternLockView setPatternLineAlpha(int alpha) {
        linePaint.setAlpha(alpha);
        return this;
    }

    public void showLocusLine(boolean show) {
        showLine = show;
        invalidate();
    }

    /** Shows the drawing in the warning colour for delayMs, then clears it. */
    public PatternLockView markError(long delayMs) {
        error = true;
        invalidate();
        return clearPassword(delayMs);
    }

    /** Clears the drawing after delayMs. */
    public PatternLockView clearPassword(long delayMs) {
        postDelayed(() -> {
            selected.clear();
            error = false;
            invalidate();
        }, delayMs);
        return this;
    }

    private float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int index) {
        return (getWidth() - cell() * 3) / 2 + cell() * (index % 3 + 0.5f);
    }

    private float centerY(int index) {
        return (getHeight() - cell() * 3) / 2 + cell() * (index / 3 + 0.5f);
    }

    private int pointAt(float x, float y) {
        float radius = cell() / 3;
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i);
            float dy = y - centerY(i);
            if (dx * dx + dy * dy <= radius * radius) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? width : Math.min(width, MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(width, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                selected.clear();
                error = false;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();
                int point = pointAt(touchX, touchY);
                if (point >= 0 && !selected.contains(point)) {
                    selected.add(point);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                touchX = -1;
                invalidate();
                if (!selected.isEmpty() && listener != null) {
                    StringBuilder password = new StringBuilder();
                    for (int i : selected) {
                        password.append(i + 1);
                    }
                    listener.onComplete(password.toString());
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int normal = getResources().getColor(R.color.patternlock_text_secondary);
        int active = getResources().getColor(error ? R.color.patternlock_text_warning : R.color.patternlock_theme_color);
        float radius = cell() / 8;
        for (int i = 0; i < 9; i++) {
            pointPaint.setColor(selected.contains(i) ? active : normal);
            canvas.drawCircle(centerX(i), centerY(i), radius, pointPaint);
        }
        if (!showLine || selected.isEmpty()) {
            return;
        }
        int alpha = linePaint.getAlpha();
        linePaint.setColor(active);
        linePaint.setAlpha(alpha);
        linePaint.setStrokeWidth(radius / 2);
        for (int i = 1; i < selected.size(); i++) {
            canvas.drawLine(centerX(selected.get(i - 1)), centerY(selected.get(i - 1)),
                    centerX(selected.get(i)), centerY(selected.get(i)), linePaint);
        }
        if (touchX >= 0) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }
    }
}
