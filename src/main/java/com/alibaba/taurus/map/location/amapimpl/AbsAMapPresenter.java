/*
 * Drives an AMap map view: it configures the map, acts as the map's location source for one-shot
 * device fixes, and tracks the camera center. setupMap configures the map, lets the subclass add
 * overlays, then restarts location; the map then calls activate and deactivate, and fixes pass
 * through onLocationChanged to the map's location dot. Outside view mode, each time the camera
 * stops, its center is reverse-geocoded on the IO executor and the address is shown on
 * centerMarker on the UI thread. Camera and location coordinates live in shared fields that
 * subclasses read.
 */
package com.alibaba.taurus.map.location.amapimpl;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.Toast;

import com.alibaba.android.dingtalk.extension.service.ThreadService;
import com.alibaba.taurus.android.location.openapi.model.Location;
import com.alibaba.taurus.android.location.openapi.model.LocationCallback;
import com.alibaba.taurus.android.location.openapi.model.LocationMode;
import com.alibaba.taurus.android.location.openapi.model.LocationParams;
import com.alibaba.taurus.map.location.amapimpl.utils.AMapLogger;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;

public abstract class AbsAMapPresenter implements AMapLocationListener, AMap.OnCameraChangeListener, LocationSource {

    private static final String TAG = "AbsAMapPresenter";

    /**
     * Taken from the bundle context, so MainBundle must have received its context before any
     * presenter is built.
     */
    protected final ThreadService threadService;

    //view hosting the map
    protected TaurusIMView taurusView;

    //client to get user's location
    private AMapLocationClient locationClient;

    //Map's resources to make use of inner map system
    protected AMap aMap;
    protected MarkerOptions markerOptions;
    // 转换经纬度
    protected GeocodeSearch geocodeSearch;
    /**
     * Set in activate and cleared in deactivate; while it is null, location results are dropped.
     */
    private LocationSource.OnLocationChangedListener locationListener;

    /**
     * The touch listener and updateMarkerSnippet use it without a null check, so it must be
     * assigned in initMarker before touches or geocode results arrive.
     */
    protected Marker centerMarker;

    //the first location switch
    private boolean firstLocate = true;

    //this will be true once a location has been obtained without error.
    protected boolean isLocationValid = false;

    //default address, which could be passed by LocationParams
    protected String address;
    //camera's params
    protected double cameraLatitude, cameraLongitude;
    //camera center as one value, so both coordinates come from the same position
    private volatile LatLng cameraTarget;
    //user's location coordinate
    protected double locationLatitude, locationLongitude;

    //default latitude and longitude while passing invalid values
    private final static double DEFAULT_LATITUDE = 39.915085;
    private final static double DEFAULT_LONGITUDE = 116.368324;

    //view mode, no location circle dot and location button
    private final boolean viewMode;

    /**
     * A coordinate is used only if it is strictly positive; 0 or a negative value such as latitude
     * -12.5 is replaced by its default, each axis on its own.
     */
    public AbsAMapPresenter(TaurusIMView taurusView, LocationParams mapNavCondition) {
        super();
        this.address = mapNavCondition.getLocationName();
        cameraLatitude = mapNavCondition.getLatitude() > 0 ? mapNavCondition.getLatitude() : DEFAULT_LATITUDE;
        cameraLongitude = mapNavCondition.getLongitude() > 0 ? mapNavCondition.getLongitude() : DEFAULT_LONGITUDE;
        viewMode = LocationMode.VIEW == mapNavCondition.getLocationMode();
        this.taurusView = taurusView;
        this.threadService = MainBundle.getBundleContext().getService(ThreadService.class);
    }

    /**
     * configureMap must come first because it creates aMap and geocodeSearch. An AMapException
     * during configuration is logged and skips the overlay and location steps.
     */
    public void setupMap() {
        try {
            configureMap();
            initMarker();
            restartLocation();
        } catch (AMapException e) {
            AMapLogger.error(TAG, "setupMap: " + e.getErrorCode() + ", " + e.getErrorMessage());
        }
    }

    /**
     * Runs once aMap and geocodeSearch exist; centerMarker has to be assigned by the time it
     * returns.
     */
    protected abstract void initMarker();

    /**
     * Registers this object as both location source and camera listener, so those callbacks arrive
     * here. The camera starts at the constructor's coordinates at zoom 16, and view mode turns off
     * the my-location button and layer.
     */
    private void configureMap() throws AMapException {
        geocodeSearch = new GeocodeSearch(taurusView.getContext());

        aMap = taurusView.getMapView().getMap();
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        aMap.setLocationSource(this);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(cameraLatitude, cameraLongitude)));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        aMap.setOnCameraChangeListener(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(!viewMode);
        aMap.setMyLocationEnabled(!viewMode);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.radiusFillColor(Color.parseColor("#1A3296fa"));
        myLocationStyle.strokeWidth(1f);
        myLocationStyle.strokeColor(Color.parseColor("#663296fa"));
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_taurus_map_anchor));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Every touch makes the marker draggable; during a move outside view mode its info
                // window is hidden, and updateMarkerSnippet shows it again after the camera
                // settles.
                centerMarker.setDraggable(true);
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    if (!viewMode) {
                        centerMarker.hideInfoWindow();
                    }
                }
            }
        });
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationListener = onLocationChangedListener;
        if (locationClient == null) {
            try {
                locationClient = new AMapLocationClient(taurusView.getContext());
            } catch (Exception e) {
                showLocateFailure();
                AMapLogger.error(TAG, "activate: " + e.getMessage());
                return;
            }
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            locationOption.setOnceLocation(true);
            locationOption.setInterval(10000);
            locationClient.setLocationListener(this);
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            locationClient.setLocationOption(locationOption);
            try {
                // Anything the start wrapper throws, checked or not, propagates to the caller of
                // activate.
                com.alibaba.wireless.security.aopsdk.replace.com.amap.api.location.AMapLocationClient.startLocation(locationClient);
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }
    }

    @Override
    public void deactivate() {
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (locationListener != null && aMapLocation != null) {
            if (aMapLocation.getErrorCode() != 0) {
                Toast.makeText(taurusView.getContext(), taurusView.getContext().getString(R.string.taurus_map_failed_to_locate), Toast.LENGTH_LONG).show();
                AMapLogger.error(TAG, "onLocationChanged: " + aMapLocation.getErrorCode() + ", " + aMapLocation.getErrorInfo());
            } else {
                isLocationValid = true;
            }
            locationListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
            locationLatitude = aMapLocation.getLatitude();
            locationLongitude = aMapLocation.getLongitude();
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        cameraTarget = cameraPosition.target;
        cameraLatitude = cameraPosition.target.latitude;
        cameraLongitude = cameraPosition.target.longitude;
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        cameraTarget = cameraPosition.target;
        cameraLatitude = cameraPosition.target.latitude;
        cameraLongitude = cameraPosition.target.longitude;

        if (viewMode) {
            return;
        }

        // Geocoding runs on the IO executor because getFromLocation blocks.
        threadService.runInIOExecutor(this::reverseGeocodeCamera);
    }

    /**
     * The camera target is read when this runs, so if the camera moved again in the meantime, the
     * newer center is geocoded. A null address skips the UI update, and exceptions are logged and
     * dropped.
     */
    private void reverseGeocodeCamera() {
        LatLng target = cameraTarget;
        LatLonPoint latLonPoint = new LatLonPoint(target.latitude, target.longitude);
        final RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 100, GeocodeSearch.AMAP);
        try {
            RegeocodeAddress regeocodeAddress = geocodeSearch.getFromLocation(query);
            if (regeocodeAddress == null) {
                return;
            }
            // Marker changes are handed back to the UI thread.
            threadService.runInUIExecutor(() -> updateMarkerSnippet(regeocodeAddress));
        } catch (Exception e) {
            e.printStackTrace();
            AMapLogger.error(TAG, "onCameraChangeFinish: " + e.getMessage());
        }
    }

    /**
     * address is overwritten even by an empty result; the snippet then shows the failure text
     * instead of a blank. showInfoWindow errors are logged and do not propagate.
     */
    private void updateMarkerSnippet(RegeocodeAddress regeocodeAddress) {
        address = regeocodeAddress.getFormatAddress();

        if (taurusView.getContext() != null) {
            centerMarker.setSnippet(TextUtils.isEmpty(address) ? taurusView.getContext().getString(R.string.taurus_map_failed_to_locate) : address);
        }

        try {
            centerMarker.showInfoWindow();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            AMapLogger.error(TAG, "onCameraChangeFinish Marker: " + throwable.getMessage());
        }
    }

    public void showLocateFailure() {
        if (taurusView != null && taurusView.getContext() != null) {
            Toast.makeText(taurusView.getContext(), taurusView.getContext().getString(R.string.taurus_map_failed_to_locate), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Unlike deactivate, it does not stop the client first and does not clear the field.
     */
    public void destroyLocationClient() {
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    // reload location
    protected void restartLocation() {
        // Only the first call restarts location, and only if activate already created a client;
        // firstLocate is cleared either way, so later calls never restart.
        if (firstLocate && locationClient != null) {
            locationClient.stopLocation();
            try {
                com.alibaba.wireless.security.aopsdk.replace.com.amap.api.location.AMapLocationClient.startLocation(locationClient);
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }
        firstLocate = false;
    }

    /**
     * The base version never invokes the callback; subclasses that need on-demand location
     * override it.
     */
    protected void requestLocation(LocationCallback<Location> callback) {
    }

    // rethrows whatever the location SDK wrapper throws, unchanged
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast is unchecked and erased, so it never fails; T is inferred as RuntimeException,
        // which lets checked exceptions through without a throws clause. It never returns
        // normally; the return type only lets callers write throw sneakyThrow(...).
        throw (T) throwable;
    }
}
