package com.taobao.android.dinamicx.widget.recycler.refresh;

/**
 * The pull-to-refresh layout of a card list. Only its listener type is used in the build: a
 * container's config may make one (DXContainerBaseConfig.createPullRefreshListener).
 */
public class TBSwipeRefreshLayout {

    public interface OnPullRefreshListener {
    }
}
