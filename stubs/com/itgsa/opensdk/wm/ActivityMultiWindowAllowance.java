// Stand-in for the unserved ITGSA open SDK (a device's window manager): which window switches an activity may make
package com.itgsa.opensdk.wm;

public class ActivityMultiWindowAllowance {

    public boolean allowSwitchToFullScreen;
    public boolean allowSelfSplitToSplitScreen;
    public boolean allowSwitchToSplitScreen;
}
