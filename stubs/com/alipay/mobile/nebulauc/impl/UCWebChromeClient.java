// Stand-in for the maker's Nebula UC chrome client: a UC WebChromeClient that passes title and progress to the page's APWebChromeClient
package com.alipay.mobile.nebulauc.impl;

import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebView;
import com.uc.webview.export.WebChromeClient;

public class UCWebChromeClient extends WebChromeClient {
    private final APWebView webView;
    private final APWebChromeClient client;

    public UCWebChromeClient(APWebView webView, APWebChromeClient client) {
        this.webView = webView;
        this.client = client;
    }

    @Override
    public void onReceivedTitle(android.webkit.WebView view, String title) {
        if (client != null) {
            client.onReceivedTitle(webView, title);
        }
    }

    @Override
    public void onProgressChanged(android.webkit.WebView view, int newProgress) {
        if (client != null) {
            client.onProgressChanged(webView, newProgress);
        }
    }
}
