/*
 * Presenter for picking a location. The marker is pinned at the screen centre, and a pick request
 * captures the map on the IO executor. It then reports the camera target together with a square
 * JPEG crop of the map and the current address. It relies on aMap, centerMarker, taurusView,
 * threadService and address from AbsAMapPresenter. A request fails early when the thread service
 * or the map camera is not ready.
 */
package com.alibaba.taurus.map.location.amapimpl;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.taurus.android.location.openapi.model.Location;
import com.alibaba.taurus.android.location.openapi.model.LocationCallback;
import com.alibaba.taurus.android.location.openapi.model.LocationParams;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public class AMapChoosePresenter extends AbsAMapPresenter {

    public AMapChoosePresenter(TaurusIMView fragment, LocationParams params) {
        super(fragment, params);
    }

    @Override
    protected void initMarker() {
        markerOptions = new MarkerOptions();
        markerOptions.draggable(false);
        aMap.setInfoWindowAdapter(new InfoWindowAdapter());
        centerMarker = aMap.addMarker(markerOptions);

        // 设置 marker 在中心点
        centerMarker.setPositionByPixels(AndTools.getScreenWidth(taurusView.getHostActivity()) / 2,
            AndTools.getScreenHeight(taurusView.getHostActivity()) / 2);
    }

    @Override
    protected void requestLocation(LocationCallback<Location> callback) {
        requestCapture(callback);
    }

    /**
     * A service that is not ready only fails the request, while a map without a camera target also
     * closes the host activity.
     */
    private void requestCapture(final LocationCallback<Location> callback) {
        if (threadService == null) {
            callback.onError("404", "service is not ready.");
            return;
        }
        if (aMap == null || aMap.getCameraPosition() == null || aMap.getCameraPosition().target == null) {
            callback.onError("404", "map is not ready!");
            taurusView.finishHost();
            return;
        }
        if (centerMarker != null) {
            // The info window is hidden before the capture so its bubble is not drawn into the
            // screenshot.
            centerMarker.hideInfoWindow();
        }
        threadService.runInIOExecutor(()->captureScreenshot(callback));
    }

    private void captureScreenshot(LocationCallback callback) {
        // The capture starts one second after the request on the IO thread; an interrupt only
        // prints the trace, and the capture goes ahead.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {

            // Both screenshot overloads are implemented; whichever runs first claims this flag and
            // the other returns, so the callback fires at most once per request.
            final AtomicBoolean called = new AtomicBoolean(false);

            /**
             * 地图截屏
             */
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                if (!this.called.compareAndSet(false, true)) {
                    return;
                }
                deliverLocation(bitmap, callback);

            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int status) {
                if (!this.called.compareAndSet(false, true)) {
                    return;
                }

                // With this overload, a location is delivered only when status is 1.
                if (status == 1) {
                    deliverLocation(bitmap, callback);
                } else {
                    callback.onError("404", "map screenshot failed.");
                }
            }
        });
    }

    private void deliverLocation(Bitmap bitmap, LocationCallback<Location> callback) {
        // The coordinates are read at delivery time, after the one-second wait, so they reflect
        // where the camera points then.
        LatLng latLng = aMap.getCameraPosition().target;
        Location location = new Location();
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        location.setLocationImgPath(saveBitmap(bitmap));
        location.setLocationName(address);
        callback.onSuccess(location);
    }

    private String saveBitmap(Bitmap bitmap) {
        String cacheDir = taurusView.getHostActivity().getCacheDir().getAbsolutePath();
        // Files are named by the current time in milliseconds inside the app cache directory.
        String imgPath = cacheDir + File.separator + System.currentTimeMillis() + ".jpg";
        File f = new File(imgPath);
        try (FileOutputStream fos = new FileOutputStream(f)) {
            bitmap = cropSquare(bitmap);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            return imgPath;
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the path is empty, and the location is still delivered, just without
            // an image.
            return "";
        }
    }

    private Bitmap cropSquare(Bitmap bit) {
        // Takes a centred square of at most 600 px. A 1080x1920 shot gives side 600 at (240, 660),
        // and a 400x300 shot gives side 300 at (50, 0).
        int side = 600;
        int minEdge = Math.min(bit.getWidth(), bit.getHeight());
        side = Math.min(side, minEdge);
        return Bitmap.createBitmap(bit, (bit.getWidth() - side) / 2, (bit.getHeight() - side) / 2, side, side);
    }


    class InfoWindowAdapter implements AMap.InfoWindowAdapter {

        private InfoWindowAdapter() {}

        // 自定义Infowindow窗口
        @Override
        public View getInfoWindow(Marker marker) {
            // Inflated with the map view as parent for layout params but not attached to it; the
            // text is the marker's snippet.
            View infoWindow = LayoutInflater.from(taurusView.getHostActivity()).
                                          inflate(R.layout.amap_location_marker_layout, taurusView.getMapView(), false);
            TextView tv = infoWindow.findViewById(R.id.amap_location_maker_text);
            tv.setText(marker.getSnippet());
            return infoWindow;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    }
}
