// Stand-in for the maker's Nebula TaurusUCWebViewClient: the UC view client that a page's resource cache installs
package com.alipay.mobile.nebulauc.impl;

import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;

public class TaurusUCWebViewClient extends UCWebViewClient {
    public TaurusUCWebViewClient(APWebView webView, APWebViewClient client) {
        super(webView, client);
    }
}
