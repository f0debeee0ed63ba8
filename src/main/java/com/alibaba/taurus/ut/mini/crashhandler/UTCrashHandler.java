/*
 * Holds one eagerly created instance through which callers register a crash listener. Each
 * registration wraps the listener and passes the wrapper to MotuCrashReporter's
 * setCrashCaughtListener.
 */
package com.alibaba.taurus.ut.mini.crashhandler;

import com.alibaba.taurus.motu.crashreporter.MotuCrashReporter;

/**
 *
 * 抓取crash异常
 *
 */
public class UTCrashHandler {

    private static UTCrashHandler instance = new UTCrashHandler();

    public static UTCrashHandler getInstance(){
        return instance;
    }

    /**
     * 注册监听listener
     * @param listener
     */
    public void registerListener(IUTCrashCaughtListener listener){
        UTCrashHandlerWapper utCrashHandlerWapper = new UTCrashHandlerWapper(listener);
        MotuCrashReporter.getInstance().setCrashCaughtListener(utCrashHandlerWapper);
    }

}
