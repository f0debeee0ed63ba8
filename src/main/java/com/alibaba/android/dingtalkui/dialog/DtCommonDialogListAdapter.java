/*
 * Supplies ListView rows from a list of DtDialogItemBuilder, showing each item's title in its
 * style and greying out items whose label is disabled. Rows are recycled through a holder kept in
 * the view tag, and the divider is hidden under the last row. Each row's clickability comes from
 * its item's enabled flag, and a null list yields no rows.
 */
package com.alibaba.android.dingtalkui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.dingtalkui.R;

import java.util.List;

public class DtCommonDialogListAdapter extends BaseAdapter {
    private static final String TAG = "DtCommonDialogListAdapter";
    private Context context;
    private List<DtDialogItemBuilder> items;

    public DtCommonDialogListAdapter(Context context, List<DtDialogItemBuilder> items) {
        this.context = context;
        this.items = items;
    }

    @Override public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Nullable @Override public Object getItem(int position) {
        if (items != null && position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when the list changes.
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the ListView ask isEnabled for each row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        if (items != null && position >= 0 && position < items.size()) {
            DtDialogItemBuilder item = items.get(position);
            if (item != null) {
                return item.isEnabled();
            }
        }
        // Out-of-range positions and null items count as enabled.
        return true;
    }

    @Override public View getView(int position, View view, ViewGroup parent) {
        DtActionSheetItemViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout._ui_private_common_dialog_list_item_layout, parent, false);
            holder = new DtActionSheetItemViewHolder();
            
            holder.itemRoot = view.findViewById(R.id.fl_item_root);
            holder.contentView = view.findViewById(R.id.tv_content);
            holder.divider = view.findViewById(R.id.v_divider);
            view.setTag(holder);
        } else {
            // A recycled view already carries the holder it got when it was inflated.
            holder = (DtActionSheetItemViewHolder) view.getTag();
        }
        if (items != null && position >= 0 && position < items.size()) {
            DtDialogItemBuilder item = items.get(position);
            if (item != null) {
                // bind resets the text color from the item's style before any disabled color is
                // applied, so a recycled grey row does not stay grey for an enabled item.
                holder.bind(item);
                if (!item.isLabelEnabled()) {
                    holder.setDisabledStyle();
                }
            }
            // Each row sets its divider explicitly, since a recycled view may previously have been
            // the last row with its divider hidden.
            if (position == items.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    class DtActionSheetItemViewHolder {
        TextView contentView;
        FrameLayout itemRoot;
        View divider;

        private DtActionSheetItemViewHolder() {}

        private void setDisabledStyle() {
            if (context != null) {
                contentView.setTextColor(ContextCompat.getColor(context, R.color.ui_common_level6_base_color));
            }
        }

        public void applyStyle(DtDialogItemStyleInterface style) {
            if (context != null) {
                // getTextColor is used as a color resource id and resolved through the adapter's
                // context.
                contentView.setTextColor(ContextCompat.getColor(context, style.getTextColor()));
                contentView.setTypeface(style.getTypeface());
            }
        }

        public void bind(DtDialogItemBuilder item) {
            applyStyle(item.getStyle());
            contentView.setText(item.getTitle());
        }
    }
}
