package com.alibaba.doraemon.impl.trace;

import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.doraemon.DoraemonLog;

/** Writes the base library's error messages into the app's log. */
public class DoraemonLogger implements DoraemonLog.OutLogger {
    @Override
    public void logError(String tag, String message) {
        GDLogUtil.error("Doraemon", tag, message);
    }
}
