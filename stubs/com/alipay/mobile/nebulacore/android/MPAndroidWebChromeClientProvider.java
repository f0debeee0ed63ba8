// Stand-in for the maker's Nebula MPAndroidWebChromeClientProvider: makes the chrome client of each page's web view
package com.alipay.mobile.nebulacore.android;

import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebView;

public interface MPAndroidWebChromeClientProvider {
    AndroidWebChromeClient createWebChromeClient(APWebView webView, APWebChromeClient client);
}
