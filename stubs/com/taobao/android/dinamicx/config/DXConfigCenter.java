// Stand-in for the DinamicX rendering engine (maker SDK, not served): the remote switches of the engine; the stand-in answers their defaults
package com.taobao.android.dinamicx.config;

public class DXConfigCenter {

    public static boolean isBizTypeEnabled(String bizType) {
        return true;
    }

    public static boolean isFeatureEnabled(String bizType) {
        return true;
    }

    public static boolean isRemoteConfigEnabled(String bizType) {
        return false;
    }

    public static boolean isRemoteEnabled() {
        return false;
    }

    public static int getRemoteLimit() {
        return 0;
    }

    public static boolean isCompatEnabled(String bizType) {
        return false;
    }

    public static boolean isGlobalCompatEnabled() {
        return false;
    }

    public static boolean isElderKeyEnabled(String key) {
        return false;
    }

    public static boolean isVideoExtraDataEnabled() {
        return false;
    }
}
