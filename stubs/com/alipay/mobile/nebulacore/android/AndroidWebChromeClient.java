// Stand-in for the maker's Nebula Android chrome client: a system WebChromeClient that passes title and progress to the page's APWebChromeClient
package com.alipay.mobile.nebulacore.android;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebView;

public class AndroidWebChromeClient extends WebChromeClient {
    private final APWebView webView;
    private final APWebChromeClient client;

    public AndroidWebChromeClient(APWebView webView, APWebChromeClient client) {
        this.webView = webView;
        this.client = client;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (client != null) {
            client.onReceivedTitle(webView, title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (client != null) {
            client.onProgressChanged(webView, newProgress);
        }
    }
}
