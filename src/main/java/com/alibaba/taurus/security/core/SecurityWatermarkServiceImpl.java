/*
 * Plugin registered under POINT_NAME that implements IWatermarkService by passing native watermark
 * drawing to SecurityCoreManager.drawWaterMask. That call does nothing when no watermark extension
 * was selected.
 */
package com.alibaba.taurus.security.core;

import android.app.Activity;
import android.view.View;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.dingtalk.openapi.security.service.IWatermarkService;

@RegisterPlugin(SecurityWatermarkServiceImpl.POINT_NAME)
public class SecurityWatermarkServiceImpl implements IWatermarkService {
    /**
     * Name this implementation is registered under through RegisterPlugin.
     */
    public final static String POINT_NAME = "security_watermark_service_impl";

    @Override
    public void drawNativeWaterMask(Activity activity, View rootView, String config) {
        SecurityCoreManager.getInstance().drawWaterMask(activity, rootView, config);
    }
}
