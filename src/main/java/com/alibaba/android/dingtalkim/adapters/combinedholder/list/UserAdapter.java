/*
 * Keeps its own list of user items and shows each one through a UserViewHolder inflated from a
 * single item layout. setItems swaps the whole list and redraws everything, while the overridden
 * create and bind callbacks hand off to the public createUserViewHolder and bindUserViewHolder.
 */
package com.alibaba.android.dingtalkim.adapters.combinedholder.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.adapters.combinedholder.bean.UserItem;

import java.util.ArrayList;
import java.util.List;

public class UserAdapter extends RecyclerView.Adapter {
    /**
     * Filled only through setItems, which copies the elements, so later edits to the caller's list
     * show up only after another setItems call.
     */
    private final List<UserItem> items = new ArrayList<>();
    private final Activity activity;

    public UserAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setItems(List<UserItem> items) {
        this.items.clear();
        // A null argument leaves the list empty, so getItemCount then returns 0.
        if (items != null) {
            this.items.addAll(items);
        }

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createUserViewHolder(parent, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter creates comes from createUserViewHolder
        // and there is a single view type.
        bindUserViewHolder((UserViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public UserViewHolder createUserViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_combined_template_item, parent, false);
        return new UserViewHolder(activity, itemView);
    }

    public void bindUserViewHolder(UserViewHolder holder, int position) {
        if (holder != null) {
            holder.bindItem(items, position);
        }
    }
}
