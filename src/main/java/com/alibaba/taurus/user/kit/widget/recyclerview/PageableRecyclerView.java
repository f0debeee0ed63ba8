package com.alibaba.taurus.user.kit.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list that asks for its next page when it is scrolled to its last row. While a page
 * is loading (loadMore returned true, until setLoading(false)) it asks for no other.
 */
public class PageableRecyclerView extends RecyclerView {

    /**
     * Starts loading the next page; false when there is none to load. A listener implements one
     * of the two names, which hand on to each other.
     */
    public interface OnLoadMoreListener {
        default boolean onLoadMore() {
            return loadMore();
        }

        default boolean loadMore() {
            return onLoadMore();
        }
    }

    private OnLoadMoreListener onLoadMoreListener;
    private boolean loading;

    public PageableRecyclerView(Context context) {
        this(context, null);
    }

    public PageableRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && isAtLastRow()) {
                    requestMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    private boolean isAtLastRow() {
        LayoutManager layoutManager = getLayoutManager();
        Adapter<?> adapter = getAdapter();
        if (!(layoutManager instanceof LinearLayoutManager) || adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= adapter.getItemCount() - 1;
    }

    void requestMore() {
        Adapter<?> adapter = getAdapter();
        if (loading || onLoadMoreListener == null
                || (adapter instanceof com.alibaba.taurus.user.kit.adapter.BaseAdapter
                && !((com.alibaba.taurus.user.kit.adapter.BaseAdapter) adapter).canLoadMore())) {
            return;
        }
        loading = onLoadMoreListener.onLoadMore();
    }
}
