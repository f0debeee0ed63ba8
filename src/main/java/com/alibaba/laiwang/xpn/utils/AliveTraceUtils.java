package com.alibaba.laiwang.xpn.utils;

import com.alibaba.wukong.analytics.TraceUtils;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The push channels' log: to the engine's trace; the "once" kinds write a line only the first time. */
public final class AliveTraceUtils {

    private static final String INFO = "xpn";
    private static final Set<String> sLogged = ConcurrentHashMap.newKeySet();

    private AliveTraceUtils() {
    }

    public static void traceXpn(String tag, Object... parts) {
        TraceUtils.logTrace(tag, join(parts), INFO);
    }

    public static void infoOnce(String tag, Object... parts) {
        String message = join(parts);
        if (sLogged.add(tag + message)) {
            TraceUtils.logTrace(tag, message, INFO);
        }
    }

    public static void errorOnce(String tag, Object... parts) {
        String message = join(parts);
        if (sLogged.add(tag + message)) {
            TraceUtils.logTraceError(tag, message, INFO);
        }
    }

    private static String join(Object[] parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
