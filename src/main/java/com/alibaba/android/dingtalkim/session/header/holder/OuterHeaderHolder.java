package com.alibaba.android.dingtalkim.session.header.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.android.dingtalkim.session.header.Header;
import com.alibaba.android.dingtalkim.session.header.ISessionHeaderManager;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpSessionHeader;

/**
 * Holds a header that an extension draws itself: its view comes from the extension's createView,
 * not from a layout, and the header shows while that view exists.
 */
public class OuterHeaderHolder extends AbsHeaderHolder {
    private final EpSessionHeader epSessionHeader;
    private final Header header;
    private View view;

    public OuterHeaderHolder(EpSessionHeader epSessionHeader, Header header) {
        this.epSessionHeader = epSessionHeader;
        this.header = header;
    }

    @Override
    public Header getHeader() {
        return header;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public View createView(Activity activity, ListView listView, ISessionHeaderManager manager) {
        this.activity = activity;
        this.headerManager = manager;
        if (activity == null) {
            return null;
        }
        view = epSessionHeader.createView(activity, listView);
        if (view != null) {
            view.setTag(this);
        }
        return view;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public View getContainerView() {
        return view;
    }

    @Override
    public boolean shouldShow(Object obj) {
        return view != null;
    }

    @Override
    public void onDestroy() {
        epSessionHeader.onDestroy();
    }
}
