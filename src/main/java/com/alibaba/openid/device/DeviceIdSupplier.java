/*
 * Chooses an IDeviceIdSupplier from Build.BRAND using case-insensitive comparisons. It returns
 * null for an empty brand or any brand not listed.
 */
package com.alibaba.openid.device;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.openid.IDeviceIdSupplier;
import com.alibaba.openid.util.Logger;

/**
 * 获取当前设备对应终端的IDeviceIdSupplier
 */
public class DeviceIdSupplier {

    public static IDeviceIdSupplier getDeviceIdSupplier(Context context) {
        String brand = Build.BRAND;
        Logger.d("Device", "Brand", brand);
        // A null or empty BRAND returns null before any comparison is made.
        if (TextUtils.isEmpty(brand)) {
            return null;
        }
        // Several brand strings map to the same supplier, including a Chinese spelling where one
        // is listed. For example, a BRAND of "HONOR" matches case-insensitively and gets
        // HuaweiDeviceIdSupplier. Each call creates a new supplier, so reuse depends on
        // OpenDeviceId's cached field.
        if (brand.equalsIgnoreCase("huawei") ||
                brand.equalsIgnoreCase("honor") ||
                brand.equalsIgnoreCase("华为")) {
            return new HuaweiDeviceIdSupplier();
        } else if (brand.equalsIgnoreCase("xiaomi") ||
                brand.equalsIgnoreCase("redmi") ||
                brand.equalsIgnoreCase("meitu") ||
                brand.equalsIgnoreCase("小米")) {
            return new XiaomiDeviceIdSupplier();
        } else if (brand.equalsIgnoreCase("vivo")) {
            return new VivoDeviceIdSupplier();
        } else if(brand.equalsIgnoreCase("oppo") ||
                brand.equalsIgnoreCase("oneplus")) {
            return new OppoDeviceIdSupplier();
        } else if (brand.equalsIgnoreCase("zuk") || brand.equalsIgnoreCase("lenovo")) {
            return new LenovoDeviceIdSupplier();
        } else {
            return null;
        }
    }
}
