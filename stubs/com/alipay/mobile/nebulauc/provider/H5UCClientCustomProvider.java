// Stand-in for the maker's Nebula H5UCClientCustomProvider: makes the UC chrome and view clients of a page
package com.alipay.mobile.nebulauc.provider;

import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebulauc.impl.UCWebChromeClient;
import com.alipay.mobile.nebulauc.impl.UCWebViewClient;

public interface H5UCClientCustomProvider {
    UCWebChromeClient createWebViewChromeClient(APWebView webView, APWebChromeClient chromeClient);

    UCWebViewClient createWebViewClient(APWebView webView, APWebViewClient viewClient);
}
