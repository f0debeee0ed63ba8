// Stand-in for the maker's Nebula APSslErrorHandler: goes on with or cancels a load that met an SSL error
package com.alipay.mobile.nebula.webview;

public interface APSslErrorHandler {
    void proceed();

    void cancel();
}
