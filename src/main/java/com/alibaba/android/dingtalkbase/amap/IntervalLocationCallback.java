package com.alibaba.android.dingtalkbase.amap;

import com.amap.api.location.AMapLocation;

/**
 * A silent interval callback: LocationProxy hands it no errors while it runs, and when it is
 * stopped answers once with onCompleted (the last fix) or onError.
 */
public interface IntervalLocationCallback extends LocationCallback {
    void onCompleted(AMapLocation location);
}
