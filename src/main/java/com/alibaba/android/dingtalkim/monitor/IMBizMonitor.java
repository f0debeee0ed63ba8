package com.alibaba.android.dingtalkim.monitor;

import com.alibaba.mtl.appmonitor.AppMonitor;

/**
 * Reports the success or failure of an IM business flow as an alarm of the "im_biz" module.
 */
public final class IMBizMonitor {

    private static final String MODULE = "im_biz";

    private IMBizMonitor() {
    }

    public static void commitSuccess(BizType type) {
        AppMonitor.Alarm.commitSuccess(MODULE, type.monitorPoint, null);
    }

    public static void commitFail(BizType type, String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(MODULE, type.monitorPoint, null, errorCode, errorMsg);
    }
}
