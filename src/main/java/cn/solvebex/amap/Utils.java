package cn.solvebex.amap;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alibaba.android.dingtalk.bundle.BundleContext;
import com.alibaba.dinggov.DinggovAppContext;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapsInitializer;

import java.security.MessageDigest;

/**
 * Helpers of the map bundle: its log, the location permission, the network state, and the AMap
 * key of the manifest.
 */
public class Utils {

    private static final String TAG = "SolvebexAmap";

    public static void i(String message) {
        Log.i(TAG, message);
    }

    /** Whether the app may read the fine or the coarse location. */
    public static boolean checkPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private static NetworkInfo network(Context context, int type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        return type < 0 ? manager.getActiveNetworkInfo() : manager.getNetworkInfo(type);
    }

    public static boolean isWifiConn(Context context) {
        NetworkInfo info = network(context, ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    public static boolean isMobileConn(Context context) {
        NetworkInfo info = network(context, ConnectivityManager.TYPE_MOBILE);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConn(Context context) {
        NetworkInfo info = network(context, -1);
        return info != null && info.isConnected();
    }

    /** "wifi", "mobile", "none", or the type name of another network. */
    public static String getNetType(Context context) {
        NetworkInfo info = network(context, -1);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        return info.getTypeName();
    }

    /** The SIM's operator (MCC and MNC), or "" without one. */
    public static String getSimOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getSimOperator();
        return operator == null ? "" : operator;
    }

    /** The SHA-1 of the app's signing certificate as colon-separated hex, which the map key is bound to. */
    public static String getSh1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                if (i > 0) {
                    hex.append(':');
                }
                hex.append(String.format("%02X", digest[i]));
            }
            return hex.toString();
        } catch (Exception e) {
            i("getSh1 failed: " + e);
            return "";
        }
    }

    /** Hands the manifest's com.amap.api.v2.apikey to the map and location SDKs; returns it. */
    public static String getLocalSDKKey(BundleContext context) {
        Context app = DinggovAppContext.getApplication();
        try {
            ApplicationInfo applicationInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            String key = applicationInfo.metaData == null ? null : applicationInfo.metaData.getString("com.amap.api.v2.apikey");
            if (key != null && !key.isEmpty()) {
                MapsInitializer.setApiKey(key);
                AMapLocationClient.setApiKey(key);
            }
            return key;
        } catch (PackageManager.NameNotFoundException e) {
            i("getLocalSDKKey failed: " + e);
            return null;
        }
    }
}
