/*
 * List adapter for single-choice rows. Each row gets a text resource id, the shared selected
 * index, the select-mode flag and a per-row enabled flag. Inflation and drawing are delegated to
 * BaseSelectModeHolder. The item and enabled lists are held by reference, so a caller that mutates
 * them must trigger a redraw, for example through setSelectIndex.
 */
package com.alibaba.android.dingtalkbase;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

class BaseSelectModeListAdapter extends BaseAdapter {

    private Context context;
    private List<Integer> items;
    //是否可选择
    private List<Boolean> enables;
    /**
     * Stored as given with no range check and passed unchanged to every row's holder.
     */
    private int selectIndex;

    private boolean selectMode;

    BaseSelectModeListAdapter(Context context, List<Integer> items, List<Boolean> enables, int selectIndex) {
        this.context = context;
        this.items = items;
        this.enables = enables;
        this.selectIndex = selectIndex;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        if (items == null) {
            return null;
        }
        // Out-of-range positions return null instead of throwing.
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BaseSelectModeHolder holder = null;
        // A new row gets its holder stored as the view tag, and recycled rows read it back instead
        // of searching for child views again.
        if (convertView == null) {
            holder = new BaseSelectModeHolder(context, this);
            convertView = holder.inflateView();
            holder.findViews(convertView);
            if (convertView != null) {
                convertView.setTag(holder);
            }
        } else {
            holder = (BaseSelectModeHolder) convertView.getTag();
        }
        boolean enable = true;
        // A missing, shorter or null-valued enabled list leaves a row enabled. For example,
        // enables of size 2 at position 3 gives true.
        if (enables != null && (position >= 0) && (position < enables.size()) && (enables.get(position) != null)) {
            enable = enables.get(position);
        }
        // items.get is safe here because getCount reports 0 rows when items is null.
        holder.bindData(position, items.get(position), selectIndex, selectMode, enable);
        return convertView;
    }

    int getSelectIndex() {
        return selectIndex;
    }

    void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the list, so the new mode shows only after a later setSelectIndex or another
     * redraw.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }
}
