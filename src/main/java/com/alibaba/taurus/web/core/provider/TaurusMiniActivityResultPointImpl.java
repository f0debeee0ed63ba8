/*
 * Forwards each activity result from the mini app extension point to H5ActivityResultManager,
 * passing request code, result code and data unchanged. The initialise and finalise hooks do
 * nothing.
 */
package com.alibaba.taurus.web.core.provider;

import android.content.Intent;

import com.alibaba.ariver.app.api.point.activity.ActivityResultPoint;
import com.alibaba.taurus.mpaas.MpaasLogger;
import com.alipay.mobile.nebula.activity.H5ActivityResultManager;

public class TaurusMiniActivityResultPointImpl implements ActivityResultPoint {
    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MpaasLogger.logError("TaurusMiniActivityResultPointImpl", "onActivityResult");
        H5ActivityResultManager.getInstance().sendResult(requestCode, resultCode, data);
    }
}
