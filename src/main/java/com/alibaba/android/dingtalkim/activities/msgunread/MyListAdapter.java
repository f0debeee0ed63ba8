package com.alibaba.android.dingtalkim.activities.msgunread;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a copy of the list given to setItems, so later changes to the caller's list do not show
 * until setItems is called again.
 */
class MyListAdapter extends BaseAdapter {
    private ListItemHolderHost holderHost;
    private List<ItemData> items;
    private Activity activity;
    private Message message;

    MyListAdapter(Activity activity, Message message, ListItemHolderHost holderHost) {
        this.activity = activity;
        this.message = message;
        this.holderHost = holderHost;
    }


    public void setItems(List<ItemData> res) {
        // A null list keeps the previous items but still notifies the view.
        if (res != null) {
            items = new ArrayList<>(res);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids are not stable across setItems calls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListItemHolder holder;
        // New rows use the adapter's activity, or the parent's context when that is an Activity.
        // Recycled rows must carry their ListItemHolder as tag.
        if (convertView == null) {
            Activity act = activity;
            if (activity == null && parent != null && parent.getContext() instanceof Activity) {
                act = (Activity) parent.getContext();
            }

            holder = new ListItemHolder(act, message, holderHost);
            convertView = holder.getView();
        } else {
            holder = (ListItemHolder) convertView.getTag();
        }
        holder.bind(items, position);

        return convertView;
    }

}
