package com.alibaba.lightapp.runtime;

import android.view.View;

import com.alibaba.dingtalk.runtimebase.web.WebViewWrapper;

/**
 * A light-app page that another screen embeds: its web view, the view to add to the screen, the
 * URL it loads and the end of its life.
 */
public interface IRuntimeEntry {

    WebViewWrapper getWebViewWrapper();

    View getView();

    void loadUrl(String url);

    void handleDestroy();
}
