// Stand-in for the unserved ITGSA open SDK (a device's window manager): told when an activity's allowance changes
package com.itgsa.opensdk.wm;

public interface ActivityMultiWindowAllowanceObserver {

    void onMultiWindowAllowanceChanged(ActivityMultiWindowAllowance allowance);
}
