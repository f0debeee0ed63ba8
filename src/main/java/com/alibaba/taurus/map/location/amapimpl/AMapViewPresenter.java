/*
 * Presenter for showing a fixed location. It places a marker at the base presenter's latitude and
 * longitude, labelled with the location name or a fallback text, and opens its info window at
 * once. The info window carries a navigate button that lists installed map apps in an action
 * sheet. Choosing one hands the destination to MapNavigateHelper.
 */
package com.alibaba.taurus.map.location.amapimpl;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.dinggov.ui.actionsheet.OnItemClickListener;
import com.alibaba.dinggov.ui.actionsheet.TaurusActionSheet;
import com.alibaba.dinggov.ui.actionsheet.item.BaseActionItem;
import com.alibaba.dinggov.ui.actionsheet.item.NormalActionItem;
import com.alibaba.taurus.android.location.openapi.model.LocationParams;
import com.alibaba.taurus.map.location.amapimpl.utils.MapNavigateHelper;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMapViewPresenter extends AbsAMapPresenter {

    private static final String TAG = "AMapViewPresenter";
    private final LocationParams params;

    public AMapViewPresenter(TaurusIMView view, LocationParams params) {
        super(view, params);
        // Kept here because navigation reads its coordinates from params rather than from the base
        // latitude and longitude.
        this.params = params;
    }

    @Override
    protected void initMarker() {
        markerOptions = new MarkerOptions();
        LatLng destLatLng = new LatLng(cameraLatitude, cameraLongitude);
        markerOptions.draggable(false);
        aMap.setInfoWindowAdapter(new InfoWindowAdapter());
        markerOptions.title(taurusView.getHostActivity().getString(R.string.taurus_map_location));
        // An empty or null name falls back to the unknown-location string, so the bubble always
        // shows some text.
        markerOptions.snippet(TextUtils.isEmpty(address) ? taurusView.getHostActivity()
            .getString(R.string.taurus_map_unknown_location) : address);
        markerOptions.position(destLatLng);
        centerMarker = aMap.addMarker(markerOptions);
        // Opening the info window is wrapped so any Throwable from the map is printed instead of
        // breaking marker setup.
        try {
            centerMarker.showInfoWindow();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    class InfoWindowAdapter implements OnItemClickListener, AMap.InfoWindowAdapter {

        /**
         * Built on the first tap and reused, so its app list reflects what was installed at that
         * moment.
         */
        private TaurusActionSheet actionSheet;

        private InfoWindowAdapter() {}

        @Override
        public View getInfoWindow(Marker marker) {
            View infoWindow = LayoutInflater.from(taurusView.getHostActivity())
                              .inflate(R.layout.amap_location_marker_layout, taurusView.getMapView(), false);
            TextView tv = infoWindow.findViewById(R.id.amap_location_maker_text);
            tv.setText(marker.getSnippet());
            Button navButton = infoWindow.findViewById(R.id.amap_location_marker_navigate_button);
            navButton.setVisibility(View.VISIBLE);
            navButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                                        if (actionSheet == null) {
                        actionSheet =
                            new TaurusActionSheet.Builder(TAG).setHeaderTitle(AMapViewPresenter.this.taurusView.getHostActivity().getString(R.string.taurus_map_info_window_btn_navigate))
                            .addItems(getActionItem()).setItemClickListener(InfoWindowAdapter.this).build();
                    }
                    // A host that is not a FragmentActivity gets no sheet, so the tap does
                    // nothing.
                    if (AMapViewPresenter.this.taurusView.getHostActivity() instanceof FragmentActivity) {
                        actionSheet.show((FragmentActivity) AMapViewPresenter.this.taurusView.getHostActivity());
                    }
                }
            });
            return infoWindow;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

        @Override
        public void onClick(View view, String entry, int position) {
            // The chosen item's tag goes to MapNavigateHelper, from the user's location to the
            // coordinates in params.
            MapNavigateHelper.getInstance().navigate(entry, AMapViewPresenter.this.taurusView.getHostActivity(),
                locationLatitude, locationLongitude,
                params.getLatitude(), params.getLongitude());
        }

        private List<BaseActionItem> getActionItem() {
            List<MapNavigateHelper.MapApkInfo> list =
                MapNavigateHelper.getInstance().getMapApkInfos(taurusView.getHostActivity().getApplicationContext());
            List<BaseActionItem> items = new ArrayList<>();
            for (MapNavigateHelper.MapApkInfo temp : list) {
                // Each item is tagged with the map app's tag and shows its name.
                items.add(NormalActionItem.create(temp.getTag(), temp.getName()));
            }
            return items;
        }

    }

}
