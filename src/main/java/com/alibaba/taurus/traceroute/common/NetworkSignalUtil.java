package com.alibaba.taurus.traceroute.common;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * The signal strength of the Wi-Fi and of the mobile network, as a level 0..4; -1 when unknown.
 */
public class NetworkSignalUtil {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static int getWifiSignalStrength() {
        if (appContext == null) {
            return -1;
        }
        try {
            WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            if (info == null) {
                return -1;
            }
            return WifiManager.calculateSignalLevel(info.getRssi(), 5);
        } catch (Exception e) {
            return -1;
        }
    }

    public static int getMobileSignalStrength() {
        if (appContext == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return -1;
        }
        try {
            TelephonyManager manager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            SignalStrength strength = manager == null ? null : manager.getSignalStrength();
            return strength == null ? -1 : strength.getLevel();
        } catch (Exception e) {
            return -1;
        }
    }
}
