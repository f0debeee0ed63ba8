/*
 * Wraps another RecyclerView adapter and adds a list of footer views after its items. Positions
 * below the wrapped adapter's count go to that adapter. Later positions map to a FootViewModel by
 * subtracting that count. Each footer's view type is its model's hashCode, and onCreateViewHolder
 * finds the footer by matching that hash, then wraps the model's existing View in a plain holder.
 * Footers that carry a click listener get an item click that passes the view and the footer's
 * title.
 */
package com.alibaba.dinggov.ui.paging.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.ui.paging.model.FootViewModel;

import java.util.List;

/**
 * 可添加多个footView
 */
public class FootViewAdapter extends RecyclerView.Adapter {

    private RecyclerView.Adapter wrappedAdapter;
    private List<FootViewModel> footViews;

    static class FooterView extends RecyclerView.ViewHolder {

        public FooterView(@NonNull View itemView) {
            super(itemView);
        }
    }

    public FootViewAdapter(RecyclerView.Adapter wrappedAdapter, List<FootViewModel> footViewList) {
        this.wrappedAdapter = wrappedAdapter;
        this.footViews = footViewList;
    }

    @Override
    public int getItemViewType(int position) {
        int count = wrappedAdapter.getItemCount();
        if (position < count) {
            return wrappedAdapter.getItemViewType(position);
        } else {
            // The footer index is position minus the wrapped count. For example, with 5 wrapped
            // items, position 6 gives footViews.get(1), and its hashCode is the view type.
            return footViews.get(position - count).hashCode();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // View type 0 goes to the wrapped adapter. Every other type is matched against footer
        // hash codes, and goes to the wrapped adapter if none matches.
        if (viewType == 0) {
            viewHolder = wrappedAdapter.onCreateViewHolder(parent, viewType);
        } else {
            for (FootViewModel footView : footViews) {
                if (viewType == footView.hashCode()) {
                    // The holder wraps the View stored in the model rather than inflating a new
                    // one.
                    viewHolder = new FooterView(footView.getView());
                    break;
                }
            }
            if (viewHolder == null) {
                viewHolder = wrappedAdapter.onCreateViewHolder(parent, viewType);
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < wrappedAdapter.getItemCount()) {
            wrappedAdapter.onBindViewHolder(holder, position);
        } else {
            if (footViews.get(position - wrappedAdapter.getItemCount()).getClickListener() != null) {
                // The lambda captures adjPosition, so a click reports the footer index the row had
                // when it was bound.
                int adjPosition = position - wrappedAdapter.getItemCount();
                if (footViews.get(adjPosition).getClickListener() != null) {
                    holder.itemView.setOnClickListener((view) -> {
                        dispatchClick(adjPosition, view);
                    });
                }

            }
        }
    }

    private void dispatchClick(int position, View view) {
        footViews.get(position).getClickListener().onClick(view, footViews.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        // With 5 wrapped items and 2 footers, the total is 7.
        return wrappedAdapter.getItemCount() + footViews.size();
    }

    /**
     * Does nothing when the adapter was built with a null wrapped adapter; the same holds for
     * unregistering.
     */
    public void registerWrappedObserver(RecyclerView.AdapterDataObserver observer) {
        if (wrappedAdapter != null) {
            wrappedAdapter.registerAdapterDataObserver(observer);
        }
    }

    public void unregisterWrappedObserver(RecyclerView.AdapterDataObserver observer) {
        if (wrappedAdapter != null) {
            wrappedAdapter.unregisterAdapterDataObserver(observer);
        }
    }

}
