/*
 * Decides whether network access is cut off and passes the result to H.JniEnableNetwork: 0 to
 * intercept, -1 to let through. getCurrentNetworkType reads the active connection and, for Wi-Fi,
 * its SSID, BSSID and MAC. When that MAC is empty or starts with 02:00:00:00:00:, it reads a
 * hardware address from a network interface instead. hook checks this state against
 * CoralController policy. Under policy levels 1 and 2, only Wi-Fi that matches the configured tag
 * and, if a list is set, one of its addresses passes; under any other level, only mobile data
 * passes. The last decision is kept in a static field, so a failed state read reuses it.
 */
package com.zenraria.sandbox.jni;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.zenraria.sandboxImpl.jni.H;

import java.net.NetworkInterface;
import java.util.List;

import app.device.CoralController;
import app.device.SandboxSdkImpl;
import app.device.SdkLog;

public class HookNetworkUtil {

    private static final String TAG = "HookNetworkUtil";

    /**
     * Last decision, starting at -1 (let through). hook returns it unchanged when the network
     * state cannot be read.
     */
    private static int intercept = -1;
    /**
     * Returns an empty state of type 0 when there is no context or no active network, and null on
     * any exception.
     */
    private static NetworkState getCurrentNetworkType() {
        try {
            NetworkState state = new NetworkState();
            Context context = SandboxSdkImpl.getAppContext();
            if(context == null) {
                return state;
            }
            ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = null;
            if (con != null) {
                networkInfo = con.getActiveNetworkInfo();
            }
            if(networkInfo == null) {
                return state;
            }
            switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI: {
                // Type codes used by hook: 1 for Wi-Fi, 3 for mobile, 0 for anything else.
                state.type = 1;
                // Wi-Fi details are read only with ACCESS_WIFI_STATE granted. Without it, mac
                // stays empty, so a non-empty address list in hook finds no match and the network
                // is intercepted.
                if(context.checkPermission("android.permission.ACCESS_WIFI_STATE", android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                    WifiInfo wifiInfo = null;
                    WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (wifiMgr != null) {
                        wifiInfo = wifiMgr.getConnectionInfo();
                    }
                    SdkLog.debug(TAG, "===wifiInfo===" + wifiInfo);
                    if (wifiInfo != null) {
                        String ssid = wifiInfo.getSSID();
                        SdkLog.debug(TAG, "===cur ssid===" + ssid);
                        if(TextUtils.isEmpty(ssid)) {
                            ssid = getSSID(context);
                        }
                        // Removes every quote character, so "\"lab\"" becomes lab before
                        // comparison with the device tag.
                        if (!TextUtils.isEmpty(ssid) && ssid.contains("\"")) {
                            ssid = ssid.replaceAll("\"", "");
                        }
                        state.ssid = ssid;
                        state.mac = com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiInfo.getMacAddress(wifiInfo);
                        state.bssid = wifiInfo.getBSSID();
                    }
                    try {
                        // On API 23 and above, tries interface eth1 and then wlan0 when the MAC is
                        // empty or starts with 02:00:00:00:00:.
                        if ((TextUtils.isEmpty(state.mac) || state.mac.startsWith("02:00:00:00:00:")) && Build.VERSION.SDK_INT >= 23) {
                            NetworkInterface netInterface = NetworkInterface.getByName("eth1");
                            if (netInterface == null) {
                                netInterface = NetworkInterface.getByName("wlan0");
                            }
                            if (netInterface != null) {
                                byte[] addr = com.alibaba.wireless.security.aopsdk.replace.java.net.NetworkInterface.getHardwareAddress(netInterface);
                                if (addr != null) {
                                    int size = addr.length;
                                    StringBuffer mac_buff = new StringBuffer(size);
                                    // Each byte becomes two lowercase hex digits joined by colons;
                                    // masking with 0xFF stops negative bytes printing as ffffffxx.
                                    // For example, bytes 0x0A and 0xFF give "a" padded to "0a",
                                    // then "ff", forming "0a:ff".
                                    for (int i = 0; i < size; ++i) {
                                        String item = Integer.toHexString(addr[i] & 0xFF);
                                        if (item.length() == 1) {
                                            mac_buff.append("0");
                                        }
                                        mac_buff.append(item);
                                        if (i != size - 1) {
                                            mac_buff.append(":");
                                        }
                                    }
                                    state.mac = String.valueOf(mac_buff);
                                }
                            }
                        }
                    } catch (Exception e) {
                        SdkLog.error(TAG, "===getByName===exception: " + e);
                    }
                }
                break;
            }
            case ConnectivityManager.TYPE_MOBILE: {
                state.type = 3;
                break;
            }
            default: {
                break;
            }
            }
            // Lowercased because hook compares with case-sensitive TextUtils.equals, so list
            // entries only match when written in lowercase.
            if (!TextUtils.isEmpty(state.mac)) {
                state.mac = state.mac.toLowerCase();
            }
            if (!TextUtils.isEmpty(state.bssid)) {
                state.bssid = state.bssid.toLowerCase();
            }
            return state;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * On API 28 and above, finds the configured network whose networkId matches the current
     * connection. On 26–27 it uses the Wi-Fi NetworkInfo extra info, and on earlier releases the
     * connection info SSID. It returns null when nothing is found.
     */
    public static String getSSID(Context context) {
        String ssid = null;
        if (Build.VERSION.SDK_INT >= 28) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            int netId = connectionInfo.getNetworkId();
            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            for (WifiConfiguration config : configuredNetworks) {
                if ((config.networkId == netId)) {
                    ssid = config.SSID;
                    break;
                }
            }
        } else if (Build.VERSION.SDK_INT >= 26) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            ssid = networkInfo.getExtraInfo();
        } else {
            ssid = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID();
        }
        if (!TextUtils.isEmpty(ssid)) {
            // Only one leading and one trailing quote are stripped here.
            if (ssid.startsWith("\"")) {
                ssid = ssid.substring(1, ssid.length());
            }
            if (ssid.endsWith("\"")) {
                ssid = ssid.substring(0, ssid.length() - 1);
            }
        }
        SdkLog.debug(TAG, "===getSSID===" + ssid);
        return ssid;
    }

    private static int hook() {
        NetworkState netState = getCurrentNetworkType();
        // A null state means the read threw, so the previous decision is kept.
        if (netState == null) {
            return intercept;
        }
        SdkLog.debug(TAG, "current network : " + netState);
        int configNetType = CoralController.getPolicyLevel();
        SdkLog.debug(TAG, "config network type : " + configNetType + "  cur network type: " + netState.type);
        if (configNetType == 1 || configNetType == 2) {
            /*
            白名单
             */
            if (netState.type == 1) {
                // The device tag is compared with the current SSID; an empty tag accepts any SSID.
                String ssid = CoralController.getDeviceTag();
                SdkLog.debug(TAG, "==ssid==" + ssid);
                // Entries in this list are matched against both the MAC and the BSSID.
                List<String> macList =  CoralController.getPackageWhitelist();
                SdkLog.debug(TAG, "==macList==" + (macList == null ? "null" : macList.toString()));
                boolean ssidNotLimit = true;
                if (!TextUtils.isEmpty(ssid)) {
                    ssidNotLimit = TextUtils.equals(ssid, netState.ssid);
                }
                boolean macFound = false;
                // An address match is needed only when the SSID passes and the list is non-empty.
                // Otherwise macFound is set to true, and an SSID mismatch still intercepts through
                // ssidNotLimit.
                if (ssidNotLimit && macList != null && !macList.isEmpty()) {
                    if (TextUtils.isEmpty(netState.mac)) {
                        macFound = false;
                    }
                    else {
                        for (String mac : macList) {
                            if ((TextUtils.equals(mac, netState.mac)) || TextUtils.equals(mac, netState.bssid)) {
                                macFound = true;
                                break;
                            }
                        }
                    }
                } else {
                    macFound = true;
                }
                // Example: tag "lab", current SSID "lab" and a list containing the current BSSID
                // gives -1. SSID "guest" makes ssidNotLimit false and gives 0.
                intercept = !ssidNotLimit || !macFound ? 0 : -1;
            }
            else {
                // Under levels 1 and 2, any connection that is not Wi-Fi, including no connection
                // (type 0), is intercepted.
                intercept = 0;
            }
        } else {
            // Mobile data is let through with -1; every other network is intercepted.
            if (netState.type != 3) {
                intercept = 0;
            } else {
                intercept = -1;
            }
        }
        SdkLog.debug(TAG, "==intercept==" + (intercept == 0));
        return intercept;
    }

    /**
     * When restricted, recomputes the decision, stores it and passes it on. When not restricted,
     * passes -1 and leaves the stored decision unchanged.
     */
    public static void hookNetwork() {
        boolean restrict = CoralController.isNetworkRestricted();
        SdkLog.debug(TAG, "=====hookNetwork===restrictNetwork==" + restrict);
        if(restrict) {
            //intercept network
            intercept = hook();
            H.JniEnableNetwork(intercept);
            SdkLog.debug(TAG, "=====hookNetwork===intercept==" + intercept);
        }
        else {
            H.JniEnableNetwork(-1);
        }
    }

    /**
     * Filled only by getCurrentNetworkType. The private constructor still lets the enclosing class
     * create instances, and type holds 0, 1 or 3.
     */
    static class NetworkState {
        String ssid = null;
        String bssid = null;
        String mac = null;
        int type = 0;

        private NetworkState() {}

        @Override
        public String toString() {
            return "NetworkType{" +
                    "type=" + type +
                    ", ssid='" + ssid + '\'' +
                    ", bssid='" + bssid + '\'' +
                    ", mac='" + mac + '\'' +
                    '}';
        }
    }
}
