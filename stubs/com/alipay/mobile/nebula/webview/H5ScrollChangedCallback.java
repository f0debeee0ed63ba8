// Stand-in for the maker's Nebula H5ScrollChangedCallback: told of the web view's vertical scrolling
package com.alipay.mobile.nebula.webview;

public interface H5ScrollChangedCallback {
    void onScroll(int currentY, int offset);
}
