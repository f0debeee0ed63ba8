/*
 * Holds traffic-counting state under fixed keys: the last network type and data total, separate
 * mobile and Wi-Fi device totals, a cache date and a traffic maximum. A getter and a setter that
 * share a key read and write the same entry, and nothing here computes or checks the values.
 */
package com.zenraria.emmsdk.base.spInfo;

/**
 * 流量统计信息的存储
 */
public final class TrafficPrefs extends SpInfoBase {
    public static String getCacheDate() {
        return sp.getString("cache_date");
    }

    public static void setLastNetType(int type) {
        sp.putInt("last_net_type", type);
    }

    public static void setLastDataTotal(long dataTotal) {
        sp.putLong("last_data_total", dataTotal);
    }

    public static void setCacheDate(String date) {
        sp.putString("cache_date", date);
    }

    public static int getLastNetType() {
        return sp.getInt("last_net_type");
    }

    public static void setTrafficMax(int trafficMax) {
        sp.putInt("traffic_max", trafficMax);
    }

    public static void setDeviceMobileData(long mobileData) {
        sp.putLong("device_mobile_data", mobileData);
    }

    public static long getLastDataTotal() {
        return sp.getLong("last_data_total");
    }

    public static void setDeviceWifiData(long wifiData) {
        sp.putLong("device_wifi_data", wifiData);
    }

    public static long getTrafficMax() {
        // setTrafficMax stores an int and this getter widens it to long, so the maximum cannot
        // exceed Integer.MAX_VALUE (2,147,483,647).
        return sp.getInt("traffic_max");
    }

    public static long getDeviceMobileData() {
        return sp.getLong("device_mobile_data");
    }

    public static int getMonth() {
        return sp.getInt("month");
    }

    public static long getDeviceWifiData() {
        return sp.getLong("device_wifi_data");
    }
}
