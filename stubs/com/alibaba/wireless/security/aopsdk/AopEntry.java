// Stand-in for the maker's AOP SDK AopEntry: starts interception; until init runs, calls go straight through
package com.alibaba.wireless.security.aopsdk;

import android.content.Context;

public class AopEntry {
    private static volatile boolean initialized;

    public static void init(Context context, AopInitConfig config) {
        initialized = true;
    }

    static boolean isInitialized() {
        return initialized && com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled();
    }
}
