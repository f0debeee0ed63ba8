package app.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.zenraria.emmsdk.consts.NsLog;

/**
 * Switches the Wi-Fi hotspot off and keeps it off: once closed, a receiver closes it again each
 * time it comes on, until release. The platform's hotspot calls are hidden, so they go by reflection.
 */
public class HotspotHelper {

    private static final String TAG = "HotspotHelper";
    private static final String AP_STATE_CHANGED = "android.net.wifi.WIFI_AP_STATE_CHANGED";
    private static final int AP_STATE_ENABLED = 13;
    private static BroadcastReceiver keepOff;

    public static boolean isHotspotOn(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return (Boolean) WifiManager.class.getMethod("isWifiApEnabled").invoke(wifi);
        } catch (Exception e) {
            NsLog.e(TAG, "isWifiApEnabled exception:" + e);
            return false;
        }
    }

    public static synchronized void closeHotspot(Context context) {
        Context app = context.getApplicationContext();
        turnOff(app);
        if (keepOff == null) {
            keepOff = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    if (intent.getIntExtra("wifi_state", 0) == AP_STATE_ENABLED) {
                        turnOff(c.getApplicationContext());
                    }
                }
            };
            app.registerReceiver(keepOff, new IntentFilter(AP_STATE_CHANGED));
        }
    }

    public static synchronized void release(Context context) {
        if (keepOff != null) {
            context.getApplicationContext().unregisterReceiver(keepOff);
            keepOff = null;
        }
    }

    private static void turnOff(Context app) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
                ConnectivityManager.class.getMethod("stopTethering", int.class).invoke(cm, 0);
            } else {
                WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
                WifiManager.class.getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class).invoke(wifi, null, false);
            }
        } catch (Exception e) {
            NsLog.e(TAG, "close hotspot exception:" + e);
        }
    }
}
