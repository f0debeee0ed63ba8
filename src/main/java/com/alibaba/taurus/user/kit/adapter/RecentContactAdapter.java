/*
 * Lists recent contacts in a RecyclerView from a list the adapter owns. setItems replaces that
 * list as a whole and redraws every row. Each row shows an avatar built from the contact's name
 * and avatar fields, plus its display name. Taps on the row's inner container report the model and
 * its position to one optional listener.
 */
package com.alibaba.taurus.user.kit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.taurus.fragment.RecentContactUser;
import com.alibaba.taurus.user.kit.R;

import java.util.ArrayList;
import java.util.List;

public class RecentContactAdapter extends RecyclerView.Adapter<RecentContactAdapter.ConcernItemHolder> {

    /**
     * Final and created empty, so getItemCount and bind never see null; callers change it only
     * through setItems.
     */
    private final List<RecentContactUser> items;
    private final Context context;
    private OnClickListener onClickListener;

    public RecentContactAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list do
     * not show until setItems is called again; the argument must not be null.
     */
    public void setItems(List<RecentContactUser> items) {
        this.items.clear();
        this.items.addAll(items);
        // The whole list is redrawn because no per-item diff is computed; this also rebinds every
        // row, which keeps each row's captured position current.
        this.notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public ConcernItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConcernItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_concern_info, parent, false));
    }

    @Override
    public void onBindViewHolder(ConcernItemHolder holder, int pos) {
        holder.bind(pos);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ConcernItemHolder extends RecyclerView.ViewHolder {

        private AvatarImageView avatarView;
        private TextView nameView;
        private View itemContainer;
        private final View rootView;

        ConcernItemHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            avatarView = (AvatarImageView) itemView.findViewById(R.id.person_avatar);
            nameView = (TextView) itemView.findViewById(R.id.person_name);
            itemContainer = itemView.findViewById(R.id.itemview);
        }

        /**
         * pos is captured by the click handler at bind time; it stays right because any change to
         * items goes through setItems, which rebinds all rows.
         */
        public void bind(int pos) {
            RecentContactUser model = items.get(pos);
            avatarView.setAvatar(model.name, model.avatar);
            nameView.setText(model.displayName);
            // Only the inner container with id itemview takes the tap, not the whole row view.
            itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onClickListener) {
                        onClickListener.onItemClick(model, pos);
                    }
                }
            });
        }
    }

    public interface OnClickListener {
        void onItemClick(RecentContactUser model, int pos);
    }
}
