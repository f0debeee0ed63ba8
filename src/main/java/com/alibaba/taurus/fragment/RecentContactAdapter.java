/*
 * RecyclerView adapter for a list of recent contacts. Position 0 is inflated from its own layout
 * and every other position from the standard one. Each holder shows the contact's name and avatar,
 * and taps go to an optional OnItemClickListener with the view, the item and its position.
 */
package com.alibaba.taurus.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.taurus.uikit.widget.recyclerview.BaseHolder;
import com.alibaba.taurus.uikit.widget.recyclerview.BaseRecyclerAdapter;
import com.alibaba.taurus.user.kit.R;

class RecentContactAdapter extends BaseRecyclerAdapter<RecentContactUser, BaseHolder> {

    /**
     * Optional; the click handler checks for null, so taps are ignored until a listener is set.
     */
    OnItemClickListener itemClickListener;

    public RecentContactAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        itemClickListener = l;
    }

    @Override
    public BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createEntryHolder(parent, viewType);
    }

    @Override
    public void onBindHolder(BaseHolder holder, int position) {
        // The cast holds because createEntryHolder is the only factory and always returns a
        // ContactEntryHolder.
        bindEntryHolder((ContactEntryHolder) holder, position);
    }

    public ContactEntryHolder createEntryHolder(ViewGroup viewGroup, int viewType) {
        View view;
        // viewType comes from getItemType: 0 only for position 0, e.g. position 3 gives 1 and the
        // standard layout.
        if (viewType == 0) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.view_recent_contact_first, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.view_recent_contact, viewGroup, false);
        }
        return new ContactEntryHolder(view);
    }

    public void bindEntryHolder(ContactEntryHolder holder, final int position) {
        final RecentContactUser contactUser = getItem(position);
        holder.titleView.setText(contactUser.name);
        // The name is passed both as text and to the avatar, together with the avatar value.
        holder.iconView.setAvatar(contactUser.name, contactUser.avatar);
        // A new listener is made on each bind and keeps the bound position; the item is fetched
        // again by that position at tap time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, getItem(position), position);
                }
            }
        });

    }

    @Override
    public int getItemType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    // view holder
    static class ContactEntryHolder extends BaseHolder {
        public TextView titleView;
        public AvatarImageView iconView;
        public ContactEntryHolder(View itemView) {
            super(itemView);

            // Both row layouts must define title_view and icon_view, since this one holder serves
            // both view types.
            titleView = (TextView) itemView.findViewById(R.id.title_view);
            iconView = (AvatarImageView) itemView.findViewById(R.id.icon_view);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecentContactUser data, int position);
    }
}
