/*
 * Fragment that owns the AMap MapView and the presenter driving it, and exposes the host activity,
 * the map view and finishHost to that presenter through TaurusIMView. Params go in the arguments
 * bundle. onCreateView creates the map view first, then picks AMapChoosePresenter for CHOOSE mode
 * or AMapViewPresenter for any other mode and starts it.
 */
package com.alibaba.taurus.map.location.amapimpl;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.taurus.android.location.openapi.model.Location;
import com.alibaba.taurus.android.location.openapi.model.LocationCallback;
import com.alibaba.taurus.android.location.openapi.model.LocationMode;
import com.alibaba.taurus.android.location.openapi.model.LocationParams;
import com.amap.api.maps.MapView;

public class AMapFragment extends Fragment implements TaurusIMView{

    private static final String PARAMS_KEY = "KEY_PARAMS";
    private AbsAMapPresenter presenter;
    private MapView mapView;

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    /**
     * Params travel in the arguments so they are restored with the fragment after recreation.
     */
    public static AMapFragment newInstance(LocationParams params) {
        Bundle b = new Bundle();
        AMapFragment f = new AMapFragment();
        b.putSerializable(PARAMS_KEY, params);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_amap, container, false);
        initMapView(root);
        initPresenter();
        return root;
    }

    private void initMapView(View root) {
        mapView = root.findViewById(R.id.amap_view);
        if (mapView != null) {
            // The map view is created with no saved state, so nothing is restored from a saved
            // bundle.
            mapView.onCreate(null);
        }
    }

    private void initPresenter() {
        LocationParams params = null;
        if (getArguments() != null) {
            params = (LocationParams) getArguments().getSerializable(PARAMS_KEY);
        }
        // Missing params leave presenter null, which onDestroy checks for.
        if (params != null) {
            if (params.getLocationMode() == LocationMode.CHOOSE) {
                presenter = new AMapChoosePresenter(this, params);
            } else {
                presenter = new AMapViewPresenter(this, params);
            }
            presenter.setupMap();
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
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void finishHost() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void requestLocation(LocationCallback<Location> callback) {
        presenter.requestLocation(callback);
    }

    @Override
    public MapView getMapView() {
        return mapView;
    }


    @Override
    public void onDestroy() {
        // The presenter is released before the map view is destroyed, while the map it uses still
        // exists.
        if (presenter != null) {
            presenter.destroyLocationClient();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

}
