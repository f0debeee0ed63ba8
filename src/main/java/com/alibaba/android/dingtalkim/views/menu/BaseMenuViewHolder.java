/*
 * Abstract base for popup menu item holders in the RecyclerView; the adapter calls bind with each
 * item and whether that item is enabled.
 */
package com.alibaba.android.dingtalkim.views.menu;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkbase.tools.MenuObject;

public abstract class BaseMenuViewHolder extends RecyclerView.ViewHolder {
    public BaseMenuViewHolder(View itemView) {
        super(itemView);
    }

    protected abstract void bind(MenuObject menu, boolean isChecked);
}
