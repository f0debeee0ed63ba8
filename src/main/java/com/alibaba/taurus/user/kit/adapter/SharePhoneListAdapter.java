/*
 * Shows a list of contacts from the BaseRecyclerAdapter data list, one row each with an avatar and
 * a name. The name is the memo name when one is set, otherwise the contact's name. Both taps and
 * long presses on a row go to one OnLongClickListener. removeContact finds a row by userId and
 * removes it through the base adapter.
 */
package com.alibaba.taurus.user.kit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.dinggov.bundle.contact.model.ContactModel;
import com.alibaba.taurus.uikit.widget.recyclerview.BaseHolder;
import com.alibaba.taurus.uikit.widget.recyclerview.BaseRecyclerAdapter;
import com.alibaba.taurus.user.kit.R;

public class SharePhoneListAdapter extends BaseRecyclerAdapter {

    private OnLongClickListener onLongClickListener;

    public SharePhoneListAdapter(Context context) {
        super(context);
    }

    public void setOnLongClickListener(OnLongClickListener listener) {
        this.onLongClickListener = listener;
    }

    /**
     * Scans every row and compares userId values, so each data item must be a ContactModel with a
     * non-null userId.
     */
    public void removeContact(ContactModel contactModel) {
        int pos = -1;
        // The loop never breaks, so with duplicate ids the last match wins: for ids [a, b, a],
        // removing a gives pos 2. When nothing matches, -1 is passed on to removeItem.
        for (int index = 0; index < this.getDataList().size(); index++) {
            if (((ContactModel) this.getDataList().get(index)).userId.equals(contactModel.userId)) {
                pos = index;
            }
        }

        this.removeItem(pos);
    }

    @Override
    public BlockedItemHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new BlockedItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_blocked_info, parent, false));
    }

    @Override
    public void onBindHolder(BaseHolder viewHolder, int pos) {
        // The cast holds for rows built by onCreateHolder, which only ever creates
        // BlockedItemHolder.
        BlockedItemHolder holder = (BlockedItemHolder) viewHolder;
        holder.bind(pos);
    }

    class BlockedItemHolder extends BaseHolder {

        private AvatarImageView avatarView;
        private TextView nameView;
        private View containerView;

        BlockedItemHolder(View itemView) {
            super(itemView);
            this.containerView = itemView;
            avatarView = (AvatarImageView) itemView.findViewById(R.id.person_avatar);
            nameView = (TextView) itemView.findViewById(R.id.person_name);
            // This replaces the whole-row value assigned above, so both click handlers attach to
            // the inner view with id itemView.
            this.containerView = itemView.findViewById(R.id.itemView);
        }

        public void bind(int pos) {
            ContactModel model = (ContactModel) SharePhoneListAdapter.this.getItem(pos);
            avatarView.setAvatar(model.name, model.avatar);
            // TextUtils.isEmpty is true for both null and "", so a blank memo name falls back to
            // the contact's name.
            if (!TextUtils.isEmpty(model.memoName)) {
                nameView.setText(model.memoName);
            } else {
                nameView.setText(model.name);
            }
            // Both handlers are replaced on each bind and capture this model and pos, so a
            // recycled row reports its current contact.
            containerView.setOnLongClickListener((view) -> {
                return this.onLongClick(model, pos, view);
            });
            containerView.setOnClickListener((view) -> {
                onClick(model, pos, view);
            });
        }

        private boolean onLongClick(ContactModel model, int pos, View view) {
            if (null != onLongClickListener) {
                onLongClickListener.onItemLongClick(model, pos);
            }
            // Returning true consumes the long press, so the click listener does not also
            // fire when the press ends.
            return true;
        }

        /**
         * Plain taps use the same listener as long presses; with no listener set, both gestures
         * are ignored, but a long press is still consumed.
         */
        private void onClick(ContactModel model, int pos, View view) {
            if (null != onLongClickListener) {
                onLongClickListener.onItemClick(model, pos);
            }
        }
    }

    /**
     * One listener carries both gestures, so a caller that only needs one must still implement the
     * other.
     */
    public interface OnLongClickListener {
        void onItemLongClick(ContactModel model, int pos);
        void onItemClick(ContactModel model, int pos);
    }
}
