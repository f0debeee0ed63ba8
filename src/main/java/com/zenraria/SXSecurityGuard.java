/*
 * Starts the sandbox and EMM SDKs, hands out the sandbox manager and adapts a caller's log filter
 * onto BaseLog.
 */
package com.zenraria;

import android.content.Context;

import com.zenraria.emm.support.log.BaseLog;
import com.zenraria.emmsdk.api.EmmSDK;
import com.zenraria.sandbox.api.ISandboxManager;
import com.zenraria.sandbox.api.SandboxSDK;

public class SXSecurityGuard {
    public interface LogFilter {
        boolean isLoggable(int level, String tag, String msg);
    }

    /**
     * Initialises SandboxSDK before EmmSDK and returns only the sandbox result; EmmSDK.init runs
     * whatever that result is.
     */
    public static int init(Context context) {
        int result = SandboxSDK.init(context);
        EmmSDK.init(context);
        return result;
    }

    public static int initEnv(Context context) {
        return SandboxSDK.initEnv(context);
    }

    /**
     * Wraps the public filter in a BaseLog.LogFilter that forwards every call; null removes any
     * filter instead of wrapping.
     */
    public static void setLogFilter(final LogFilter logFilter) {
        if (logFilter == null) {
            BaseLog.setLogFilter(null);
            return;
        }
        BaseLog.setLogFilter(new com.zenraria.emm.support.log.BaseLog.LogFilter() {
            @Override
            public boolean isLoggable(int level, String tag, String msg) {
                return logFilter.isLoggable(level, tag, msg);
            }
        });
    }

    public static ISandboxManager getSandboxManager() {
        return SandboxSDK.getSandboxManager();
    }
}
