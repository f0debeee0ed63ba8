package com.alibaba.android.dingtalkui.bubble;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The red badge of lists and tabs. Its type says what it shows: 0 a plain red dot, 1 a count and
 * 2 a short text in a red pill, 3 a grey dot (something new that needs no attention).
 */
public class DtRedView extends AppCompatTextView {
    public static final int TYPE_DOT = 0;
    public static final int TYPE_NUMBER = 1;
    public static final int TYPE_TEXT = 2;
    public static final int TYPE_GRAY_DOT = 3;

    private static final int RED = 0xFFFF3B30;
    private static final int GRAY = 0xFFB2B2B2;

    private int textType = -1;

    public DtRedView(Context context) {
        this(context, null);
    }

    public DtRedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setSingleLine(true);
        setTextType(TYPE_DOT);
    }

    public void setTextType(int type) {
        if (type == textType) {
            return;
        }
        textType = type;
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(type == TYPE_GRAY_DOT ? GRAY : RED);
        if (type == TYPE_NUMBER || type == TYPE_TEXT) {
            background.setCornerRadius(8 * density);
            int padding = Math.round(4 * density);
            setPadding(padding, 0, padding, 0);
            setMinWidth(Math.round(16 * density));
            setMinHeight(Math.round(16 * density));
            setMaxWidth(Integer.MAX_VALUE);
            setMaxHeight(Integer.MAX_VALUE);
        } else {
            background.setShape(GradientDrawable.OVAL);
            int size = Math.round(8 * density);
            setText("");
            setPadding(0, 0, 0, 0);
            setMinWidth(size);
            setMinHeight(size);
            setMaxWidth(size);
            setMaxHeight(size);
        }
        setBackground(background);
    }

    /** Text is shown only by the count and text types; a dot stays empty. */
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(textType == TYPE_NUMBER || textType == TYPE_TEXT ? text : "", type);
    }
}
