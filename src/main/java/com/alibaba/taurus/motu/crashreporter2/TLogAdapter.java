package com.alibaba.taurus.motu.crashreporter2;

import com.alibaba.taurus.tao.log.TLog;

/**
 * Writes the crash reporter's own events into TLog.
 */
class TLogAdapter {

    static void log(String tag, String message) {
        TLog.logi("CrashReport", tag, message);
    }
}
