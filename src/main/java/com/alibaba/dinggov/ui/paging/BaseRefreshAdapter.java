/*
 * Base for paged RecyclerView adapters. Subclasses create and bind view holders, while the default
 * constructor compares items with equals and treats an empty-string item as matching anything.
 */
package com.alibaba.dinggov.ui.paging;

import android.view.ViewGroup;

import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRefreshAdapter<T, VH extends RecyclerView.ViewHolder> extends
                                                                                 PagedListAdapter<T, VH> {

    private OnItemClickListener itemClickListener;

    public BaseRefreshAdapter() {
        super(new DiffUtil.ItemCallback<T>() {
            @Override
            public boolean areItemsTheSame(T oldItem, T newItem) {
                // Example: if either item equals "", DiffUtil sees the same item, so no remove and
                // insert is animated for it; otherwise equals decides.
                if ("".equals(oldItem) || "".equals(newItem)) {
                    return true;
                }
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areContentsTheSame(T oldItem, T newItem) {
                if ("".equals(oldItem) || "".equals(newItem)) {
                    return true;
                }
                return oldItem.equals(newItem);
            }
        });
    }

    /**
     * Lets a subclass supply its own item comparison instead of the equals-based default.
     */
    protected BaseRefreshAdapter(DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
    }

    /**
     * when you used Paging, please create a viewholder and bind the data.
     */
    @Override
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public abstract void onBindViewHolder(VH holder, int position);

    /**
     * set the click listener
     *
     * @param listener listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * the callback of item click
     */
    public interface OnItemClickListener {
        /**
         * The callback carries no position or item, so a receiver must know the clicked item by
         * other means.
         */
        void onItemClick();
    }
}
