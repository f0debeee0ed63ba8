/*
 * Adapts a platform android.webkit.WebView to the IWebView interface so callers can drive it
 * without knowing the concrete view type. Each method forwards to the wrapped view, and script
 * evaluation picks its path by API level.
 */
package com.alibaba.ut.webviewadapter;

import android.content.Context;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.alibaba.ut.IWebView;
import com.alibaba.ut.utils.Logger;

public class SystemWebView implements IWebView {
    private final WebView webView;

    public SystemWebView(WebView webView) {
        this.webView = webView;
    }

    @Override
    public int getWebViewHash() {
        return webView.hashCode();
    }

    @Override
    public boolean post(Runnable runnable) {
        return webView.post(runnable);
    }

    @Override
    public void evaluateScript(String url, ValueCallback<String> callback) {
        // From API 19 the script runs through evaluateJavascript and its result reaches the
        // callback; older devices load it as a javascript: URL, where the callback is never
        // called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(url, callback);
        } else {
            webView.loadUrl("javascript:" + url);
        }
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
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }
}
