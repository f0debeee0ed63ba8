/*
 * Public face of the umid and logging helpers: getUmid returns null for a null context and
 * otherwise defers to UmidGenerator, and setLogFilter adapts the public LogFilter onto the static
 * DGLogBase filter, clearing it for null.
 */
package com.zenraria.dingguard;

import android.content.Context;

public class DingGuardDeviceManager {


    public static String getUmid(Context context) {
        if (context == null) {
            return null;
        }
        return UmidGenerator.getUmid(context);
    }

    public static void setLogFilter(final LogFilter logFilter) {
        if (logFilter == null) {
            DGLog.setLogFilter(null);
            return;
        }
        DGLog.setLogFilter(new DGLogBase.LogFilter() {
            @Override
            public boolean isLoggable(int level, String tag, String msg) {
                return logFilter.isLoggable(level, tag, msg);
            }
        });
    }

    public interface LogFilter {
        boolean isLoggable(int level, String tag, String msg);
    }

}
