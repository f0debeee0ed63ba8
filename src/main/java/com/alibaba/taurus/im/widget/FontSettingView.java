/*
 * Draws a horizontal slider with one tick and label for each entry of font_scale_labels, plus a
 * draggable thumb drawable. The thumb rests at the current index times the tick spacing, and
 * during a drag it follows the finger by dragOffset. onTouchEvent starts a drag only when the
 * press lands on the thumb. Moves recompute the index with direction-dependent rounding, and
 * lifting the finger snaps to a tick. Index changes made by touch are reported through
 * OnFontScaleChangeListener, while setFontScale sets the index from outside without notifying.
 */
package com.alibaba.taurus.im.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.user.interfaze.bean.FontSettings;

/**
 * 字体大小设置View
 */
public class FontSettingView extends View {
    /**
     * 刻度标签
     */
    private String[] labels;
    /**
     * 刻度标签 文本画笔
     */
    private Paint textPaint;
    /**
     * 刻度标签 文本的字体度量
     */
    private Paint.FontMetrics fontMetrics;
    /**
     * 横线 及其上的刻度画笔
     */
    private Paint linePaint;
    /**
     * 指示器 Drawable
     */
    private Drawable thumbDrawable;
    /**
     * 当前刻度的下标
     */
    private int currentIndex = -1;


    /**
     * 但手指按下时，是否按在指示器上
     */
    private boolean dragging;

    /**
     * 手指按下时xDown的坐标
     */
    private float downX;

    /**
     * 拖动时，刻度指示器的X轴方向的偏移量
     */
    private float dragOffset;

    /**
     * 在拖动过程中，是否偏向右侧
     */
    private boolean rightBiased;

    /**
     * 刻度变化回调接口
     */
    private OnFontScaleChangeListener scaleChangeListener;

    /**
     * Receives the FontSettings for the new tick each time a touch changes the selected index.
     */
    public interface OnFontScaleChangeListener {
        void onFontScaleChanged(FontSettings fontSettings);
    }

    public FontSettingView(Context context) {
        this(context, null);
    }

    public FontSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * fontMetrics is captured once from the label text size and later drives both the measured
     * height and the label baseline.
     */
    private void initPaints() {
        labels = getResources().getStringArray(R.array.font_scale_labels);
        thumbDrawable = getResources().getDrawable(R.drawable.icon_font_setting_thumb);
        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.font_scale_label_text_color));
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_scale_label_text_size));
        textPaint.setAntiAlias(true);
        fontMetrics = textPaint.getFontMetrics();

        linePaint = new Paint();
        linePaint.setColor(getResources().getColor(R.color.font_scale_line_color));
        linePaint.setStrokeWidth(AndroidUtil.dpToPx(getContext(), 1));
        linePaint.setAntiAlias(true);
    }

    /**
     * Requests only the thumb's width plus padding, so the slider spreads its ticks only when the
     * parent gives it a wider size. Height is the thumb, an 8 dp gap, one text line and vertical
     * padding. For a 40 px thumb at density 2, 30 px text and no padding, that is 40 + 16 + 30 =
     * 86 px.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int thumbHeight = thumbDrawable.getIntrinsicHeight();
        int thumbWidth = thumbDrawable.getIntrinsicWidth();

        int widthSize = thumbWidth + getPaddingStart() + getPaddingEnd();
        int heightSize = thumbHeight + AndroidUtil.dpToPx(getContext(), 8) + (int) (fontMetrics.descent - fontMetrics.ascent) + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(resolveSizeAndState(widthSize, widthMeasureSpec, 0), resolveSizeAndState(heightSize, heightMeasureSpec, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制横线和刻度
        drawTicks(canvas);

        // 绘制拖块
        drawThumb(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so the view keeps receiving the rest of the gesture after
        // ACTION_DOWN.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (isTouchOnThumb(event)) {
                    dragging = true;
                    downX = event.getX();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // The offset is measured from the press point, and its sign sets rightBiased,
                    // which calculateIndex uses to round toward the drag direction.
                    dragOffset = event.getX() - downX;
                    rightBiased = dragOffset > 0;
                    invalidate();
                    // Updating during the move lets the listener fire as each tick is crossed, not
                    // only on release.
                    updateIndex(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The index is also recomputed on release when no drag started, so a tap anywhere
                // within the vertical band selects the nearest tick.
                dragging = false;
                updateIndex(event);
                invalidate();
                break;
        }

        return true;
    }


    private void drawThumb(Canvas canvas) {
        canvas.save();
        // The thumb's left edge is the start padding plus index times the tick step, plus the live
        // drag offset while dragging. It is then clamped inside the padding.
        int offset = getPaddingStart() + (dragging ? (int) (getCurrentIndex() * getIndicatorOffset() + dragOffset) : getCurrentIndex() * getIndicatorOffset());

        // 减少 左右的越界
        if (offset < getPaddingStart()) {
            offset = getPaddingStart();
        }
        if (offset > getWidth() - getPaddingEnd() - thumbDrawable.getIntrinsicWidth()) {
            offset = getWidth() - getPaddingEnd() - thumbDrawable.getIntrinsicWidth();
        }

        // The thumb is drawn from y = 0, and the track runs at half the thumb's height, so the
        // track passes through the thumb's middle.
        canvas.translate(offset, 0);
        thumbDrawable.setBounds(0, 0, thumbDrawable.getIntrinsicWidth(), thumbDrawable.getIntrinsicHeight());
        thumbDrawable.draw(canvas);
        canvas.restore();
    }

    /**
     * The track runs from the thumb's centre at index 0 to its centre at the last index. Each 9 dp
     * tick is centred on the track, and each label is centred under its tick, with its baseline
     * sitting descent above the bottom padding.
     */
    private void drawTicks(Canvas canvas) {
        // 绘制横线
        int tickHeight = AndroidUtil.dpToPx(getContext(), 9);
        int startX = getHalfThumbWidth() + getPaddingStart();
        int startY = getHalfThumbHeight() + getPaddingTop();
        int endX = getWidth() - getPaddingEnd() - getHalfThumbWidth();
        int endY = startY;

        canvas.drawLine(startX, startY, endX, endY, linePaint);
        // 绘制刻度
        startX = getHalfThumbWidth() + getPaddingStart();
        startY = getHalfThumbHeight() + getPaddingTop() - tickHeight / 2;
        endX = startX;
        endY = getHalfThumbHeight() + getPaddingTop() + tickHeight / 2;
        int ticksCount = labels.length;
        int indicatorOffset = getIndicatorOffset();
        for (int i = 0; i < ticksCount; i++) {
            canvas.save();
            // Each tick and its label are drawn at the same local x, shifted by i tick spacings.
            canvas.translate(indicatorOffset * i, 0);
            canvas.drawLine(startX, startY, endX, endY, linePaint);

            // 绘制文字
            canvas.drawText(labels[i], startX - textPaint.measureText(labels[i]) / 2, getHeight() - getPaddingBottom() - fontMetrics.descent, textPaint);

            canvas.restore();
        }

    }

    /**
     * 根据当前view总宽度，计算相邻两个刻度的指示器横坐标的偏移量
     */
    private int getIndicatorOffset() {
        int ticksCount = labels.length;
        // At least two labels are required, otherwise this divides by zero.
        return (getWidth() - getPaddingStart() - getPaddingEnd() - thumbDrawable.getIntrinsicWidth()) / (ticksCount - 1);
    }

    private boolean isTouchOnThumb(MotionEvent event) {
        boolean isOnThumb = false;
        float distanceX = event.getX();
        float distanceY = event.getY();
        int indicatorOffset = getIndicatorOffset();
        // The hit box uses the thumb's resting position, not its dragged position, and spans y
        // from 0 to the thumb's height.
        float thumbLeftPos = getPaddingStart() + getCurrentIndex() * indicatorOffset;
        float thumbRightPos = thumbLeftPos + thumbDrawable.getIntrinsicWidth();
        float distanceYFromThumbTopToce = thumbDrawable.getIntrinsicHeight();

        if (distanceX >= thumbLeftPos && distanceX <= thumbRightPos) {
            if (distanceY >= 0 && distanceY <= distanceYFromThumbTopToce) {
                isOnThumb = true;
            }
        }

        return isOnThumb;
    }

    /**
     * 获取当前刻度下标
     */
    private int getCurrentIndex() {
        // -1 means no scale has been set yet, and it is drawn and hit-tested as index 0.
        return currentIndex != -1 ? currentIndex : 0;
    }

    /**
     * getValue() is stored directly as the index, and the listener is not called.
     */
    public void setFontScale(FontSettings fontSettings) {
        this.currentIndex = fontSettings.getValue();
        invalidate();
    }

    /**
     * A computed index is clamped into the SIZE_0..SIZE_5 value range, so 7 becomes SIZE_5's
     * value. A result of -1 leaves the index untouched, and the listener fires only when the index
     * actually changes.
     */
    private void updateIndex(MotionEvent event) {
        int index = calculateIndex(event.getX(), event.getY());

        if (index >= 0 && index < FontSettings.SIZE_0.getValue()) {
            index = FontSettings.SIZE_0.getValue();
        }
        if (index > FontSettings.SIZE_5.getValue()) {
            index = FontSettings.SIZE_5.getValue();
        }

        if (index >= 0) {
            if (index != currentIndex) {
                if (scaleChangeListener != null) {
                    scaleChangeListener.onFontScaleChanged(FontSettings.valueOf(index));
                }
            }
            currentIndex = index;
        }
    }

    /**
     * With spacing 120, padding 20 and a half-thumb of 30, x = 250 gives offset 200: index 1 with
     * remainder 80. Dragging right, 80 > 40 moves to index 2. Dragging left, 80 is not greater
     * than 80, so it stays at 1.
     */
    private int calculateIndex(float xDistance, float yDistance) {
        int index = -1;

        // 在顶部和底部不做操作
        if (yDistance < getPaddingTop() || yDistance > getHeight() - getPaddingBottom()) {
            index = -1;
        } else if (xDistance < 0 || xDistance > getWidth()) {
            // 如果指示器移动到了左右两侧，则前一次的标记不变
            index = currentIndex;
        } else {
            float offset = xDistance - getPaddingStart() - getHalfThumbWidth();
            int indicatorOffset = getIndicatorOffset();

            // The cast applies to offset before the division, so a small negative offset such as
            // -40 truncates to index 0.
            index = (int) offset / indicatorOffset;
            int n = (int) offset % indicatorOffset;
            if (rightBiased) {
                // 向右拖动时，移动超过1/3时，算作向右切刻度
                if (n > indicatorOffset / 3) {
                    index += 1;
                }
            } else {
                // 向左拖动时，移动超过2/3刻度，算作向左切刻度
                if (n > indicatorOffset / 3 * 2) {
                    index += 1;
                }
            }
        }
        return index;
    }


    private int getHalfThumbWidth() {
        return thumbDrawable.getIntrinsicWidth() / 2;
    }

    private int getHalfThumbHeight() {
        return thumbDrawable.getIntrinsicHeight() / 2;
    }

    public void setOnFontScaleChangeListener(OnFontScaleChangeListener onFontScaleChangeListener) {
        scaleChangeListener = onFontScaleChangeListener;
    }
}
