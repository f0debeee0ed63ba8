// Stand-in for the unserved Lenovo (ZUI) device identifier library (a device service that can't be had): binding to
// the identifier service fails, so it is unsupported and gives no OAID
package com.zui.opendeviceidlibrary;

import android.content.Context;

public class OpenDeviceId {

    /** What init returns when the identifier service can't be bound. */
    public static final int BIND_SERVICE_FAILED = -1;

    public interface CallBack<T> {
        void serviceConnected(T status, OpenDeviceId openDeviceId);
    }

    public int init(Context context, CallBack<String> callBack) {
        return BIND_SERVICE_FAILED;
    }

    public boolean isSupported() {
        return false;
    }

    public String getOAID() {
        return null;
    }
}
