// Stand-in for the maker's Nebula APWebResourceRequest: one resource request of a page
package com.alipay.mobile.nebula.webview;

import android.net.Uri;

import java.util.Map;

public interface APWebResourceRequest {
    Uri getUrl();

    String getMethod();

    Map<String, String> getRequestHeaders();

    boolean isForMainFrame();
}
