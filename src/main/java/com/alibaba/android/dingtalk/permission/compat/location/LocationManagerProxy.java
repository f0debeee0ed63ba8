/*
 * Wraps LocationManager.getLastKnownLocation so that each call is traced with the caller's module
 * name and counted as a statistic under the location service key. Any exception is traced and
 * swallowed instead of thrown.
 */
package com.alibaba.android.dingtalk.permission.compat.location;

import android.location.Location;
import android.location.LocationManager;

import com.alibaba.android.dingtalk.permission.compat.PermissionCompat;
import com.alibaba.android.dingtalk.permission.compat.util.rimet.TraceUtils;

public class LocationManagerProxy {

    private static final String LOCATION_SERVICE = "location";

    public static Location getLastKnownLocation(LocationManager locationManager, String provider, String module) {
        TraceUtils.trace("module=" + module + " call getLastKnownLocation");

        // Stays null when the manager is null or the lookup throws, so callers must handle a null
        // result.
        Location location = null;
        if (locationManager != null) {
            try {
                PermissionCompat.recordStatistic(module, LOCATION_SERVICE);
                location = locationManager.getLastKnownLocation(provider);
            } catch (Throwable e) {
                TraceUtils.trace("module=" + module + " call getLastKnownLocation error=" + e.getMessage());
            }
        }
        return location;
    }
}
