package com.alibaba.android.dingtalkim.session.header.holder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.alibaba.android.dingtalkim.chat.preload.SessionLayoutPreloadManager;
import com.alibaba.android.dingtalkim.session.header.Header;
import com.alibaba.android.dingtalkim.session.header.ISessionHeaderManager;

/**
 * One header of the conversation list. SessionHeaderManagerV4 creates its view once, asks
 * shouldShow before placing it in the list, and passes each new payload to update. The view's tag
 * is the holder, which is how the manager finds the holder of a header view in the list.
 */
public abstract class AbsHeaderHolder {
    protected Activity activity;
    protected ISessionHeaderManager headerManager;
    private View containerView;

    /** Which header slot this holder fills; the manager orders headers by its index. */
    public abstract Header getHeader();

    /** The layout of the header's view, inflated into the list, or taken from the preloaded ones. */
    protected abstract int getLayoutId();

    /** Builds the view from getLayoutId, or returns null when the holder has no layout. */
    public View createView(Activity activity, ListView listView, ISessionHeaderManager manager) {
        this.activity = activity;
        this.headerManager = manager;
        int layoutId = getLayoutId();
        if (activity == null || layoutId == 0) {
            return null;
        }
        SessionLayoutPreloadManager preloadManager = manager != null ? manager.getPreloadManager() : null;
        View view = preloadManager != null ? preloadManager.takePreloadedView(layoutId) : null;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(layoutId, listView, false);
        }
        view.setTag(this);
        containerView = view;
        onViewCreated();
        return view;
    }

    /** Fills the freshly created view. */
    protected void onViewCreated() {
    }

    public View getView() {
        return containerView;
    }

    public View getContainerView() {
        return containerView;
    }

    /** Whether the header is to be in the list for payload obj. */
    public boolean shouldShow(Object obj) {
        return containerView != null;
    }

    /** Takes a new payload; by default it redraws the header. */
    public void update(Object obj) {
        refresh();
    }

    /** Redraws the header, once its view exists. */
    public void refresh() {
        if (containerView != null) {
            onRefresh();
        }
    }

    protected void onRefresh() {
    }

    /** The list is gone: release what the header holds. */
    public void onDestroy() {
    }
}
