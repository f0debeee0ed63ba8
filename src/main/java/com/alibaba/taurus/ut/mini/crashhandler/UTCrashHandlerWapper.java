/*
 * Adapts this package's crash listener to the crash reporter's listener interface: each caught
 * crash is forwarded to buildCrashInfo, and without a listener no extra info is returned.
 */
package com.alibaba.taurus.ut.mini.crashhandler;

import java.util.Map;

public class UTCrashHandlerWapper implements com.alibaba.taurus.motu.crashreporter.IUTCrashCaughtListener{

    private com.alibaba.taurus.ut.mini.crashhandler.IUTCrashCaughtListener listener;

    public UTCrashHandlerWapper(IUTCrashCaughtListener listener){
        this.listener = listener;
    }

    @Override
    public Map<String, Object> onCrashCaught(Thread thread, Throwable throwable) {
        if(listener != null){
            return listener.buildCrashInfo(thread, throwable);
        }
        return null;
    }
}
