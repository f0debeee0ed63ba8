/*
 * Adapts a list of action-sheet items to rows and relays click and long-click events from the base
 * adapter to a second listener, but only for items whose isClickable returns true. Every position
 * reports the same layout id as its view type, and each row is bound by DtBottomSheetDialogHolder.
 */
package com.alibaba.android.dingtalkui.dialog;

import android.view.View;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemBuilder;
import com.alibaba.android.dingtalkui.rvcommon.AdapterListener;
import com.alibaba.android.dingtalkui.rvcommon.CommonAdapter;

import java.util.List;

public class DtBottomSheetDialogAdapter extends CommonAdapter<DtActionSheetItemBuilder> implements AdapterListener {
    /**
     * Outer receiver of filtered events, set through setListener2; while it is null, clicks are
     * dropped.
     */
    private AdapterListener<DtActionSheetItemBuilder> listener;

    public void setListener2(AdapterListener<DtActionSheetItemBuilder> listener) {
        this.listener = listener;
    }

    public DtBottomSheetDialogAdapter(List<DtActionSheetItemBuilder> itemList) {
        super(itemList);
        // The adapter registers itself as the base listener so every event passes the isClickable
        // filter before reaching the outer listener.
        setListener(this);
    }

    @Override
    public void onItemLongClick(ViewHolder holder, Object data) {
        // The raw AdapterListener signature delivers Object, so data of any other type is ignored.
        if (data instanceof DtActionSheetItemBuilder) {
            DtActionSheetItemBuilder item = (DtActionSheetItemBuilder) data;
            if (item.isClickable()) {
                if (listener != null) {
                    listener.onItemLongClick(holder, item);
                }
            }
        }
    }

    @Override
    public void onItemClick(ViewHolder holder, Object data) {
        if (data instanceof DtActionSheetItemBuilder) {
            DtActionSheetItemBuilder item = (DtActionSheetItemBuilder) data;
            if (item.isClickable()) {
                if (listener != null) {
                    listener.onItemClick(holder, item);
                }
            }
        }
    }

    @Override
    public ViewHolder<DtActionSheetItemBuilder> newViewHolder(View view, int viewType) {
        return new DtBottomSheetDialogHolder(view);
    }

    @Override
    protected int getViewType(int position, DtActionSheetItemBuilder item) {
        // One layout id for every position, so all rows share a single view type.
        return R.layout._ui_private_bottom_action_sheet_item_layout;
    }
}
