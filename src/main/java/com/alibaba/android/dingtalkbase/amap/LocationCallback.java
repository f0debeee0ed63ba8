package com.alibaba.android.dingtalkbase.amap;

import com.amap.api.location.AMapLocation;

/** Told of each location that LocationProxy gets: a fix, or one with an error code (or null). */
public interface LocationCallback {
    void onSuccess(AMapLocation location);

    void onError(AMapLocation location);
}
