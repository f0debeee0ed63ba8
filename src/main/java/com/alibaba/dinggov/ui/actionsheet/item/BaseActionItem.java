package com.alibaba.dinggov.ui.actionsheet.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.dinggov.ui.actionsheet.OnItemClickListener;
import com.alibaba.dinggov.ui.actionsheet.layout.ActionLayoutManger;

/**
 * One entry of an action sheet, known by its tag. Its own click listener, when set, takes the
 * click instead of the sheet's listener.
 */
public abstract class BaseActionItem {

    private final String tag;
    private OnItemClickListener onItemClickListener;

    protected BaseActionItem(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public BaseActionItem setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public boolean isClickable() {
        return true;
    }

    /** Whether the item can be shown by this layout manager. */
    public boolean support(ActionLayoutManger layoutManager) {
        return true;
    }

    public abstract View onCreateView(Context context, ViewGroup parent, ActionLayoutManger layoutManager, int index);
}
