package com.alibaba.taurus.start;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The parts of the map SDK (AMap) that no run reaches, as the start runner's host stands in for them, plainly: the
 * map's renderer is native (GL), so a screenshot of the map is a picture of one colour; the place search is AMap's
 * server, so a search around a point (a bound) finds one place there, named by its coordinates, and a search by key
 * word finds none. The map's own location (the device's, DeviceLocation) and the rest of the SDK run as they are.
 */
final class MapStandIns {
    static final Class<?>[] SHADOWS = {Renderer.class, PlaceSearch.class};
    /** The SDK's code of a search that succeeded. */
    private static final int SEARCHED = 1000;

    private MapStandIns() {
    }

    @Implements(AMap.class)
    public static class Renderer {
        @Implementation
        protected void getMapScreenShot(AMap.OnMapScreenShotListener listener) {
            Bitmap map = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
            map.eraseColor(0xFFD8E6C8);
            new Handler(Looper.getMainLooper()).post(() -> {
                listener.onMapScreenShot(map);
                listener.onMapScreenShot(map, 1);
            });
        }
    }

    @Implements(PoiSearch.class)
    public static class PlaceSearch {
        @RealObject
        private PoiSearch search;
        private PoiSearch.OnPoiSearchListener listener;

        @Implementation
        protected void setOnPoiSearchListener(PoiSearch.OnPoiSearchListener listener) {
            this.listener = listener;
        }

        @Implementation
        protected void searchPOIAsyn() {
            ArrayList<PoiItem> places = new ArrayList<>();
            PoiSearch.SearchBound bound = search.getBound();
            if (bound != null && bound.getCenter() != null) {
                LatLonPoint at = bound.getCenter();
                String name = String.format(Locale.ROOT, "%.5f, %.5f", at.getLatitude(), at.getLongitude());
                places.add(new PoiItem(name, at, name, ""));
            }
            PoiResult result = PoiResult.createPagedResult(search.getQuery(), bound, new ArrayList<>(), new ArrayList<>(),
                    places.size(), 1, places);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.onPoiSearched(result, SEARCHED);
                }
            });
        }
    }
}
