// Stand-in for the maker's Nebula UC view client: a UC WebViewClient that passes page events to the page's APWebViewClient
package com.alipay.mobile.nebulauc.impl;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.uc.webview.export.WebViewClient;

public class UCWebViewClient extends WebViewClient {
    protected final APWebView webView;
    protected final APWebViewClient client;

    public UCWebViewClient(APWebView webView, APWebViewClient client) {
        this.webView = webView;
        this.client = client != null ? client : new APWebViewClient() {
        };
    }

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        return client.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
        client.onPageStarted(webView, url, favicon);
    }

    @Override
    public void onPageFinished(android.webkit.WebView view, String url) {
        client.onPageFinished(webView, url, System.currentTimeMillis());
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, WebResourceRequest request) {
        return client.shouldInterceptRequest(webView, request.getUrl().toString());
    }

    @Override
    public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
        client.onReceivedError(webView, errorCode, description, failingUrl);
    }
}
