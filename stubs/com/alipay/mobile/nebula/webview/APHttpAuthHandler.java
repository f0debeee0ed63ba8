// Stand-in for the maker's Nebula APHttpAuthHandler: answers an HTTP authentication request
package com.alipay.mobile.nebula.webview;

public interface APHttpAuthHandler {
    void proceed(String username, String password);

    void cancel();
}
