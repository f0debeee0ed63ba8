package com.alibaba.android.dingtalkbase.amap;

/** Told of each location that GoogleLocationProxy gets: a fix, or one with an error code. */
public interface GoogleLocationCallback {
    void onSuccess(GMapLocation location);

    void onError(GMapLocation location);
}
