/*
 * Image view that dims the part of an audio track not yet played by drawing a translucent white
 * rectangle over it; setProgress stores a percentage and forces a redraw.
 */
package com.alibaba.taurus.android.ding.components.crateding.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class DingAudioTrackView extends AppCompatImageView {

    private Rect bounds = new Rect();
    private Paint paint;
    private int progress = 0;

    public DingAudioTrackView(Context context) {
        this(context, null);
    }

    public DingAudioTrackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DingAudioTrackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        paint.setColor(Color.parseColor("#66ffffff"));
        paint.setAntiAlias(true);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangle runs from progress percent of the width to the right edge. With width 200
        // and progress 25 the left edge is 25*200/100 = 50, and multiplying before dividing keeps
        // integer truncation small.
        bounds.set(progress * getWidth() / 100, 0, getWidth(), getHeight());
        canvas.drawRect(bounds, paint);
    }
}
