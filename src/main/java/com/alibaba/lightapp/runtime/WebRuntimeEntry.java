package com.alibaba.lightapp.runtime;

import android.app.Activity;
import android.view.View;

import com.alibaba.dingtalk.runtimebase.web.WebViewWrapper;
import com.uc.webview.export.WebView;

/** An embedded light-app page: one web view that is both the page and the view the host adds. */
public class WebRuntimeEntry implements IRuntimeEntry {

    private WebView webView;
    private final WebViewWrapper wrapper;

    public WebRuntimeEntry(Activity activity) {
        webView = new WebView(activity);
        wrapper = new WebViewWrapper(webView);
    }

    @Override
    public WebViewWrapper getWebViewWrapper() {
        return webView == null ? null : wrapper;
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void handleDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
