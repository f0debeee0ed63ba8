/*
 * Web-view plugin registered under "module_webview_impl" that forwards URL navigation to the
 * WebService bundle, except for one fixed URL.
 */
package com.alibaba.taurus.dingtalkadapter.user;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.taurus.web.service.WebService;

@RegisterPlugin(value = "module_webview_impl")
public class WebViewImpl extends WebViewInterface {
    @Override
    public void nav2WebView(Context context, String url, String title) {
        WebService webService;
        // The encryption notice page is never opened.
        if (TextUtils.equals("https://h5.dingtalk.com/safety/encrypt.html?lwfrom=20160511153723743", url))
            return;
        // The page opens only when WebService is available and url is non-empty, passing null as
        // the third argument; the title parameter is never used.
        if ((webService = BundlePlatform.getService(WebService.class)) != null &&
                !TextUtils.isEmpty(url))
            webService.pausePageLegacy(context, url, null);
    }
}
