package com.alibaba.taurus.ut.mini.crashhandler;

import java.util.Map;

/**
 * Crash Listener
 *
 */
public interface IUTCrashCaughtListener {
    /**
     *
     * @param thread thread
     * @param ex throwable
     * @return extra crash info, may be null
     */
    Map<String, Object> buildCrashInfo(Thread thread, Throwable ex);
}
