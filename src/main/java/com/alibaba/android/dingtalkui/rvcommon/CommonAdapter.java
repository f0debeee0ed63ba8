/*
 * Generic RecyclerView adapter that keeps its own copy of the item list and leaves view-type
 * choice and holder creation to subclasses. buildViewHolder inflates the layout, tags the item
 * view with its holder, and registers the adapter itself as the click, long-click and replace
 * callback, so events from every view it builds come back here. Clicks turn the holder's current
 * adapter position into an item and pass both to the AdapterListener. A holder can call
 * updateItem, which reaches replaceItem, swaps the list entry in place and asks RecyclerView to
 * rebind that row.
 */
package com.alibaba.android.dingtalkui.rvcommon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * adapter基类
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter
    implements View.OnClickListener, View.OnLongClickListener, AdapterCallback<T> {

    /**
     * Adapter-owned list: the constructor and setItems copy entries into it, so later changes to
     * the caller's list are not seen.
     */
    private List<T> items = new ArrayList<>();
    private AdapterListener<T> listener;

    /**
     * 获取item类型
     */
    protected abstract int getViewType(int position, T item);

    /**
     * 新建viewholder
     */
    protected abstract ViewHolder<T> newViewHolder(View itemView, int viewType);

    /**
     * A null list gives an empty adapter.
     */
    public CommonAdapter(List<T> items) {
        this.items.clear();

        if (items != null) {
            this.items.addAll(items);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public ViewHolder<T> buildViewHolder(ViewGroup parent, int viewType) {
        // The view type is passed on as a layout resource id, so getViewType must return a layout
        // id; the tag set below is what onClick and onLongClick read back to find the holder.
        View itemView = inflateView(parent, parent.getContext(), viewType);
        ViewHolder<T> viewHolder = newViewHolder(itemView, viewType);
        itemView.setTag(viewHolder);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        // A null holder leaves the view tag null, so clicks on that view are ignored and no
        // callback is wired.
        if (viewHolder != null) {
            viewHolder.callback = this;
        }
        return viewHolder;
    }

    private View inflateView(ViewGroup parent, Context context, int layoutRes) {
        return LayoutInflater.from(context).inflate(layoutRes, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        @SuppressWarnings("unchecked")
        T item = items.get(position);
        return getViewType(position, item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder<T>)holder, position);
    }

    public void bindViewHolder(ViewHolder<T> holder, int position) {
        // Positions outside the list are skipped, and the holder keeps showing whatever it last
        // bound.
        if (position >= 0 && position < items.size()) {
            holder.bindData(items.get(position));
        }
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof ViewHolder) {
            ViewHolder<T> viewHolder = (ViewHolder<T>)tag;
            if (listener != null) {
                // The position is read at click time rather than bind time, so the listener gets
                // the item that is now at that row, even after inserts or removals.
                int adapterPosition = viewHolder.getAdapterPosition();
                if (adapterPosition >= 0 && adapterPosition < items.size()) {
                    listener.onItemClick(viewHolder, items.get(adapterPosition));
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof ViewHolder) {
            ViewHolder<T> viewHolder = (ViewHolder<T>)tag;
            if (listener != null) {
                int adapterPosition = viewHolder.getAdapterPosition();
                if (adapterPosition >= 0 && adapterPosition < items.size()) {
                    listener.onItemLongClick(viewHolder, items.get(adapterPosition));
                }
                // The long click is consumed whenever a listener is set, even if the position was
                // stale and no callback fired; with no listener it returns false so the view's
                // default handling goes on.
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void replaceItem(T newItem, ViewHolder<T> viewHolder) {
        if (newItem == null || viewHolder == null) {
            return;
        }
        int position = viewHolder.getAdapterPosition();
        if (position < 0 || position >= items.size()) {
            return;
        }
        // Removing and then inserting at the same index replaces the entry; for example, with 3
        // items and position 1, the removal leaves 2 and the new item goes back at index 1.
        items.remove(position);
        if (position <= items.size()) {
            items.add(position, newItem);
        }
        // Only that row is rebound, which runs bindData with the new item.
        notifyItemChanged(position);
    }

    public void setListener(AdapterListener<T> listener) {
        this.listener = listener;
    }

    /**
     * A null list is ignored rather than clearing; pass an empty list to clear the adapter.
     */
    public void setItems(List<T> newItems) {
        if (newItems != null) {
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    public static abstract class ViewHolder<T> extends RecyclerView.ViewHolder {
        /**
         * Set by buildViewHolder; it stays null for holders built elsewhere, which makes
         * updateItem do nothing.
         */
        private AdapterCallback<T> callback;

        /**
         * item数据
         */
        protected T item;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Stores the item in the protected field before onBindData, so subclasses can read it
         * later, for example in click handlers.
         */
        void bindData(T item) {
            this.item = item;
            onBindData(item);
        }

        /**
         * 绑定数据
         *
         * @param item data
         */
        protected abstract void onBindData(T item);

        /**
         * Replaces this row's item in the adapter list; replaceItem drops null items and holders
         * that are not attached (negative position).
         */
        public void updateItem(T item) {
            if (callback != null) {
                callback.replaceItem(item, this);
            }
        }

    }

}
