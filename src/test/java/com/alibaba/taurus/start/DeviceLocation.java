package com.alibaba.taurus.start;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.Shadows;

/**
 * The start runner's device's place: with the setting start.location (latitude,longitude) its GPS is on and
 * reports that place, a fix each second, as a device's GPS does (the last known location is it, and a caller that
 * asks for updates gets one within a second); with no setting the device has no fix.
 */
final class DeviceLocation implements Runnable {
    private final LocationManager manager;
    private final double latitude;
    private final double longitude;
    private final Handler main = new Handler(Looper.getMainLooper());

    private DeviceLocation(LocationManager manager, double latitude, double longitude) {
        this.manager = manager;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    static void start(Application app) {
        String[] place = System.getProperty("start.location", "").split(",");
        if (place.length < 2) {
            return;
        }
        LocationManager manager = app.getSystemService(LocationManager.class);
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        new DeviceLocation(manager, Double.parseDouble(place[0].trim()), Double.parseDouble(place[1].trim())).run();
    }

    @Override
    public void run() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Shadows.shadowOf(manager).simulateLocation(fix);
        main.postDelayed(this, 1000);
    }
}
