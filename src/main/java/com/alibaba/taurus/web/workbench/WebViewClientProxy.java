package com.alibaba.taurus.web.workbench;

import com.alipay.mobile.nebula.webview.APWebViewClient;

/**
 * The page-load callbacks that a user of a WebViewProxy hands in; the proxy passes the container's
 * calls on to it.
 */
public interface WebViewClientProxy extends APWebViewClient {
}
