/*
 * Supplies the SDK's log level from two static fields shared by every instance: the raw string is
 * returned as the config key and the parsed LogPriority is exposed separately.
 */
package com.alibaba.android.tangle.sdk.platform;

import android.text.TextUtils;

import com.alibaba.android.tangle.sdk.DJTangleConfig;
import com.alibaba.android.tangle.sdk.impl.Tangle;
import com.alibaba.android.tangle.sdk.platform.monitor.LogPriority;
import com.alibaba.android.tangle.sdk.platform.monitor.TraceUtils;

public class DefaultTangleConfig implements DJTangleConfig {

    private static String logLevel = "I";

    private static LogPriority logPriority = LogPriority.I;

    @Override
    public String getConfigKey() {
        return logLevel;
    }

    public static LogPriority getLogPriority() {
        return logPriority;
    }

    /**
     * Ignores null or empty levels. Otherwise both fields are updated before applyConfig runs, so
     * the string and parsed priority stay in step.
     */
    public static void setLogLevel(String level) {
        if (!TextUtils.isEmpty(level)) {
            logLevel = level;
            logPriority = TraceUtils.parsePriority(level);

            Tangle.getInstance().applyConfig();
        }
    }
}
