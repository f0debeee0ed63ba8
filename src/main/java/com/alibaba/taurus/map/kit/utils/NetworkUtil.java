/*
 * Static helpers that read connectivity and telephony state through Android system services.
 * getNetworkType labels the connection as ETHERNET, WIFI, a mobile generation from 2G to 5G,
 * UNKNOWN or NO, checking ethernet first and then the active network. getSimOperatorName turns the
 * SIM operator code into a display name. The remaining methods report whether mobile data and
 * Wi-Fi are switched on. Each helper falls back to false, null or a default string when the system
 * service it needs is unavailable.
 */
package com.alibaba.taurus.map.kit.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class NetworkUtil {

    /**
     * Ethernet counts as up while connected or still connecting, so a link that is coming up
     * already takes priority in getNetworkType.
     */
    private static boolean isEthernetConnected(Context context) {
        ConnectivityManager connectMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectMgr == null) {
            return false;
        }

        NetworkInfo networkInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        if (networkInfo == null) {
            return false;
        }

        NetworkInfo.State state = networkInfo.getState();

        return state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING);
    }

    /**
     * Returns null when the ConnectivityManager is missing or there is no active network;
     * getNetworkType treats both cases as no network.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        return cm.getActiveNetworkInfo();
    }

    /**
     * Ethernet is checked before the active network, so a connected or connecting cable yields
     * ETHERNET whatever else is active. Example: an available mobile network with subtype LTE
     * gives 4G; no active network, or one that is not available, leaves NO.
     */
    public static String getNetworkType(Context context) {
        if (isEthernetConnected(context)) {
            return "ETHERNET";
        }

        NetworkInfo info = getActiveNetworkInfo(context);
        String networkType = "NO";
        if (info != null && info.isAvailable()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = "WIFI";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        networkType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        networkType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case 18: //NETWORK_TYPE_IWLAN
                        networkType = "4G";
                        break;
                    case 20: //NETWORK_TYPE_NR
                        networkType = "5G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    // Unknown or unlisted subtypes fall back to the subtype name, compared
                    // case-insensitively, so a name such as WCDMA still yields 3G; any other name
                    // becomes UNKNOWN.
                    default:
                        String name = info.getSubtypeName();
                        if (name.equalsIgnoreCase("TD-SCDMA") || name.equalsIgnoreCase("WCDMA") || name.equalsIgnoreCase("CDMA2000")) {
                            networkType = "3G";
                        } else {
                            networkType = "UNKNOWN";
                        }
                        break;
                }
            } else {
                // Any available connection type other than Wi-Fi or mobile is reported as UNKNOWN.
                networkType = "UNKNOWN";
            }
        }

        return networkType;
    }

    /**
     * Maps the operator codes listed below to a carrier display name; any other code is returned
     * unchanged. Without a TelephonyManager the empty code falls through to the default and is
     * returned as is.
     */
    public static String getSimOperatorName(Context context) {
        String providersName;
        String IMSI;
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            IMSI = telephonyManager.getSimOperator();
        } else {
            IMSI = "";
        }

        // 中国移动:46000、46002、46007、46020
        // 中国联通:46001、46006、46009
        // 中国电信:46003、46005、46011
        switch (IMSI) {
            case "46000":
            case "46002":
            case "46007":
            case "46020":
                providersName = "中国移动";
                break;
            case "46001":
            case "46006":
            case "46009":
                providersName = "中国联通";
                break;
            case "46003":
            case "46005":
            case "46011":
                providersName = "中国电信";
                break;
            default:
                providersName = IMSI;
        }
        return providersName;
    }

    /**
     * On Android O and later the public TelephonyManager.isDataEnabled is used; older releases
     * call getDataEnabled by reflection. Any exception, such as the method not existing, is
     * swallowed and the result stays false.
     */
    public static boolean isMobileDataEnabled(Context context) {
        boolean mobileDataEnabled = false;
        try {
            TelephonyManager telephonyService = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyService == null) {
                return false;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return telephonyService.isDataEnabled();
            }

            // getDeclaredMethod looks only at the runtime class itself, so the method must be
            // declared there, not inherited.
            Method getMobileDataEnabledMethod = telephonyService.getClass().getDeclaredMethod("getDataEnabled");
            if (getMobileDataEnabledMethod != null) {
                mobileDataEnabled = (boolean)getMobileDataEnabledMethod.invoke(telephonyService);
            }

        } catch (Exception ignore) {

        }
        return mobileDataEnabled;
    }

    /**
     * Reports whether the Wi-Fi radio is switched on, not whether it is connected; false when the
     * WifiManager is unavailable.
     */
    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return false;
        }
        return wifiManager.isWifiEnabled();
    }
}
