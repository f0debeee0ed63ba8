/*
 * Gets the ID through the library's OpenDeviceId client, which is initialized once per supplier
 * instance. The ID is requested only when init returned 1 and the client still reports support.
 */
package com.alibaba.openid.device;

import android.content.Context;

import com.alibaba.openid.IDeviceIdSupplier;
import com.alibaba.openid.util.Logger;
import com.zui.opendeviceidlibrary.OpenDeviceId;

/**
 * 获取lenovo Open Anonymous ID
 */
public class LenovoDeviceIdSupplier implements IDeviceIdSupplier {
    private static final int BIND_SERVICE_SUCCESSFUL = 1;
    private OpenDeviceId mOpenDeviceId;
    private boolean isInit = false;
    private boolean isSupported = false;
    @Override
    public String getOAID(Context context) {
        if (context == null) {
           return null;
        }
        if (!isInit) {
            mOpenDeviceId = new OpenDeviceId();
            // The init result is stored once. A failed init is not retried on later calls, because
            // isInit is set either way.
            isSupported = mOpenDeviceId.init(context, null) ==
                    BIND_SERVICE_SUCCESSFUL ;
            isInit = true;
        }
        Logger.d("getOAID", "isSupported", isSupported);
        // Both the stored init result and the client's current isSupported answer must be true.
        if (isSupported && mOpenDeviceId.isSupported()) {
            return mOpenDeviceId.getOAID();
        }
        return null;
    }
}
