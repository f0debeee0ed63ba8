package com.alibaba.android.dingtalkbase.dialog.sheetdialog;

import android.view.View;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.models.MenuOptionItem;
import com.alibaba.android.dingtalkui.rvcommon.CommonAdapter;

import java.util.List;

/**
 * The rows of a bottom-sheet menu: one MenuOptionsHolder (icon, title, red dot) for each option.
 */
public class MenuOptionsAdapter extends CommonAdapter<MenuOptionItem> {

    public MenuOptionsAdapter(List<MenuOptionItem> items) {
        super(items);
    }

    @Override
    protected int getViewType(int position, MenuOptionItem item) {
        return R.layout.item_menu_option;
    }

    @Override
    protected ViewHolder<MenuOptionItem> newViewHolder(View itemView, int viewType) {
        return new MenuOptionsHolder(itemView);
    }
}
