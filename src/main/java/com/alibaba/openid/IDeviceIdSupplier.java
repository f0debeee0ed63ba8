package com.alibaba.openid;

import android.content.Context;

/** Reads the device's open anonymous id (OAID) from its maker's service; null when there is none. */
public interface IDeviceIdSupplier {

    String getOAID(Context context);
}
