package com.alibaba.dinggov.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The kit's text view; its style (bold, normal) can be switched without changing the font. */
public class TaurusTextView extends AppCompatTextView {

    public TaurusTextView(Context context) {
        super(context);
    }

    public TaurusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaurusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Typeface.BOLD, ITALIC, BOLD_ITALIC or NORMAL. */
    public void setTextStyle(int style) {
        setTypeface(Typeface.create(getTypeface(), style));
    }
}
