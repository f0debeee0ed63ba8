/*
 * Adapts a list of user profiles to avatar-and-nickname rows in a RecyclerView. setItems diffs the
 * new list against the current one, matching by uid and comparing with equals, then dispatches
 * only the changed rows. Binding fills each holder with the avatar, a shortened nick and the uid
 * as the view's tag. Every row shares one click proxy that forwards to whichever
 * OnItemClickListener is set at click time, so the listener can read the uid from the clicked
 * view's tag.
 */
package com.alibaba.android.dingtalkim.chat.gis;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.R;

import java.util.ArrayList;
import java.util.List;

public class AvatarListAdapter extends RecyclerView.Adapter {

    private static final int MAX_NICK_LENGTH = 3;

    private final List<UserProfileObject> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    /**
     * One instance is shared by all holders, and it reads itemClickListener when clicked, so a
     * listener set after rows exist still takes effect.
     */
    private final View.OnClickListener clickProxy = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onClick(v);
            }
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAvatarHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAvatarHolder((AvatarHolder) holder, position);
    }

    public AvatarHolder createAvatarHolder(ViewGroup parent, int viewType) {
        View itemViewRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location_avatar, parent, false);
        return new AvatarHolder(itemViewRoot);
    }

    public void bindAvatarHolder(AvatarHolder holder, int position) {
        UserProfileObject model = items.get(position);
        if (model == null) {
            return;
        }
        holder.avatar.setAvatar(model.nick, model.avatarMediaId);
        if (!TextUtils.isEmpty(model.nick)) {
            // Nicks longer than MAX_NICK_LENGTH keep their first three characters plus an
            // ellipsis, so "abcdef" becomes "abc..."; a null or empty nick clears the text.
            if (model.nick.length() > MAX_NICK_LENGTH) {
                String displayNick = model.nick.substring(0, MAX_NICK_LENGTH) + "...";
                holder.nickText.setText(displayNick) ;
            } else {
                holder.nickText.setText(model.nick);
            }
        } else {
            holder.nickText.setText("");
        }
        // Boxing the uid as the tag lets the click listener identify the user from view.getTag().
        holder.itemView.setTag(Long.valueOf(model.uid));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<UserProfileObject> getItems() {
        // Returns the live internal list, so changing it directly bypasses the diff and the change
        // notifications.
        return items;
    }

    public void setItems(List<UserProfileObject> newItems) {
        // calculateDiff runs these callbacks right away, so items must still hold the old list
        // here; it is replaced only afterwards. Rows match by uid and count as unchanged when
        // equals holds. A null entry on either side never matches, so it shows up as a removal
        // plus an insertion.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return items.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                UserProfileObject oldItem = items.get(oldItemPosition);
                UserProfileObject newItem = newItems.get(newItemPosition);
                return oldItem != null && newItem != null && oldItem.uid == newItem.uid;
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                UserProfileObject oldItem = items.get(oldItemPosition);
                UserProfileObject newItem = newItems.get(newItemPosition);
                return oldItem != null && newItem != null && oldItem.equals(newItem);
            }
        });

        // The new entries are copied into the adapter's own list before the result is dispatched,
        // so the updates describe the list the adapter now reports.
        items.clear();
        items.addAll(newItems);
        diffResult.dispatchUpdatesTo(this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    interface OnItemClickListener {
        void onClick(View view);
    }

    class AvatarHolder extends RecyclerView.ViewHolder {
        private final AvatarImageView avatar;
        private final TextView nickText;

        AvatarHolder(final View itemView) {
            super(itemView);
            avatar = (AvatarImageView) itemView.findViewById(R.id.avatar);
            nickText = (TextView) itemView.findViewById(R.id.tv_nick);
            itemView.setOnClickListener(clickProxy);
        }
    }

}
