/*
 * Callback given the crashing thread and its throwable; it returns a map of values.
 */
package com.alibaba.taurus.motu.crashreporter;

import java.util.Map;

/**
 * Crash日志捕捉接口
 */
public interface IUTCrashCaughtListener {

    Map<String,Object> onCrashCaught(Thread t, Throwable e);
}
