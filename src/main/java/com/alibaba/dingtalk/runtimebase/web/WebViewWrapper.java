package com.alibaba.dingtalk.runtimebase.web;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

/**
 * The web view of a light-app runtime or document container, as the other modules reach it.
 */
public class WebViewWrapper {

    private final WebView webView;

    public WebViewWrapper(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setBackgroundResource(int resId) {
        webView.setBackgroundResource(resId);
    }

    /**
     * Makes the page's background see-through, so that what lies under the view shows.
     */
    public void setBackGroundAlpha() {
        webView.setBackgroundColor(Color.TRANSPARENT);
        Drawable background = webView.getBackground();
        if (background != null) {
            background.setAlpha(0);
        }
    }

    public WebSettings getSettings() {
        return new WebSettings(webView.getSettings());
    }
}
