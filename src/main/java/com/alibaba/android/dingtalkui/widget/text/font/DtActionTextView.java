package com.alibaba.android.dingtalkui.widget.text.font;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text of actions (menu items, action icons): a single line, centred.
 */
public class DtActionTextView extends AppCompatTextView {

    public DtActionTextView(Context context) {
        this(context, null);
    }

    public DtActionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setGravity(android.view.Gravity.CENTER);
    }
}
