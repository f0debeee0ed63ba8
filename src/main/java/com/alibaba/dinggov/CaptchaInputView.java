/*
 * Digit-only, single-line input for verification codes. It draws one underline per character slot
 * and a vertical cursor bar in place of the usual background and caret. The slot count comes from
 * the text_length attribute. A text watcher keeps currentLength in step with the text, redraws the
 * view, and fires the completion listener when every slot is filled. On the first draw, the letter
 * spacing is set so that each typed digit sits over its own slot.
 */
package com.alibaba.dinggov;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.alibaba.dinggov.uikit.R;
import com.alibaba.dinggov.util.AndroidUtil;

import java.math.BigDecimal;

public class CaptchaInputView extends AppCompatEditText {

    /**
     * Slot count read from the text_length attribute, default 6; it is also the input length
     * limit.
     */
    private int maxLength;
    private int currentLength = 0;
    private boolean letterSpaceSet = false;
    /**
     * The cursor bar runs from 20% to 80% of the view height.
     */
    private float lineMarginRatio = 0.2f;
    private CharSequence lastText = "";
    private int linePadding;

    public CaptchaInputView(Context context) {
        super(context);
        initAttributes(null);
    }

    /**
     * Every constructor calls initAttributes, so maxLength, the digit filter and the listener
     * are always set.
     */
    public CaptchaInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public CaptchaInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    {
        // Runs after the superclass constructor and before initAttributes, so the underline inset,
        // 10 dp converted to pixels, is ready before any drawing.
        linePadding = AndroidUtil.dpToPx(getContext(), 10.0f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        int showWidth = getMeasuredWidth();
        int showHeight = getMeasuredHeight();
        // The width is only known after layout, so the spacing is computed on the first draw and
        // then kept.
        if (!letterSpaceSet) {
            setLetterSpace(showWidth);
        }
        setSelection(lastText.length());
        for (int i = 0; i < maxLength; i++) {
            // Filled slots plus the next one get the input color; with maxLength 6 and
            // currentLength 2, slots 0 to 2 are highlighted.
            if (i <= currentLength) {
                paint.setColor(ContextCompat.getColor(getContext(), R.color.supportCaptchaLineInput));
            } else {
                paint.setColor(ContextCompat.getColor(getContext(), R.color.supportCaptchaLineUnInput));
            }
            // Each slot is the content width divided by maxLength, inset by linePadding at both
            // ends along the bottom edge; with width 600, no padding and 6 slots, slot 1 runs from
            // 100 + linePadding to 200 - linePadding.
            canvas.drawLine((showWidth - getPaddingLeft() - getPaddingRight()) * i / maxLength + linePadding + getPaddingLeft(), showHeight, (showWidth - getPaddingLeft() - getPaddingRight()) * (i + 1) / maxLength - linePadding + getPaddingLeft(), showHeight, paint);

        }
        paint.setColor(ContextCompat.getColor(getContext(), R.color.supportCaptchaLineInput));
        paint.setStrokeWidth(5);
        // Places the vertical bar at the centre of slot currentLength, using integer division:
        // width 600, 6 slots and currentLength 2 give 50 * 5 = 250.
        canvas.drawLine(((showWidth - getPaddingLeft() - getPaddingRight()) / 2 / maxLength) * (2 * currentLength + 1) + getPaddingLeft(), showHeight * lineMarginRatio, ((showWidth - getPaddingLeft() - getPaddingRight()) / maxLength / 2) * (2 * currentLength + 1) + getPaddingLeft(), showHeight * (1 - lineMarginRatio), paint);
    }


    private void setLetterSpace(float width) {
        letterSpaceSet = true;
        float widthScreen = width - getPaddingStart() - getPaddingEnd();
        float widthText = getPaint().measureText("a", 0, 1);
        // Spacing is in ems: the space left in each slot after one glyph and one pixel, divided by
        // the text size and truncated to two decimals; width 600, 6 slots, a glyph of 30 and text
        // size 50 give 69 / 50 = 1.38.
        float space = (widthScreen / maxLength - widthText - 1) / getTextSize();
        setLetterSpacing(new BigDecimal(space).setScale(2, BigDecimal.ROUND_DOWN).floatValue());
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.CaptchaInputView);
        maxLength = attributes.getInt(R.styleable.CaptchaInputView_text_length, 6);
        attributes.recycle();
        setSingleLine();
        setCursorVisible(false);
        setBackground(null);
        setKeyListener(DigitsKeyListener.getInstance("1234567890"));
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // If text longer than the limit still arrives, it is replaced by the last accepted
                // text.
                if (s.length() > maxLength) {
                    setText(lastText);
                } else {
                    lastText = s;
                    currentLength = s.length();
                    invalidate();
                    // Fires on every change that leaves the text at full length, not only the
                    // first time.
                    if (currentLength == maxLength) {
                        if (inputCompleteListener != null) {
                            inputCompleteListener.onComplete();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void clean() {
        setText("");
        lastText = "";
    }

    public String getEdittext() {
        return super.getText().toString();
    }


    /**
     * Any call whose stack contains a method named canPaste gets -1 as the selection start; all
     * other callers get the real value.
     */
    @Override
    public int getSelectionStart() {
        // 获取当前堆栈调用
        StackTraceElement[] stackTraceElement = Thread.currentThread().getStackTrace();
        for (StackTraceElement e : stackTraceElement) {
            // 由canPaste调用时返回-1
            if ("canPaste".equals(e.getMethodName())) {
                return -1;
            }
        }

        return super.getSelectionStart();
    }

    public interface onInputCompleteListener {
        void onComplete();
    }

    private onInputCompleteListener inputCompleteListener;

    public void setInputCompleteListener(onInputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }
}
