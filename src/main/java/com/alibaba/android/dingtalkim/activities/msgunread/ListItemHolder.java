package com.alibaba.android.dingtalkim.activities.msgunread;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.im.Message;

import java.util.List;

/**
 * One row of the unread sheet: the receiver's display name, marked when the message @-mentions
 * the receiver. The row view carries the holder as its tag.
 */
class ListItemHolder {
    private final View view;
    private final TextView nameView;
    private final TextView atView;
    private final ListItemHolderHost host;
    private ItemData item;

    ListItemHolder(Activity activity, Message message, ListItemHolderHost host) {
        this.host = host;
        view = LayoutInflater.from(activity).inflate(R.layout.item_msg_unread_member, null, false);
        nameView = (TextView) view.findViewById(R.id.tv_unread_member_name);
        atView = (TextView) view.findViewById(R.id.tv_unread_member_at);
        view.setTag(this);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ListItemHolder.this.host != null && item != null) {
                    ListItemHolder.this.host.onItemClicked(item);
                }
            }
        });
    }

    View getView() {
        return view;
    }

    void bind(List<ItemData> items, int position) {
        item = items != null && position >= 0 && position < items.size() ? items.get(position) : null;
        String name = item == null || item.profile == null ? null : item.profile.name;
        nameView.setText(name != null ? name : item == null ? "" : String.valueOf(item.userId));
        atView.setVisibility(item != null && item.isAtMe ? View.VISIBLE : View.GONE);
    }
}
