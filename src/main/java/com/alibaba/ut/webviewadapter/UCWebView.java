/*
 * Adapts the WebView from com.uc.webview.export to IWebView by forwarding each call to the wrapped
 * view, like SystemWebView but running scripts through evaluateJavascript on every API level.
 */
package com.alibaba.ut.webviewadapter;

import android.content.Context;
import android.webkit.ValueCallback;

import com.alibaba.ut.IWebView;
import com.alibaba.ut.utils.Logger;
import com.uc.webview.export.WebView;

public class UCWebView implements IWebView {
    WebView webView = null;

    public UCWebView(WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean post(Runnable runnable) {
        return webView.post(runnable);
    }

    @Override
    public void evaluateScript(String script, ValueCallback<String> callback) {
        webView.evaluateJavascript(script, callback);
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
        Logger.d(null, "mWebview" + webView);
    }

    @Override
    public Context getContext() {
        return webView.getContext();
    }

    @Override
    public int getWebViewHash() {
        // Hashes the wrapped view, not this adapter, so two adapters around one view report the
        // same value.
        return webView.hashCode();
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }
}
