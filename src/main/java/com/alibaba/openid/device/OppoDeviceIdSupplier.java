/*
 * Gets the ID from OpenIDSDK, initializing the SDK on the first call for each instance. It returns
 * null when the context is null or the SDK reports no support.
 */
package com.alibaba.openid.device;

import android.content.Context;

import com.alibaba.openid.IDeviceIdSupplier;
import com.alibaba.openid.util.Logger;
import com.heytap.openid.sdk.OpenIDSDK;

/**
 * 获取Oppo Open Anonymous ID
 */
public class OppoDeviceIdSupplier implements IDeviceIdSupplier {
    private boolean isInit = false;

    @Override
    public String getOAID(Context context) {
        if (context == null) {
            return null;
        }
        if (!isInit) {
            OpenIDSDK.init(context);
            isInit = true;
        }
        // Support is checked on every call rather than cached, unlike the init step.
        boolean isSupported = OpenIDSDK.isSupported();
        Logger.d("getOAID", "isSupported", isSupported);
        if (!isSupported) {
            return null;
        }
        return OpenIDSDK.getOAID(context);
    }
}
