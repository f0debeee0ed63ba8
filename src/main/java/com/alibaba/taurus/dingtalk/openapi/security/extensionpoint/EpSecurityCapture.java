/*
 * Abstract extension point, keyed by TARGET_ID, for blocking or restoring screen capture on an
 * activity; enable and the int overload return true unless a subclass overrides them.
 */
package com.alibaba.taurus.dingtalk.openapi.security.extensionpoint;

import android.app.Activity;

public abstract class EpSecurityCapture {

    public final static String TARGET_ID = "security_capture_slot";

    public boolean enable(){
        return true;
    }

    abstract public boolean forbidScreenCapture(Activity activity, boolean forbid);

    public boolean forbidScreenCapture(int fid) {
        return true;
    }

    abstract public boolean resetScreenCapture(Activity activity);
}
