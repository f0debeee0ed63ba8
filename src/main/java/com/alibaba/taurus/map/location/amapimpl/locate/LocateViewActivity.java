/*
 * Shows one target location on an AMap map and offers navigation to it from the device's position.
 * onCreate reads the target and title from the intent, builds the map and the target marker with
 * its info window, then starts a one-shot device location request. The device fix fills
 * positionLatLng and, when the intent coordinates were invalid, also becomes the target. Buttons
 * recenter on the target or the device position, and the info-window button opens an action sheet
 * of installed map apps that starts navigation between the two points.
 */
package com.alibaba.taurus.map.location.amapimpl.locate;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.dinggov.ui.actionsheet.OnItemClickListener;
import com.alibaba.dinggov.ui.actionsheet.TaurusActionSheet;
import com.alibaba.dinggov.ui.actionsheet.item.BaseActionItem;
import com.alibaba.dinggov.ui.actionsheet.item.NormalActionItem;
import com.alibaba.dinggov.ui.widget.IconFontImageView;
import com.alibaba.taurus.map.location.amapimpl.R;
import com.alibaba.taurus.map.location.amapimpl.locate.adapter.TaurusMapInfoWindowViewAdapter;
import com.alibaba.taurus.map.location.amapimpl.utils.AMapLogger;
import com.alibaba.taurus.map.location.amapimpl.utils.MapApkUtil;
import com.alibaba.taurus.map.location.amapimpl.utils.MapUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示地理位置信息
 */
public class LocateViewActivity extends FragmentActivity implements View.OnClickListener,OnItemClickListener {
    private static final String TAG = "LocateViewActivity";

    private MapView mapView;
    private AMap aMap;
    private AMapLocationClient aMapLocationClient;

    private IconFontImageView btnBack;
    private ImageButton btnLocation, btnPosition;
    private LatLng positionLatLng;
    private Marker positionMarker;

    private Marker locationMarker;  // 选择的点
    private LatLng locationLatLng;  // 选择的经纬度
    private String title;
    /**
     * When false, the first device fix also becomes the target location.
     */
    private boolean isLocationLatLngValid = false;

    private TaurusActionSheet actionSheet;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initData must come before initView because the marker is built from locationLatLng and
        // title; initView must come before initMap, which returns early without aMap.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taurus_map_activity_locate_show);

        initData();
        initView(savedInstanceState);
        initMap();


    }

    private void initView(Bundle savedInstanceState) {
        mapView = findViewById(R.id.map_view);


        btnBack = findViewById(R.id.icon_back);
        btnBack.setOnClickListener(this);

        btnLocation = findViewById(R.id.btn_location);
        btnLocation.setOnClickListener(this);

        btnPosition = findViewById(R.id.btn_position);
        btnPosition.setOnClickListener(this);

        // The MapView gets its onCreate with the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);


        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setLogoPosition(2);

        createLocationMarker();

        // Zoom 18 is used here and by both recenter buttons.
        if (locationLatLng != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationMarker.getPosition(), 18));
        }
    }

    private void initData() {
        Bundle bundle = this.getIntent().getExtras();
        // Missing latitude or longitude extras default to 0; locationLatLng is created only when
        // MapUtil.isValidLatLng accepts the pair.
        title = bundle.getString("title_point");
        double lat = bundle.getDouble("latitude", 0);
        double lng = bundle.getDouble("longitude", 0);
        AMapLogger.info(TAG, "lat:" + lat + " lon:" + lng);

        isLocationLatLngValid = MapUtil.isValidLatLng(lat, lng);
        if (isLocationLatLngValid) {
            locationLatLng = new LatLng(lat, lng);
        }
    }

    private void initMap() {
        if (aMap == null) return;
        try {
            // If the client cannot be created, a warning toast is shown and positionLatLng stays
            // null, so navigation is never started.
            aMapLocationClient = new AMapLocationClient(this.getApplication());
        } catch (Exception e) {
            AMapLogger.error(TAG, "initMap: " + e.getMessage());
            showWarnTip();
            return;
        }
        AMapLocationClientOption clientOption = new AMapLocationClientOption();
        // One fix with address data is requested, and the listener is registered before start so
        // that fix is delivered.
        clientOption.setOnceLocation(true);
        clientOption.setNeedAddress(true);
        aMapLocationClient.setLocationOption(clientOption);

        aMapLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Every successful fix overwrites positionLatLng, but a position marker already on
                // the map does not move.
                if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
                    return;
                }
                positionLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                // 解析的合法经纬度为空，使用定位位置的经纬度
                if (!isLocationLatLngValid) {
                    locationLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    locationMarker.setPosition(locationLatLng);
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, 18));
                }
            }
        });
        aMapLocationClient.stopLocation();
        try {
            // Anything the start wrapper throws, checked or not, propagates out of onCreate.
            com.alibaba.wireless.security.aopsdk.replace.com.amap.api.location.AMapLocationClient.startLocation(aMapLocationClient);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public void showWarnTip() {
        Toast.makeText(this, getString(R.string.taurus_map_error), Toast.LENGTH_LONG).show();
    }

    private void createLocationMarker() {
        // Anchor 0.5, 0.5 centers the icon on the point; the info window comes from the adapter
        // installed next and is opened right away.
        final MarkerOptions markerOptions = new MarkerOptions()
          .anchor(0.5F, 0.5F)
          .icon(BitmapDescriptorFactory.fromBitmap(MapUtil.getBitmapFromDrawable(this, R.drawable.taurus_icon_gps_fill)))
          .position(locationLatLng)
          .title(title)
          .visible(true);
        locationMarker = aMap.addMarker(markerOptions);
        addLocationMarkerInfoWindow();
        locationMarker.showInfoWindow();
    }

    private void addLocationMarkerInfoWindow() {
        // The adapter gets this activity as its click listener, which is how the info-window
        // button reaches onClick.
        TaurusMapInfoWindowViewAdapter adapter = new TaurusMapInfoWindowViewAdapter(this, title, this);
        aMap.setInfoWindowAdapter(adapter);
    }

    /**
     * Built on the first position-button press from the latest device fix.
     */
    private void createPositionMarker() {
        final MarkerOptions markerOptions = new MarkerOptions()
          .anchor(0.5F, 0.5F)
          .icon(BitmapDescriptorFactory.fromBitmap(MapUtil.getBitmapFromDrawable(this, R.drawable.taurus_icon_dot_line)))
          .position(positionLatLng)
          .visible(true);
        positionMarker = aMap.addMarker(markerOptions);
    }

    //获取地图
    private List<BaseActionItem> getActionItem(){
        // One action item per installed map app, with the app's name as label and its key as
        // identifier; with no such apps the sheet is empty.
        List<MapApkUtil.MapApkInfo> list = MapApkUtil.getInstance().getMapApkInfos(this);
        List<BaseActionItem> actionItems = new ArrayList<BaseActionItem>();
        for(MapApkUtil.MapApkInfo mapApkInfo: list ){
            actionItems.add(NormalActionItem.create(mapApkInfo.getName(),mapApkInfo.getTag()));
        }
        return actionItems;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.icon_back == viewId) {
            finish();
        } else if (R.id.btn_location == viewId) {
            // Recenters on the marker's position, which is moved when a device fix replaces
            // the target.
            if (locationMarker.getPosition() != null) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationMarker.getPosition(), 18));
            }
        } else if (R.id.btn_position == viewId) {
            if (positionMarker == null) {
                if (positionLatLng == null) {
                    return;
                }
                createPositionMarker();
            }
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(positionMarker.getPosition(), 18));
        }else if (R.id.taurus_map_info_window_button == viewId){
            // The sheet and its items are built once, so apps installed later do not appear while
            // this activity lives.
            if(actionSheet == null){
                actionSheet = new TaurusActionSheet.Builder(TAG).
                  setHeaderTitle(getString(R.string.taurus_map_info_window_btn_navigate)).
                  addItems(getActionItem()).setItemClickListener(this).build();
            }
            actionSheet.show(this);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (aMapLocationClient != null) {
            aMapLocationClient.stopLocation();
            aMapLocationClient.onDestroy();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onClick(View view, String itemName, int position) {
        // 调用地图
        if (positionLatLng != null && locationLatLng != null) {
            MapApkUtil.getInstance().navigate(itemName, this, positionLatLng.latitude, positionLatLng.longitude, locationLatLng.latitude, locationLatLng.longitude);
        }
    }

    // rethrows whatever the location SDK wrapper throws, unchanged
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
