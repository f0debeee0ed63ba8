/*
 * Reads and writes location preference values: last coordinates, address and times, map view type,
 * the locate interval string, fence interval settings and a GPS command int.
 */
package com.zenraria.emmsdk.base.spInfo;

public class LocationInfo extends SpInfoBase {
  public static String getLongitude() {
    return preferenceUtil.getString("longitude_key");
  }

  public static String getLatitude() {
    return preferenceUtil.getString("latitude_key");
  }

  public static String getLocationTime() {
    // 上一次定位时间
    return preferenceUtil.getString("location_time");
  }

  public static void setMapViewType(int mapViewtype) {
    preferenceUtil.putInt("map_view_type_key", mapViewtype);
  }

  public static int getMapViewType() {
    return preferenceUtil.getInt("map_view_type_key");
  }

  public static String getLocationLastAddr() {
    return preferenceUtil.getString("location_last_addr");
  }

  /**
   * Read as a long, unlike location_time, which is stored as a string.
   */
  public static long getLocationLastTime() {
    return preferenceUtil.getLong("location_last_time");
  }

  /**
   * Kept as a string; IntervalInfo.getCachedLocateInterval parses it and falls back to 30.
   */
  public static String getLocationTimeInterval() {
    return preferenceUtil.getString("location_time_interval");
  }

  public static void setFenceInterval(int fenceInterval) {
    preferenceUtil.putInt("fence_interval", fenceInterval);
  }

  /**
   * The int fence_interval is separate from the string fence_time_interval; IntervalInfo treats 0
   * or below as 5.
   */
  public static int getFenceInterval() {
    return preferenceUtil.getInt("fence_interval");
  }

  public static void setFenceTimeInterval(String fenceTimeInterval) {
    preferenceUtil.putString("fence_time_interval", fenceTimeInterval);
  }

  public static String getFenceTimeInterval() {
    return preferenceUtil.getString("fence_time_interval");
  }

  public static void setGpsCmd(int cmd) {
    preferenceUtil.putInt("gps_cmd", cmd);
  }
}
