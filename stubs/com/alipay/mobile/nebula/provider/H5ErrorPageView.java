// Stand-in for the maker's Nebula H5ErrorPageView: shows a page of its own when a load fails
package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.webview.APWebView;

public interface H5ErrorPageView {
    boolean enableShowErrorPage();

    void errorPageCallback(H5Page h5Page, APWebView view, String failingUrl, int errorCode, String description, String errType);
}
