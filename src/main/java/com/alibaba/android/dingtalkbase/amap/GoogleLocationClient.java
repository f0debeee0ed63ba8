package com.alibaba.android.dingtalkbase.amap;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Wraps the Google fused location API and requests location updates
 * at a fixed interval.
 */
class GoogleLocationClient implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = GoogleLocationClient.class.getSimpleName();

    private GMapLocationListener listener;

    private int updateIntervalMs = 5000;

    private int fastestIntervalMs = 1000;

    private int minDistance = 10;

    private Context context;

    private LocationRequest locationRequest;

    private GoogleApiClient apiClient;

    private LocationListener locationListener;

    private Geocoder geocoder;

    // One geocoding thread serves every client, so a client made per request leaves no thread behind.
    private static final ExecutorService geocodeExecutor = Executors.newSingleThreadExecutor();

    /**
     * @param context context used to build the Google API client
     */
    public GoogleLocationClient(Context context) {
        this.context = context;
        apiClient = new GoogleApiClient.Builder(this.context).addConnectionCallbacks(this).addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }

    public void connect() {
        // connect must run before startLocationUpdates, because it creates the listener, request
        // and geocoder used there.
        locationListener = new LocationListener() {

            @Override
            public void onLocationChanged(final Location loc) {
                if (listener != null) {
                    geocodeExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            final GMapLocation gmap = convertLocation(loc);
                            MainLooperHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onLocation(gmap);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        };

        if (null != apiClient) {
            apiClient.connect();
        }

        // Fixes nominally arrive every 5000 ms, but may come as often as every 1000 ms when other
        // requests produce them. minDistance is not applied.
        locationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(updateIntervalMs).setFastestInterval(fastestIntervalMs);
        geocoder = new Geocoder(context);
    }

    /**
     * Set the location data listener
     * 
     * @param listener location data listener
     */
    public void setListener(GMapLocationListener listener) {
        if (null == listener) {
            throw new IllegalArgumentException("listener can not be null");
        }
        this.listener = listener;
    }

    /**
     * Connects the client blocking and requests location updates on the main
     * thread; returns false if the connection failed.
     */
    public boolean startLocationUpdates() {
        // Blocks the calling thread until the connection settles. A null result counts as success.
        ConnectionResult result = apiClient.blockingConnect();
        if (null != result && !result.isSuccess()) {
            TraceUtils.logTraceError("lightapp", TAG, "google client connect faild, errormsg=" + result.getErrorMessage() + ", code="
                    + result.getErrorCode());
            return false;
        }
        // requestLocationUpdates without a Looper argument needs a looper thread. Posting to the
        // main looper supplies one, and fixes arrive there. The outcome of the request is awaited
        // and returned.
        final boolean[] requested = new boolean[1];
        final CountDownLatch latch = new CountDownLatch(1);
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, locationListener);
                    requested[0] = true;
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    latch.countDown();
                }
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }

        return requested[0];
    }

    public void stopLocationUpdates() {
        // Does nothing unless connected. After disconnecting, a later startLocationUpdates
        // reconnects through blockingConnect.
        if (apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, locationListener);
            apiClient.disconnect();
        }
    }

    /**
     * Convert a Location to a GMapLocation with address details
     * 
     * @param loc Location object
     * @return The GMapLocation object
     */
    private GMapLocation convertLocation(Location loc) {
        // Returns null for a null location. When no address is found or geocoding throws, it
        // returns a location without address fields.
        if (loc == null) {
            return null;
        }
        double lat = loc.getLatitude();
        double lng = loc.getLongitude();
        List<Address> list = null;
        try {
            // Reverse geocoding runs synchronously on the geocoding thread.
            list = this.geocoder.getFromLocation(lat, lng, 1);
            if (list == null || list.size() <= 0) {
                Log.w(TAG, "google address not found");
                return new GMapLocation(loc);
            }
        } catch (Exception e) {
            TraceUtils.logTraceError("lightapp", TAG, "address exception: " + e.getMessage());
            return new GMapLocation(loc);
        }

        GMapLocation gloc = new GMapLocation(loc);
        // Only the first address is used. Any of its fields may be null.
        Address addr = list.get(0);
        if (addr != null) {
            gloc.setAddress(addr.getAddressLine(0));
            gloc.setCountry(addr.getCountryName());
            gloc.setCity(addr.getLocality());
            gloc.setStreet(addr.getThoroughfare());
        }
        return gloc;
    }

    @Override
    public void onConnected(Bundle arg0) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + result.getErrorCode());
    }

    @Override
    public void onConnectionSuspended(int arg0) {
        // Reconnects automatically after a suspension.
        apiClient.connect();
    }
}
