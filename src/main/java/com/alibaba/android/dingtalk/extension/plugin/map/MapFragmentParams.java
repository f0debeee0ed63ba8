/*
 * Immutable map display settings (a mode, a longitude/latitude pair and a place name) assembled
 * through the nested Builder, whose build() hands its current values to the private constructor;
 * after that, only getters expose them. The place name is normalized so getLocationName never
 * returns null. The class implements Serializable, so instances can go through Java serialization.
 */
package com.alibaba.android.dingtalk.extension.plugin.map;

import java.io.Serializable;

@Deprecated
public class MapFragmentParams implements Serializable {

    /**
     * Private, so instances come only from Builder.build(); all four values are copied in as given
     * apart from the name's null handling.
     */
    private MapFragmentParams(int mode, double longitude, double latitude, String locationName) {
        this.mode = mode;
        this.longitude = longitude;
        this.latitude = latitude;
        // Repeats the null handling in Builder.setLocationName, so the stored name is non-null
        // whatever reaches the constructor.
        if(locationName == null) {
            this.locationName = "";
        } else {
            this.locationName = locationName;
        }
    }



    private int mode;
    private double longitude;
    private double latitude;
    private String locationName;

    // 获取方法
    /**
     * 获取显示模式
     * @return 显示模式
     */
    public int getMode() {
        return mode;
    }

    /**
     * 获取地图的位置经度
     * @return longitude
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * 获取地图的位置纬度
     * @return latitude
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * 获取地图的位置名称
     * @return locationName
     */
    public String getLocationName() {
        return locationName;
    }

    public static class Builder {

        private int mode;
        /**
         * -1 marks "no location set": a Builder built without calling setLocation yields a
         * longitude and a latitude of -1.
         */
        private double longitude = -1;
        private double latitude = -1;
        /**
         * Starts as "" so build() without setLocationName still yields a non-null name.
         */
        private String locationName = "";

        /**
         *
         * @param mode 地图显示模式
         */
        public Builder(
                int mode) {
            this.mode = mode;
        }

        /**
         * 设置地图位置，通过经纬度描述，未设置时均为 -1
         * @param longitude 经度
         * @param latitude 纬度
         * @return Builder
         */
        public Builder setLocation(double longitude, double latitude) {
            // Both values are stored as given, with no range check, and a second call overwrites
            // both.
            this.longitude = longitude;
            this.latitude = latitude;
            return this;
        }

        /**
         * 设置地图位置的名称，传入 null 时按空字符串处理
         * @param locationName 地图位置的名称
         * @return Builder
         */
        public Builder setLocationName(String locationName) {
            if(locationName == null) {
                this.locationName = "";
            } else {
                this.locationName = locationName;
            }
            return this;
        }


        /**
         * 创建 MapFragmentParams
         * @return MapFragmentParams
         */
        public MapFragmentParams build() {
            // Each call creates a new instance from the current fields, so the Builder can be
            // reused, and later setter calls do not change params already built.
            return new MapFragmentParams(mode, longitude, latitude, locationName);
        }
    }
}
