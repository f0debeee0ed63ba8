package com.alibaba.dinggov.ui.actionsheet.header;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** The header above the items of an action sheet. */
public abstract class BaseHeaderItem {

    /** Height in dp; 0 lets the header wrap its content. */
    public int getHeight() {
        return 0;
    }

    public abstract View onCreateView(Context context, ViewGroup parent);
}
