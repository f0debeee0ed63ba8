/*
 * Returns the SSID of the current Wi-Fi network, picking the lookup by API level, and strips the
 * surrounding quotes the platform adds; the result is null when no source yields a name.
 */
package com.zenraria.emmsdk.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

public class WifiUtil {

    public static String getCurrentSsid(Context context) {
        String ssid = null;
        // From P, the name comes from the saved configuration whose networkId equals the current
        // connection's; if the list is null or has no match, ssid stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo currentWifi = wm.getConnectionInfo();
            int currentNetworkId = currentWifi.getNetworkId();

            List<WifiConfiguration> savedNetworks = wm.getConfiguredNetworks();
            if (savedNetworks != null) {
                for (WifiConfiguration savedNetwork : savedNetworks) {
                    if (savedNetwork.networkId == currentNetworkId) {
                        ssid = savedNetwork.SSID;
                        break;
                    }
                }
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // On O through O_MR1, the extra info of the Wi-Fi NetworkInfo carries the quoted SSID.
            ssid = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getExtraInfo();

        } else {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo currentWifi = wm.getConnectionInfo();
            ssid = currentWifi.getSSID();

        }

        // Example: "\"Office\"" becomes "Office"; each quote is checked on its own, so a name with
        // only a leading quote loses just that one.
        if (!TextUtils.isEmpty(ssid)) {
            if (ssid.startsWith("\"")) {
                ssid = ssid.substring(1, ssid.length());
            }
            if (ssid.endsWith("\"")) {
                ssid = ssid.substring(0, ssid.length() - 1);
            }
        }

        return ssid;
    }
}
