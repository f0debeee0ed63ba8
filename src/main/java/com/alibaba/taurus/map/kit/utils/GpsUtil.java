/*
 * Reports whether location is switched on, counting either the network or the GPS provider as
 * enough; a missing LocationManager counts as disabled.
 */
package com.alibaba.taurus.map.kit.utils;

import android.content.Context;
import android.location.LocationManager;

public class GpsUtil {
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        if (null == locationManager) {
            return false;
        }

        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
