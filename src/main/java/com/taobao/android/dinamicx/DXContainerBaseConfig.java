/*
 * Factory hooks a container calls to get its refresh header, scroll listener, pull-to-refresh
 * listener and load-more view, each chosen by a string argument. Every default returns null, so a
 * subclass overrides only the pieces it supplies.
 */
package com.taobao.android.dinamicx;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dinamicx.widget.recycler.loadmore.DXAbsOnLoadMoreView;
import com.taobao.android.dinamicx.widget.recycler.refresh.TBAbsRefreshHeader;
import com.taobao.android.dinamicx.widget.recycler.refresh.TBSwipeRefreshLayout;

/**
 * Desc:container通用配置
 **/
public class DXContainerBaseConfig {

    public TBAbsRefreshHeader createRefreshHeader(String s) {
        return null;
    }
    public RecyclerView.OnScrollListener createScrollListener(String s) {
        return null;
    }

    public TBSwipeRefreshLayout.OnPullRefreshListener createPullRefreshListener(String s) {
        return null;
    }

    public DXAbsOnLoadMoreView createLoadMoreView(String s) {
        return null;
    }
}
