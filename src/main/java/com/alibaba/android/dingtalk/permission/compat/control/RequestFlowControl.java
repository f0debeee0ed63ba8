package com.alibaba.android.dingtalk.permission.compat.control;

import android.os.SystemClock;

import com.alibaba.android.dingtalk.permission.compat.util.PermissionUtils;
import com.alibaba.android.dingtalk.permission.compat.util.rimet.FeatureUtils;
import com.alibaba.android.dingtalk.permission.compat.util.rimet.TraceUtils;

/**
 * Drops a request that repeats the previous one, from the same page instance for the same
 * permissions, within a short interval (a double tap, or a page that asks again on each resume).
 * Works only while the flow control switch is on.
 */
public class RequestFlowControl {

    static final long REPEAT_INTERVAL_MS = 1000;

    private static final RequestFlowControl INSTANCE = new RequestFlowControl();

    private String lastKey;
    private long lastTime;

    public static RequestFlowControl getInstance() {
        return INSTANCE;
    }

    public synchronized boolean shouldBlock(String pageName, int pageHash, String[] permissions) {
        if (!FeatureUtils.isFeatureOpen(FeatureUtils.KEY_PERMISSION_FLOW_CONTROL_ENABLED, false)) {
            return false;
        }
        String key = pageName + "@" + pageHash + ":" + PermissionUtils.join(permissions);
        long now = SystemClock.uptimeMillis();
        if (key.equals(lastKey) && now - lastTime < REPEAT_INTERVAL_MS) {
            TraceUtils.trace("flow control blocks request, key=" + key);
            return true;
        }
        lastKey = key;
        lastTime = now;
        return false;
    }
}
