package com.alibaba.android.dingtalkui.actionbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/**
 * The pages' toolbar: a Toolbar whose title view can be reached, to retitle, hide or move it.
 */
public class DtToolbar extends Toolbar {

    public DtToolbar(Context context) {
        super(context);
    }

    public DtToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DtToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The TextView that shows the title, or null while the toolbar has no title. */
    public TextView getTitleTextViewInner() {
        CharSequence title = getTitle();
        if (TextUtils.isEmpty(title)) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView && TextUtils.equals(((TextView) child).getText(), title)) {
                return (TextView) child;
            }
        }
        return null;
    }
}
