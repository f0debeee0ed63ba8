/*
 * Hosts an AMap map that follows the user's own position and draws the other participants of a
 * location-sharing session as avatar markers. The view is the map's LocationSource: setupMap, run
 * from start, installs it and enables my-location, so the map calls activate, which starts a
 * high-accuracy client whose fixes arrive in onLocationChanged. The first successful fix draws the
 * accuracy circle, adds the user's marker, zooms in and starts the screenshot retries; later fixes
 * move the circle and marker. Other users' markers are rebuilt from the session manager's location
 * list on each change, after their profiles are fetched. destroy removes the listener, destroys
 * the map and stops location through deactivate.
 */
package com.alibaba.android.dingtalkim.chat.gis;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.statistic.DTBaseUTStatistics;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.chat.gis.manager.LocationShareSessionManager;
import com.alibaba.android.dingtalkim.chat.gis.object.LocationShareSessionObject;
import com.alibaba.android.dingtalkim.chat.gis.object.UserLocationObject;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkim.utils.IMUtils;
import com.alibaba.android.dingtalkui.dark.ThemeHelper;
import com.alibaba.wukong.auth.AuthService;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 定位、共享用户位置地图view
 */
public class RealTimeMapView extends FrameLayout implements AMapLocationListener, LocationSource {
    private static final String TAG = "RealTimeMapView";

    /**
     * Caps the screenshot attempts; once the attempt counter passes it, the listener receives a
     * null bitmap.
     */
    private static final int MAX_TRY_COUNT = 3;

    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);

    private static final int FILL_COLOR = Color.argb(30, 0, 0, 180);

    private AMap aMap;
    private MapView mapView;

    /**
     * Receives each successful fix after this view has handled it.
     */
    private AMapLocationListener externalLocationListener;
    /**
     * Receives the map screenshot, or null when the attempts run out or the context is no longer
     * active.
     */
    private LocationListener locationListener;

    private AMapLocationClient locationClient;
    /**
     * Last successful fix, used by returnToMyLocation; cleared in deactivate.
     */
    private AMapLocation lastLocation;

    private SensorEventHelper sensorHelper;
    private Circle accuracyCircle;
    private Marker locationMarker;
    /**
     * Attempt counter starting at 1; it also sets the retry delay and is never reset, so the
     * screenshot flow runs once per view instance.
     */
    private long tryCount = 1;
    /**
     * Markers of the other participants only; the user's own marker is held in locationMarker and
     * never enters this list.
     */
    private final List<Marker> markers = new ArrayList<>();
    /**
     * Set by the first successful fix and never reset; it decides whether onLocationChanged
     * creates the circle and marker or moves them.
     */
    private boolean locatedOnce = false;

    private static final float DEFAULT_ZOOM = 17;

    public RealTimeMapView(Context context) {
        this(context, null);
    }

    public RealTimeMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RealTimeMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_gis_realtime_window, this);

        mapView = (MapView) findViewById(R.id.map_view);
        // MapView needs onCreate before its map is used; an empty Bundle is passed since no saved
        // state is restored.
        mapView.onCreate(new Bundle());

        //初始化地图控制器对象
        aMap = mapView.getMap();
        aMap.setMapType(ThemeHelper.isDarkMode() ?
                AMap.MAP_TYPE_NIGHT : AMap.MAP_TYPE_NORMAL);

        //自定义系统定位小蓝点
        sensorHelper = new SensorEventHelper(context);
        // The sensor is registered when the view is built. It is unregistered in deactivate.
        sensorHelper.register();
    }

    /**
     * Applies the UI settings and then calls setupMap; after destroy both map fields are null, so
     * neither step touches the map.
     */
    public void start() {
        if (aMap != null) {
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setLogoPosition(2);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setScaleControlsEnabled(true);
            uiSettings.setAllGesturesEnabled(true);
            uiSettings.setRotateGesturesEnabled(false);
            aMap.setMapType(ThemeHelper.isDarkMode() ?
                    AMap.MAP_TYPE_NIGHT : AMap.MAP_TYPE_NORMAL);
        }

        setupMap();
    }

    /**
     * Removes the session listener, destroys the map and nulls both map fields so later
     * null-guarded map calls skip; deactivate then stops the location client and the sensor.
     */
    public void destroy() {
        LocationShareSessionManager.getInstance().removeListener(dataChangedListener);

        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
            aMap = null;
        }
        deactivate();
    }

    /**
     * 开始定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // Only one client exists at a time; an activate while a client is running is ignored.
        if (locationClient == null) {
            //初始化定位 (the SDK refuses until its privacy terms are agreed: no location then)
            try {
                locationClient = new AMapLocationClient(getContext());
            } catch (Exception e) {
                IMTraceUtils.trace(TAG, "activate: location client refused: " + e.getMessage());
                return;
            }
            //初始化定位参数
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            //设置定位监听

            locationClient.setLocationListener(this);
            //使用高精度模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationOption.setSensorEnable(true);
            //设置定位参数
            locationClient.setLocationOption(locationOption);
            // Fixes are delivered to onLocationChanged, since this view was set as the client's
            // listener.
            locationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // The sensor is unregistered whether or not a client was running.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        if (sensorHelper != null) {
            sensorHelper.unregister();
        }
        // Clearing the client lets a later activate create a new one.
        locationClient = null;
        // The own marker is removed from the map and dropped so addLocationMarker can create it
        // again on a later fix.
        if (locationMarker != null) {
            locationMarker.remove();
            locationMarker.destroy();
            locationMarker = null;
        }
        // Without a last fix, returnToMyLocation does nothing until a new successful fix arrives.
        lastLocation = null;
    }

    /**
     * 定位回调
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        IMTraceUtils.trace(TAG, "onLocationChanged invoke MiniEmbedMapView:" +
                (amapLocation != null ? amapLocation.getErrorCode() : "0"));
        DTBaseUTStatistics.reportPersonInfoLocation();
        // Fixes are ignored once the map is destroyed and whenever the error code is non-zero, so
        // lastLocation and the external listener only ever see successful fixes.
        if ((aMap != null) && (amapLocation != null)) {
            if ((amapLocation.getErrorCode() == 0)) {
                lastLocation = amapLocation;
                //定位成功回调信息，设置相关消息
                LatLng location = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                // The first fix creates the overlays and zooms to level 17; only this branch
                // starts the screenshot attempts, so they begin after the map has a position to
                // show.
                if (!locatedOnce) {
                    locatedOnce = true;
                    // 到第一个定位信息后才进行地图截图的尝试
                    scheduleScreenshotRetry();
                    // 画小圆圈
                    drawAccuracyCircle(location, amapLocation.getAccuracy());
                    // 加小蓝点
                    addLocationMarker(sensorHelper.getAzimuth(), location);
                    //设置缩放级别
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, DEFAULT_ZOOM));
                } else {
                    // 修改小圆圈
                    accuracyCircle.setCenter(location);
                    accuracyCircle.setRadius(amapLocation.getAccuracy());
                    // addLocationMarker returns at once while the marker exists and only recreates
                    // it after clearMap has dropped it; the update call then sets the icon and
                    // position.
                    addLocationMarker(sensorHelper.getAzimuth(), location);
                    // 更新小蓝点
                    updateLocationMarker(sensorHelper.getAzimuth(), location);
                }
                if (externalLocationListener != null) {
                    externalLocationListener.onLocationChanged(amapLocation);
                }
            }
        }
    }

    /**
     * 画个小圆圈
     */
    private void drawAccuracyCircle(LatLng location, double radius) {
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.strokeWidth(1f);
        circleOptions.fillColor(FILL_COLOR);
        circleOptions.strokeColor(STROKE_COLOR);
        circleOptions.center(location);
        circleOptions.radius(radius);
        accuracyCircle = aMap.addCircle(circleOptions);
    }

    /**
     * 请求map截图
     */
    private void scheduleScreenshotRetry() {
        // Each attempt runs on the main looper after tryCount × 500 ms. With tryCount starting at
        // 1 and each run incrementing it, status-0 results retry after 500, 1000 and 1500 ms; when
        // the counter has reached 4 the next retry reports null instead of trying again.
        if (tryCount > MAX_TRY_COUNT) {
            IMTraceUtils.trace(TAG, "try count limit ", MAX_TRY_COUNT);
            if (locationListener != null) {
                locationListener.onScreenShot(null);
            }
            return;
        }
        MainLooperHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the host context is no longer active the map is not captured and null is
                // reported, so the listener still gets an answer.
                if (AndTools.isContextActive(getContext())) {
                    requestMapScreenshot();
                    tryCount++;
                } else {
                    IMTraceUtils.trace(TAG, "context not active");
                    if (locationListener != null) {
                        locationListener.onScreenShot(null);
                    }
                }
            }
        }, tryCount * 500);
    }

    /**
     * 请求map截图
     */
    private void requestMapScreenshot() {
        if (aMap != null) {
            aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                @Override
                public void onMapScreenShot(Bitmap bitmap) {

                }

                @Override
                public void onMapScreenShot(Bitmap bitmap, int status) {
                    // Status 0 is treated as a capture that is not ready and is retried; any other
                    // status hands the bitmap to the listener.
                    if (status == 0) {
                        scheduleScreenshotRetry();
                    } else {
                        if (locationListener != null) {
                            locationListener.onScreenShot(bitmap);
                        }
                    }

                    IMTraceUtils.trace(TAG, "onMapScreenShot status:" + status + ", try count:" + tryCount);
                }
            });
        }
    }

    /**
     * 加小蓝点
     */
    private void addLocationMarker(float angel, LatLng location) {
        // Only one own-position marker is kept; later moves go through updateLocationMarker.
        if (locationMarker != null) {
            return;
        }

        LocationMarkerView markerView = new LocationMarkerView(getContext());
        markerView.setAngel(angel);
        UserProfileObject userProfileObject = UserEngineInterface.getInterfaceImpl().
                getCurrentUserProfileExtentionObject();
        if (userProfileObject != null) {
            markerView.setAvatar(userProfileObject.nick, userProfileObject.avatarMediaId);
        }

        MarkerOptions markerOption = new MarkerOptions();
        // Anchored at the horizontal centre and 80% down the icon, and laid flat on the map.
        locationMarker = aMap.addMarker(markerOption
                .icon(BitmapDescriptorFactory.fromView(markerView))
                .anchor(0.5f, 0.8f)
                .setFlat(true)
                .position(location));

        // Tagging the marker with the current uid lets the marker click handler open the user's
        // own profile.
        locationMarker.setObject(UserEngineInterface.getInterfaceImpl().getCurrentUid());
    }

    /**
     * 更新蓝点
     */
    private void updateLocationMarker(float angel, LatLng location) {
        if (locationMarker == null) {
            return;
        }

        // A new marker view is rendered for every fix, so the sensor heading and the current
        // avatar are redrawn each time.
        LocationMarkerView markerView = new LocationMarkerView(getContext());
        markerView.setAngel(angel);
        UserProfileObject userProfileObject = UserEngineInterface.getInterfaceImpl().
                getCurrentUserProfileExtentionObject();
        if (userProfileObject != null) {
            markerView.setAvatar(userProfileObject.nick, userProfileObject.avatarMediaId);
        }
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(markerView);
        locationMarker.setIcon(descriptor);
        locationMarker.setPosition(location);
    }

    private void setupMap() {

        // clearMap runs first so overlays from an earlier start are gone before the listener is
        // added and markers are rebuilt.
        if (mapView != null && aMap != null) {
            clearMap();

            // 设置定位监听
            aMap.setLocationSource(this);

            // 显示、触发定位
            LocationShareSessionManager.getInstance().addListener(dataChangedListener);
            enableMyLocation();

            // 对比当前需要展示的marker和已经添加到地图上面的marker
            LocationShareSessionObject object = LocationShareSessionManager.getInstance().getSessionObject();
            // The current session list is drawn right away rather than waiting for the next
            // change.
            if (object != null) {
                refreshMarkers(object.userLocations);
            }

            aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {

                    // Markers tagged with a Long uid open that user's profile, which needs an
                    // Activity context; the click is always consumed, so the map's default marker
                    // behaviour does not run.
                    Object object = marker.getObject();

                    if (object instanceof Long) {
                        long uid = (Long) object;

                        if (getContext() instanceof Activity) {
                            ContactInterface.getInterfaceImpl().navToUserProfile((Activity) getContext(), uid);
                        }
                    }
                    return true;
                }
            });
        }
    }

    private void refreshMarkers(final List<UserLocationObject> userLocations) {
        // A null list leaves the current markers as they are.
        if (userLocations == null) {
            return;
        }

        // Keyed by uid, so several entries for one user request the profile once; the null values
        // are filled in when the profiles arrive.
        final Map<Long, UserProfileObject> profileMap = new HashMap<>();
        for (UserLocationObject location : userLocations) {
            if (location.uid != AuthService.getInstance().getOpenId()) {
                profileMap.put(location.uid, null);
            }
        }
        // When only the current user or nobody is sharing, the other users' markers are removed
        // without a profile request.
        if (profileMap.isEmpty()) {
            clearMarkers();
            return;
        }
        ContactInterface.getInterfaceImpl().getUserProfileList(new ArrayList<>(profileMap.keySet()), new ApiEventListener() {

            @Override
            public void onException(String errcode, String errstring) {
                IMTraceUtils.trace(TAG, "get user list error, code:", errcode, ", reason:", errstring);
            }

            @Override
            public void onDataReceived(Object out) {
                List<UserProfileObject> userProfiles = (List<UserProfileObject>) out;

                handleProfiles(userProfiles);
            }

            @Override
            public void onProgress(Object object, int progress) {

            }

            public void handleProfiles(List<UserProfileObject> userProfiles) {
                // The answer arrives later, so the view may be gone or the map destroyed by then;
                // either case drops it.
                if (!AndTools.isContextActive(getContext())) {
                    return;
                }

                if (aMap == null) {
                    return;
                }

                // A uid missing from the answer stays mapped to null, and createMarker then skips
                // that user.
                for (UserProfileObject profile : userProfiles) {
                    if (profile == null) {
                        continue;
                    }
                    profileMap.put(profile.uid, profile);
                }

                // Markers are rebuilt from scratch on each update; the camera is refit only when
                // the count changes, e.g. from 1 to 2 markers, not when the same users merely
                // move.
                List<SerializableMarker> markers = buildMarkerList(userLocations, profileMap);
                // 显示marker，如果和以前的marker数量有差别，则缩放到合适的层级
                long oldMarkerCount = RealTimeMapView.this.markers.size();
                long newMarkerCount = markers.size();
                clearMarkers();
                addMarkers(markers);

                if (oldMarkerCount != newMarkerCount) {
                    zoomToSpanWithCenter();
                }
            }
        });
    }

    /**
     * Returns null only for a null list; entries for the current user, without a location or
     * without a profile are left out.
     */
    private List<SerializableMarker> buildMarkerList(List<UserLocationObject> userLocations, Map<Long, UserProfileObject> profileMap) {
        if (userLocations == null) {
            return null;
        }
        List<SerializableMarker> markers = new ArrayList<>(userLocations.size());
        for (UserLocationObject location : userLocations) {
            // 自过滤
            if (location.uid == AuthService.getInstance().getOpenId()) {
                continue;
            }
            UserProfileObject userProfileObject = profileMap.get(location.uid);
            SerializableMarker marker = createMarker(location, userProfileObject);
            if (marker != null) {
                markers.add(marker);
            }
        }
        return markers;
    }

    private SerializableMarker createMarker(UserLocationObject location, UserProfileObject userProfileObject) {
        if (location.location == null || userProfileObject == null) {
            return null;
        }

        SerializableMarker marker = new SerializableMarker();
        marker.userProfileObject = userProfileObject;
        marker.title = TAG;

        // Coordinates and heading are converted through ConvertVoUtil, with 0 passed as the
        // default for the heading.
        marker.latitude = ConvertVoUtil.toDouble(location.location.latitude);
        marker.longitude = ConvertVoUtil.toDouble(location.location.longitude);

        // addMarkers reads only the anchor, rotation, position and profile from this object.
        marker.anchorX = 0.7f;
        marker.anchorY = 0.7f;
        marker.alpha = 0.7f;
        marker.rotate = ConvertVoUtil.toInt(location.location.toward, 0);
        marker.width = 30;
        marker.height = 30;

        return marker;
    }

    /**
     * 显示当前位置
     */
    private void enableMyLocation() {
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    /**
     * 清空地图
     */
    private synchronized void clearMap() {
        if (mapView != null && aMap != null) {
            aMap.clear();
            locationMarker = null;
        }
    }

    /**
     * Every marker is removed from the map before the list is emptied, so the list and the map
     * stay in step.
     */
    private void clearMarkers() {
        for (Marker marker : markers) {
            if (marker == null) {
                continue;
            }

            marker.remove();
        }
        markers.clear();
    }

    private void addMarkers(List<SerializableMarker> makers) {
        if (makers == null) {
            return;
        }

        for (SerializableMarker marker : makers) {
            if (marker == null) {
                continue;
            }

            LocationMarkerView markerView = new LocationMarkerView(getContext());
            markerView.setAngel(marker.rotate);
            UserProfileObject userProfileObject = marker.userProfileObject;
            if (userProfileObject != null) {
                markerView.setAvatar(userProfileObject.nick, userProfileObject.avatarMediaId);
            }

            MarkerOptions markerOption = new MarkerOptions();
            Marker marker2 = aMap.addMarker(markerOption
                    .icon(BitmapDescriptorFactory.fromView(markerView))
                    .anchor(IMUtils.doubleToFloat(marker.anchorX), IMUtils.doubleToFloat(marker.anchorY))
                    .setFlat(true)
                    .position(new LatLng(marker.latitude, marker.longitude)));

            if (userProfileObject != null) {
                // This uid tag is what marker clicks and focusMarker look up.
                marker2.setObject(userProfileObject.uid);
            }

            markers.add(marker2);
        }
    }

    // 聚焦到具体的一个marker
    public void focusMarker(long uid) {
        // The current user has no entry in markers, so that case pans to the last own fix instead.
        if (uid == UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
            returnToMyLocation();
            return;
        }
        for (Marker marker : markers) {
            if (marker == null) {
                continue;
            }

            Object value = marker.getObject();
            // Pans to the first marker tagged with this uid and keeps the zoom; an unknown uid
            // leaves the camera unchanged.
            if (!(value instanceof Long) || ((Long) value) != uid) {
                continue;
            }
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
            break;
        }
    }

    /**
     * 监听定位信息
     */
    public void setAMapLocationListener(AMapLocationListener listener) {
        this.externalLocationListener = listener;
    }

    public void returnToMyLocation() {
        // Before the first successful fix, or after deactivate, there is no position and the
        // camera stays put.
        if (lastLocation == null) {
            return;
        }

        LatLng lastLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(lastLatLng));
    }

    public void zoomToSpanWithCenter() {
        // Bounds are built from at least two other users' markers; the user's own marker is not
        // included, and 50 is the padding passed with the bounds.
        if (markers.size() < 2) {
            return;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Marker marker : markers) {
            if (marker == null) {
                continue;
            }

            builder.include(marker.getPosition());
        }

        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }

    /**
     * Rebuilds the other users' markers on every session data change; added in setupMap and
     * removed in destroy.
     */
    private final LocationShareSessionManager.OnLocationDataChangedListener dataChangedListener = new LocationShareSessionManager.OnLocationDataChangedListener() {
        @Override
        public void onLocationDataChanged(List<UserLocationObject> userLocationObjectList) {
            refreshMarkers(userLocationObjectList);
        }
    };

    public void setLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }
}
