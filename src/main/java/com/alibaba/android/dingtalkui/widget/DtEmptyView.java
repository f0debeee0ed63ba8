package com.alibaba.android.dingtalkui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkui.R;

/**
 * The state a page shows in place of its content: hidden until asked, then a centred message, such
 * as the page error.
 */
public class DtEmptyView extends LinearLayout {

    private final TextView messageView;

    public DtEmptyView(Context context) {
        this(context, null);
    }

    public DtEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    /** Shows that the page could not be loaded. */
    public void showPageErrorView() {
        messageView.setText(R.string.and_load_error);
        setVisibility(VISIBLE);
    }
}
