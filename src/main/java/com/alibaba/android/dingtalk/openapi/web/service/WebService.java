/*
 * Web plugin registered as web_service for opening a URL; the Activity overload replaces the
 * deprecated one.
 */
package com.alibaba.android.dingtalk.openapi.web.service;

import android.app.Activity;

import com.alibaba.android.dingtalk.extension.service.IService;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

@RegisterPlugin("web_service")
public interface WebService extends IService {
    @Deprecated
    void startUrl(String url);

    void startUrl(Activity activity, String url);
}
