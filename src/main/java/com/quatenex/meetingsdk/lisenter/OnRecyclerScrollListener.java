/*
 * Starts paging when a list stops scrolling at its bottom. The subclass supplies onLoadMore, and
 * this listener shows the adapter's loading footer before calling it. It acts only for a
 * BaseRecyclerAdapter under a LinearLayoutManager, which includes GridLayoutManager; any other
 * adapter or layout manager is ignored.
 */
package com.quatenex.meetingsdk.lisenter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatenex.meetingsdk.adapter.BaseRecyclerAdapter;

/**
 * 描述 RecyclerView滑动监听，主要用于分页加载更多
 */
public abstract class OnRecyclerScrollListener extends RecyclerView.OnScrollListener {


    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null || !(adapter instanceof BaseRecyclerAdapter)) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        //是否自动加载的控制
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
            int lastItemPosition = linearManager.findLastCompletelyVisibleItemPosition();
            //如果停止滑动，并且最后一个item刚好显示出来时，此处应该把footer加进去，进行下一次加载；
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastItemPosition == adapter.getItemCount() - 1) {
                BaseRecyclerAdapter recordAdapter = ((BaseRecyclerAdapter) adapter);
                //防止多次底部加载重复
                if (!recordAdapter.hasFooter()){
                    recordAdapter.footerLoading();
                    recyclerView.smoothScrollToPosition(recordAdapter.getListSize());
                    onLoadMore();
                }
            }
        }
    }
    public abstract void onLoadMore();
}
