/*
 * An adapter with exactly one item, the FrameLayout passed in. Each ViewHolder it creates wraps
 * that same view, so the RecyclerView shows the prepared content as its only child. Binding does
 * nothing because the content is built outside the adapter.
 */
package com.alibaba.android.dingtalkui.navigate.tab;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class UselessAdapter extends RecyclerView.Adapter {

    private FrameLayout container;

    UselessAdapter(FrameLayout container) {
        this.container = container;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The same container instance is returned whenever a holder is requested, and no new view
        // is inflated.
        return new UselessAdapter.Holder(container);
    }

    @Override
    public int getItemCount() {
        // A fixed count of 1 means the list only ever asks for the one item at position 0.
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    class Holder extends RecyclerView.ViewHolder {
        FrameLayout container;

        public Holder(View itemView) {
            super(itemView);
            // This cast expects the item view to be the FrameLayout given to the adapter.
            container = (FrameLayout) itemView;
        }

    }
}
