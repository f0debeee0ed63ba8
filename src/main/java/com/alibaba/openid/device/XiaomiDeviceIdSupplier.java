package com.alibaba.openid.device;

import android.content.Context;

import com.alibaba.openid.IDeviceIdSupplier;
import com.alibaba.openid.util.Logger;

import java.lang.reflect.Method;

/** Xiaomi's system id provider, reached by reflection; null where the system has none. */
public class XiaomiDeviceIdSupplier implements IDeviceIdSupplier {

    @Override
    public String getOAID(Context context) {
        try {
            Class<?> provider = Class.forName("com.android.id.impl.IdProviderImpl");
            Method getOAID = provider.getMethod("getOAID", Context.class);
            Object oaid = getOAID.invoke(provider.newInstance(), context);
            Logger.d("getOAID", "xiaomi", oaid != null);
            return oaid == null ? null : oaid.toString();
        } catch (Exception e) {
            Logger.d("getOAID", "xiaomi", e);
            return null;
        }
    }
}
