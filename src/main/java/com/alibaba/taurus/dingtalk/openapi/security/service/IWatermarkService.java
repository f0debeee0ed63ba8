/*
 * Service interface registered as a plugin under "security_watermark_service", with a single call
 * to draw a native watermark into a view for an activity and URL.
 */
package com.alibaba.taurus.dingtalk.openapi.security.service;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalk.extension.service.IService;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

@RegisterPlugin("security_watermark_service")
public interface IWatermarkService extends IService {

    void drawNativeWaterMask(Activity activity, View waterMarkView, String url);
}
