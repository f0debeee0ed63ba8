/*
 * Supplies the web container's custom views: a TaurusH5TitleView for the title bar, and null for
 * the nav menu, pull header and web content view. The error-level log calls only trace that a
 * factory method ran.
 */
package com.alibaba.taurus.web.core.provider;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.taurus.mpaas.MpaasLogger;
import com.alibaba.taurus.web.kit.widget.title.TaurusH5TitleView;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.view.H5NavMenuView;
import com.alipay.mobile.nebula.view.H5PullHeaderView;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.view.H5WebContentView;

/**
 * 自定义标题栏，实现 {@link H5ViewProvider} 接口。
 */
public class H5TitleViewProvider implements H5ViewProvider {

    private static final String TAG = "H5titleViewProvider";

    @Override
    public H5TitleView createTitleView(Context context) {
        MpaasLogger.logError(TAG, "createTitleView");
        // Each call builds a new title view bound to the given context; nothing is cached.
        return new TaurusH5TitleView(context);
    }

    @Override
    public H5NavMenuView createNavMenu() {
        MpaasLogger.logError(TAG, "createNavMenu");
        return null;
    }

    @Override
    public H5PullHeaderView createPullHeaderView(Context context, ViewGroup viewGroup) {
        return null;
    }

    @Override
    public H5WebContentView createWebContentView(Context context) {
        return null;
    }
}
