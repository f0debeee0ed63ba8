package com.alibaba.taurus.user.kit.adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.taurus.user.kit.R;
import com.alibaba.taurus.user.kit.widget.recyclerview.PageableRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of a PageableRecyclerView: the loaded items and, while more pages may come, a
 * "loading" row after them. A subclass makes and fills its rows either through
 * onCreateItemHolder/onBindItemHolder or through createContentViewHolder/bindItem.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOTER = Integer.MAX_VALUE;
    /** Load states of setLoadState/setFooterStatus. */
    private static final int STATE_MORE = 0;

    protected final PageableRecyclerView recyclerView;
    private List<T> dataList = new ArrayList<>();
    private int loadState = STATE_MORE;

    public BaseAdapter(PageableRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * The adapter shows the list given, itself: its callers add each new page to it and notify the adapter.
     */
    @SuppressWarnings("unchecked")
    public void setData(List<? extends T> data) {
        dataList = data == null ? new ArrayList<>() : (List<T>) data;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public List<T> getItems() {
        return dataList;
    }

    /**
     * Whether the list may ask for another page.
     */
    public boolean canLoadMore() {
        return loadState == STATE_MORE;
    }

    public boolean isCallEnabled() {
        return false;
    }

    /**
     * 0: more pages may come, the loading row shows; 1: this was the last page.
     */
    public void setLoadState(int state) {
        loadState = state;
        if (recyclerView != null) {
            recyclerView.setLoading(false);
        }
    }

    public void setFooterStatus(int status) {
        setLoadState(status);
    }

    private boolean hasFooter() {
        return !dataList.isEmpty() && loadState == STATE_MORE && canLoadMore();
    }

    @Override
    public int getItemCount() {
        return dataList.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == dataList.size() ? TYPE_FOOTER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            TextView footer = new TextView(parent.getContext());
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.setGravity(Gravity.CENTER);
            footer.setText(R.string.loading);
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return onCreateItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            onBindItemHolder(holder, position);
        }
    }

    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return createContentViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    public void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder<T>) holder, position);
    }

    /**
     * The row of an item, for subclasses that do not override onCreateItemHolder.
     */
    public BaseViewHolder<T> createContentViewHolder(ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException("no row for view type " + viewType);
    }

    public void bindItem(BaseViewHolder<T> holder, int position) {
        holder.bind(dataList.get(position));
    }
}
