/*
 * Registers this bundle's JavaScript API services with the web layer when the bundle starts:
 * location view, location, trace and masked camera. Registration depends on BundlePlatform
 * returning a WebService; if it returns null, start registers nothing. stop and lazyInit do
 * nothing.
 */
package com.alibaba.taurus.map.kit.activator;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.framework.BundleActivator;
import com.alibaba.taurus.map.kit.jsapi.LocationServiceImpl;
import com.alibaba.taurus.map.kit.jsapi.LocationViewServiceImpl;
import com.alibaba.taurus.map.kit.jsapi.camera.MaskCameraServiceImpl;
import com.alibaba.taurus.map.kit.jsapi.trace.TraceServiceImpl;
import com.alibaba.taurus.web.service.WebService;

import java.util.Map;

public class MapActivator extends BundleActivator {
    private static final String TAG = "MapActivator";

    @Override
    public void start(Map<String, Object> map) {
        // Each start adds fresh instances of the four services, and nothing in this class removes
        // them.
        WebService webService = BundlePlatform.getService(WebService.class);
        if (webService != null){
            webService.addJsApiService(new LocationViewServiceImpl());
            webService.addJsApiService(new LocationServiceImpl());
            webService.addJsApiService(new TraceServiceImpl());
            webService.addJsApiService(new MaskCameraServiceImpl());
        }
    }

    @Override
    public void stop() {

    }

    @Override
    public void lazyInit() {

    }
}
