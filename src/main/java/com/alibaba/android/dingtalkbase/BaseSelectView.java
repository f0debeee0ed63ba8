/*
 * Embeddable form of the select list. It inflates the same list layout into itself and backs the
 * adapter with its own item and enabled lists. refresh and setEnables clear and refill those lists
 * in place, so the adapter, which holds the same list objects, sees the new contents without being
 * rebuilt.
 */
package com.alibaba.android.dingtalkbase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class BaseSelectView extends LinearLayout {
    private List<Integer> items;
    private List<Boolean> enables;
    private int selectIndex;
    private ListView listView;

    private BaseSelectModeListAdapter adapter;

    public BaseSelectView(Context context) {
        super(context);
        initView();
    }

    public BaseSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BaseSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setEnables(List<Boolean> enables) {
        // Updated in place without notifying, so new enabled flags show on the next refresh or
        // redraw.
        this.enables.clear();
        if (enables != null) {
            this.enables.addAll(enables);
        }
    }

    public void refresh(List<Integer> items, int selectIndex, boolean selectMode) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        this.selectIndex = selectIndex;
        this.adapter.setSelectMode(selectMode);
        // setSelectIndex also notifies the list, which redraws the items and mode changed just
        // above.
        this.adapter.setSelectIndex(this.selectIndex);
    }

    public int getSelectIndex() {
        return this.adapter.getSelectIndex();
    }

    private void initView() {
        // Inflated without a parent, then added as this layout's only child.
        View baseSelectView = LayoutInflater.from(getContext()).inflate(R.layout.layout_select_base_mode, null);
        items = new ArrayList<Integer>();
        enables = new ArrayList<Boolean>();
        listView = (ListView) baseSelectView.findViewById(R.id.list_view);
        // selectIndex is still its default 0 when the adapter is built.
        adapter = new BaseSelectModeListAdapter(getContext(), items, enables, selectIndex);
        listView.setAdapter(adapter);
        this.addView(baseSelectView);
    }
}
