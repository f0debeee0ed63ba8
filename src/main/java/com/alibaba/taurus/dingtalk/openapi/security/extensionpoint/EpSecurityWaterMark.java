/*
 * Abstract extension point for watermarks: an implementation supplies the WaterMarkConfig, decides
 * by page name whether to draw, and may draw its own watermark into a given view for an activity
 * and URL.
 */
package com.alibaba.taurus.dingtalk.openapi.security.extensionpoint;

import android.app.Activity;
import android.view.View;

import com.alibaba.taurus.dingtalk.openapi.security.model.WaterMarkConfig;

public abstract class EpSecurityWaterMark {

    public final static String TARGET_ID = "security_watermark_slot";

    public boolean enable(){
        return true;
    }

    public abstract WaterMarkConfig getWaterMarkConfig();

    public abstract boolean enableDrawWaterMark(String pageName);

    public abstract boolean drawCustomWaterMark(
            Activity activity, View waterMarkView, String url);
}
