// Stand-in for the maker's Nebula H5Page: one open web page (its URL, start parameters, web view, bridge and title bar)
package com.alipay.mobile.h5container.api;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;

public interface H5Page extends H5CoreNode {
    String getUrl();

    Bundle getParams();

    APWebView getWebView();

    APWebViewClient getAPWebViewClient();

    H5Bridge getBridge();

    H5TitleView getH5TitleBar();

    Activity getActivity();

    H5Context getContext();

    boolean isTinyApp();

    void loadUrl(String url);

    View getContentView();
}
