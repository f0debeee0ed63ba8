/*
 * Wraps another RecyclerView adapter and, when a header view is set, inserts it as an extra row at
 * position 0, shifting every wrapped position by one. Item count, view types and binding all check
 * headerView. Neither setHeaderView nor removeHeaderView notifies observers.
 */
package com.alibaba.taurus.avmeeting.impl.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 数据列表头部增加Header视图
 */
public class HeaderWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A wrapped view type equal to 1000 would be built as the header holder by onCreateViewHolder,
     * so these values are reserved.
     */
    public static final int TYPE_HEADER = 1000;
    public static final int TYPE_PLACEHOLDER = 1001;
    private RecyclerView.Adapter wrappedAdapter;
    private View headerView;

    public HeaderWrapperAdapter(RecyclerView.Adapter adapter){
        this.wrappedAdapter = adapter;
    }

    public void setHeaderView(View headerView){
        this.headerView = headerView;
    }

    public void removeHeaderView(){
        headerView = null;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_HEADER){
            return new HeaderViewHolder(headerView);
        }

        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if(headerView != null) {
            if (position == 0) {
                return TYPE_HEADER;
            }

            // With one or zero wrapped items the row gets TYPE_PLACEHOLDER, and the wrapped
            // adapter still creates and binds it. E.g. with a header and 3 items, position 2 uses
            // the wrapped type at 1; with 1 item, position 1 is a placeholder.
            if (wrappedAdapter.getItemCount() > 1) {
                return wrappedAdapter.getItemViewType(position - 1);
            } else {
                // 数据不超过一项时返回占位类型
                return TYPE_PLACEHOLDER;
            }
        }else{
            if (wrappedAdapter.getItemCount() > 1) {
                return wrappedAdapter.getItemViewType(position);
            } else {
                // 数据不超过一项时返回占位类型
                return TYPE_PLACEHOLDER;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(headerView != null) {
            if (position == 0) {
                // The header view is used as given and is never bound.
                return;
            }
            wrappedAdapter.onBindViewHolder(holder, position - 1);
        }else{
            wrappedAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        if(headerView != null) {
            // The header adds one row: 3 wrapped items give a count of 4.
            return wrappedAdapter.getItemCount() + 1;
        }else{
            return wrappedAdapter.getItemCount();
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder{

        public HeaderViewHolder(View view){
           super(view);
        }
    }
}
