package com.taobao.android.dinamicx.widget.recycler.refresh;

/**
 * The header that a pull-to-refresh list shows; a container's config may make one
 * (DXContainerBaseConfig.createRefreshHeader). No member of it is called in the build.
 */
public abstract class TBAbsRefreshHeader {
}
