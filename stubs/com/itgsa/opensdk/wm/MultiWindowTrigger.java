// Stand-in for the unserved ITGSA open SDK (a device's window manager that can't be had): this device has none, so it
// is unsupported, never reports an allowance and makes no switch
package com.itgsa.opensdk.wm;

import android.app.Activity;

public class MultiWindowTrigger {

    public boolean isDeviceSupport(Activity activity) {
        return false;
    }

    public void registerActivityMultiWindowAllowanceObserver(Activity activity, ActivityMultiWindowAllowanceObserver observer) {
    }

    public void unregisterActivityMultiWindowAllowanceObserver(Activity activity, ActivityMultiWindowAllowanceObserver observer) {
    }

    public void requestSwitchToFullScreen(Activity activity) {
    }

    public void requestSwitchToSplitScreen(Activity activity, SplitScreenParams params) {
    }
}
