/*
 * Draws the 26 letters A–Z stacked in equal slots down the view and reports which letter a finger
 * is over. onSizeChanged splits the height into slots, onDraw centres each letter in its slot and
 * colours the selected one, and onTouchEvent maps the touch's y to a slot, updates the selection
 * and calls the registered listener when the letter changes. The selection is cleared and the
 * background made transparent when the touch ends or is cancelled.
 */
package com.alibaba.taurus.user.kit.widget.stickyview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.taurus.user.kit.R;

/**
 * Vertical A-Z letter index bar
 */
public class IndexBar extends View {

    /**
     * Read as pixels by Paint.setTextSize when no letter_size attribute is given; the one-argument
     * constructor always uses it.
     */
    private static final float DEFAULT_LETTER_SIZE = 30;//默认字体大小
    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private int currentIndex;
    private float letterSize;
    private Paint paint;
    /**
     * -1 matches no slot, so onDraw paints every letter black; touches set it and the end of a
     * touch resets it.
     */
    private int selectedIndex = -1; //被选中的index
    private float itemHeight;  //平均的每个item的高度
    private onTouchLetterListener listener;
    private int measuredWidth;
    private Context context;

    public IndexBar(Context context) {
        super(context);
        this.context = context;
        letterSize = DEFAULT_LETTER_SIZE;
        initPaint();
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
        // letterSize must be read before initPaint, which copies it into the paint's text size.
        initPaint();
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs);
        initPaint();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.IndexBar);
        letterSize = array.getDimension(R.styleable.IndexBar_letter_size, DEFAULT_LETTER_SIZE);
        array.recycle();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(letterSize);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        measuredWidth = getMeasuredWidth();
        Log.e("tag", measuredWidth + "xxx");
        // The divisor is the letter count and must change with the letters array. Example: a 520
        // px tall view gives 20 px slots.
        itemHeight = getMeasuredHeight() * 1f / 26;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = measuredWidth / 2;
        for (int i = 0; i < letters.length; i++) {
            float textHeight = measureTextHeight(letters[i]);
            // drawText takes a baseline, so half the glyph height is added to the slot centre.
            // Example: 20 px slots, a 10 px glyph and i = 1 give 5 + 10 + 20 = 35.
            float letterY = textHeight / 2 + itemHeight / 2 + i * itemHeight;

            if (selectedIndex == i) {
                paint.setColor(context.getResources().getColor(R.color.color_index_selected));
            } else {
                paint.setColor(Color.BLACK);
            }

            canvas.drawText(letters[i], centerX, letterY, paint);
        }
    }

    /**
     * 获取文字高度
     *
     * @return 字符串高度
     */
    private float measureTextHeight(String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Falls through so the press itself also selects a letter.
                setBackground(context.getResources().getDrawable(R.drawable.user_index_selected_bg));
                // fall through
            case MotionEvent.ACTION_MOVE:
                // Example: y = 45 with 20 px slots gives index 2, letter C. The cast truncates
                // toward zero, so a y just above the top still gives 0, while a y further out
                // gives an index with no letter.
                currentIndex = (int) (event.getY() / itemHeight);
                // The listener fires only on entering a new valid slot, not on every move within
                // one.
                if (currentIndex >= 0 && currentIndex < letters.length && selectedIndex != currentIndex && listener != null) {
                    listener.onLetterTouched(letters[currentIndex]);
                }
                // Stored even when out of range, so no letter is highlighted there and moving back
                // into a slot fires the listener again.
                selectedIndex = currentIndex;
                invalidate();
                // Returning true keeps this view receiving the rest of the gesture.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                selectedIndex = -1;
                invalidate();
                return true;
        }
        // Other actions keep the current selection and background.
        invalidate();
        return true;
    }

    public interface onTouchLetterListener {
        void onLetterTouched(String letter);
    }

    public void setonTouchListener(onTouchLetterListener listener) {
        this.listener = listener;
    }
}
