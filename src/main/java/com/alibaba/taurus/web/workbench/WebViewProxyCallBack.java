package com.alibaba.taurus.web.workbench;

import android.view.View;

/**
 * Hands over the page's content view once the WebViewProxy has it.
 */
public interface WebViewProxyCallBack {
    void callBack(View contentView);
}
