package com.alibaba.android.dingtalkbase.amap;

import android.content.Context;

/** The last successful fix, kept in the "location_cache" preferences. */
public class LocationCache {
    private static final String PREFERENCE_NAME = "location_cache";

    public float mLatitude;
    public float mLongitude;
    public long mTimeStamp;

    public static void saveToPreference(Context context, LocationCache cache) {
        if (context == null || cache == null) {
            return;
        }
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
                .putFloat("latitude", cache.mLatitude)
                .putFloat("longitude", cache.mLongitude)
                .putLong("timestamp", cache.mTimeStamp)
                .apply();
    }
}
