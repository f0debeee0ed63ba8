/*
 * Tracks default-app names through SharedPreferenceUtil.getInstance() directly. updateDefaultApp
 * writes curDefaultApp to both DefualtAppByServer and defaultaapp_current. It writes
 * serverDefaultApp to LastServerFlowDefaultApp, which getLastServerFlowDefaultApp reads back.
 */
package com.zenraria.emmsdk.base.spInfo;

import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;

public class DefaultAppInfo extends SpInfoBase {
    public static void setCurrentDefaultApp(final String defaultApp) {
        SharedPreferenceUtil.getInstance().putString("defaultaapp_current", defaultApp);
    }

    public static String getLastServerFlowDefaultApp() {
        return SharedPreferenceUtil.getInstance().getString("LastServerFlowDefaultApp");
    }

    public static void updateDefaultApp(final String curDefaultApp, final String serverDefaultApp) {
        SharedPreferenceUtil.getInstance().putString("DefualtAppByServer", curDefaultApp);
        SharedPreferenceUtil.getInstance().putString("LastServerFlowDefaultApp", serverDefaultApp);
        setCurrentDefaultApp(curDefaultApp);
    }
}
