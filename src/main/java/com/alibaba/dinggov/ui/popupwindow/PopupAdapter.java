package com.alibaba.dinggov.ui.popupwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.dinggov.ui.popupwindow.item.BasePopupItem;

import java.util.List;

/** Lists the items of a bubble window; each item makes its own view. */
class PopupAdapter extends BaseAdapter {

    private final Context context;
    private final List<BasePopupItem> items;

    PopupAdapter(Context context, List<BasePopupItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BasePopupItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return items.get(position).createView(context);
    }
}
