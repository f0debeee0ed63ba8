package com.alibaba.taurus.user.kit.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

/**
 * A page's title bar; its theme colour is the colour of the title text.
 */
public class TaurusToolbar extends Toolbar {

    public TaurusToolbar(Context context) {
        super(context);
    }

    public TaurusToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setThemeColor(int color) {
        setTitleTextColor(color);
    }
}
