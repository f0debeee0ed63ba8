package com.taobao.android.dinamicx.widget.recycler.loadmore;

/**
 * The footer that a card list shows while it loads more; a container's config may make one
 * (DXContainerBaseConfig.createLoadMoreView). No member of it is called in the build.
 */
public abstract class DXAbsOnLoadMoreView {
}
