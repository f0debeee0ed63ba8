package com.alibaba.android.dingtalkbase.amap;

/**
 * Location data listener
 */
public interface GMapLocationListener {

    /**
     * On location callback
     * 
     * @param mapLocation location object
     */
    void onLocation(GMapLocation mapLocation);
}
