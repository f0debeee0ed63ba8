package com.alibaba.dingtalk.im.openservice.extensionpoint;

import android.app.Activity;
import android.view.View;

/**
 * Apply watermark for session page.
 */
public interface EpSessionListWatermark {

    /**
     * Draw watermark on this view. eg: watermarkView.setXXXText
     * @param activity host activity
     * @param rootView host view
     */
    void applyWatermark(Activity activity, View rootView);

}
