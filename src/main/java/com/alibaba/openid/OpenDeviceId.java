/*
 * Returns the device's open anonymous ID, or null. On first use it picks a brand-specific supplier
 * once and caches it, including a null result, then delegates every request to that supplier.
 */
package com.alibaba.openid;

import android.content.Context;
import android.os.Looper;

import com.alibaba.openid.device.DeviceIdSupplier;

public class OpenDeviceId {
    private static IDeviceIdSupplier deviceIdSupplier;
    private static boolean isInitDeviceIdSupplier = false;

    /**
     * 获取OpenAnonymousId
     * @return OAID
     */
    public synchronized static String getOAID(Context context) {
        if (context == null) {
            throw new RuntimeException("Context is null");
        }
        // The main thread is refused because suppliers block. For example, the Huawei supplier
        // waits up to five seconds for a binding callback, and Android delivers service connection
        // callbacks on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        initDeviceIdSupplier(context);
        if (deviceIdSupplier != null) {
            try {
                return deviceIdSupplier.getOAID(context);
            } catch (Exception e) {
                // Any supplier exception is reported as null rather than passed to the caller.
                return null;
            }
        }
        return null;
    }
    private static void initDeviceIdSupplier(Context context){
        // The flag ensures an unsupported brand, which yields a null supplier, is looked up only
        // once. getOAID already holds the class lock when this runs, so the inner check repeats
        // the outer one.
        if (deviceIdSupplier == null && !isInitDeviceIdSupplier){
            synchronized (OpenDeviceId.class){
                if (deviceIdSupplier == null && !isInitDeviceIdSupplier) {
                    deviceIdSupplier = DeviceIdSupplier.getDeviceIdSupplier(context);
                    isInitDeviceIdSupplier = true;
                }
            }
        }
    }
}
