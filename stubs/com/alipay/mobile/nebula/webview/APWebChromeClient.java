// Stand-in for the maker's Nebula APWebChromeClient: told of a page's title and progress
package com.alipay.mobile.nebula.webview;

public interface APWebChromeClient {
    default void onReceivedTitle(APWebView view, String title) {
    }

    default void onProgressChanged(APWebView view, int newProgress) {
    }
}
