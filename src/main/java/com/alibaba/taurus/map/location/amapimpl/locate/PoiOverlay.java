/*
 * Places one AMap marker per PoiItem, frames the camera around them, and maps a tapped marker back
 * to its item. addMarkers tags each marker with its list index and records it, so indexOfMarker
 * followed by getPoiItem turns a marker into its PoiItem. Title, snippet and icon come from
 * overridable hooks.
 */
package com.alibaba.taurus.map.location.amapimpl.locate;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示poi的overlay,自定义的 Marker
 */

public class PoiOverlay {
    private AMap aMap;
    private List<PoiItem> poiItems;

    private ArrayList<Marker> markers = new ArrayList<Marker>();

    public PoiOverlay(AMap aMap, List<PoiItem> poiItems) {
        this.aMap = aMap;
        this.poiItems = poiItems;
    }


    /**
     * Any failure, such as a null list or map, is swallowed, so markers added before the failure
     * stay on the map and in the list.
     */
    public void addMarkers() {
        try {
            for (int i = 0; i < poiItems.size(); i++) {
                Marker marker = aMap.addMarker(createMarkerOptions(i));
                // The index is also stored on the marker, so the item can be recovered from its
                // object.
                marker.setObject(i);
                markers.add(marker);
            }
        } catch (Throwable e) {
        }
    }

    public void removeMarkers() {
        for (Marker mark : markers) {
            mark.remove();
        }
        markers.clear();
    }

    /**
     * 移动镜头到当前的视角。
     */
    public void moveCameraToPois() {
        // With one POI the camera zooms to 18 on it; with two or more it fits bounds covering
        // every point, with padding 5. Errors are swallowed and the camera stays where it was.
        try {
            if (poiItems != null && poiItems.size() > 0) {
                if (aMap == null) return;

                if (poiItems.size() == 1) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(poiItems.get(0).getLatLonPoint().getLatitude(), poiItems.get(0).getLatLonPoint().getLongitude()), 18));
                } else {
                    LatLngBounds bounds = buildBounds();
                    aMap.moveCamera(CameraUpdateFactory
                      .newLatLngBounds(bounds, 5));
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Needs at least one item; moveCameraToPois calls it only with two or more.
     */
    private LatLngBounds buildBounds() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < poiItems.size(); i++) {
            b.include(new LatLng(poiItems.get(i).getLatLonPoint().getLatitude(), poiItems.get(i).getLatLonPoint().getLongitude()));
        }
        return b.build();
    }

    private MarkerOptions createMarkerOptions(int index) {
        MarkerOptions options = new MarkerOptions()
          .position(new LatLng(poiItems.get(index).getLatLonPoint().getLatitude(), poiItems.get(index).getLatLonPoint().getLongitude()))
          .title(getPoiTitle(index))
          .snippet(getPoiSnippet(index))
          .icon(getPoiIcon(index));
        return options;
    }

    protected String getPoiTitle(int index) {
        return poiItems.get(index).getTitle();
    }

    /**
     * 自定义poitem信息窗口内容
     *
     * @param index poi的索引
     */
    protected String getPoiSnippet(int index) {
        return poiItems.get(index).getSnippet();
    }

    /**
     * 自定义poiitem的图标
     *
     * @param index poi的索引
     */
    protected BitmapDescriptor getPoiIcon(int index) {
        // The base version returns null; subclasses override it to supply an icon.
        return null;
    }


    /**
     * poi marker转对应的poi item 的index值
     *
     * @param marker poi marker
     * @return int
     */
    public int indexOfMarker(Marker marker) {
        // Linear search by equals; returns -1 when the marker is not one of this overlay's.
        for (int i = 0; i < markers.size(); i++) {
            if (markers.get(i).equals(marker)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取点击事件对应的poi。
     */
    public PoiItem getPoiItem(int index) {
        // Returns null for any index outside the list, including the -1 from indexOfMarker.
        if (index < 0 || index >= poiItems.size()) {
            return null;
        }
        return poiItems.get(index);
    }

}
