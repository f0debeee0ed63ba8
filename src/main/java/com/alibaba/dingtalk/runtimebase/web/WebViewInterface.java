package com.alibaba.dingtalk.runtimebase.web;

import android.content.Context;

import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

/**
 * Opens web pages for the other modules. The web module registers its implementation with
 * DingtalkBase.registerInterface; until then nav2WebView does nothing.
 */
@RegisterPlugin("module_webview")
public class WebViewInterface extends BaseInterface {

    public WebViewInterface() {
    }

    protected WebViewInterface(boolean hasImpl) {
        super(hasImpl);
    }

    public static WebViewInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().getInterface(WebViewInterface.class);
    }

    public void nav2WebView(Context context, String url, String title) {
    }
}
