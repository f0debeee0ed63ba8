/*
 * Serves the web-page map calls for picking, viewing and searching a location by opening pages of
 * the map plugin and reporting back through the JS callback. process routes each registered name
 * to a handler. The handler reads latitude, longitude and, for picking, scope from the call's
 * params, then asks for coarse and fine location permission. Only once the permission is granted
 * does it reach the map extension, and the result arrives later through the callback, so handlers
 * return true at once. A missing params object is answered with the string "2", and a denied
 * permission with "4".
 */
package com.alibaba.taurus.map.kit.jsapi;

import android.Manifest;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.android.location.core.LocationExtension;
import com.alibaba.taurus.android.location.openapi.extensionpoint.EpMap;
import com.alibaba.taurus.android.location.openapi.model.Location;
import com.alibaba.taurus.android.location.openapi.model.LocationCallback;
import com.alibaba.taurus.android.location.openapi.model.LocationParams;
import com.alibaba.taurus.utils.permission.PermissionUtil;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationViewServiceImpl implements JsApiService {

    private static final String TAG = "LocationViewServiceImpl";

    /**
     * Routed exactly like locateOnMap in process.
     */
    private static final String TEST_LOCATE_ON_MAP_API = "testlocateOnMap";

    private static final String LOCATE_ON_MAP_API = "locateOnMap";
    private static final String LOCATE_BIZ_API = "biz.map.locate";

    private static final String SHOW_ON_MAP_API = "showOnMap";
    private static final String VIEW_BIZ_API = "biz.map.view";

    private static final String SEARCH_ON_MAP_API = "searchOnMap";
    private static final String SEARCH_BIZ_API = "biz.map.search";

    /**
     * Evaluates to 500.0f; used as the search scope whenever the caller sends no usable "scope".
     */
    private static final Float DEFAULT_SCOPE = 1000 * 0.5F;

    /**
     * Latitude 91 and longitude 181 lie outside the valid ranges of -90..90 and -180..180, so they
     * never coincide with a real coordinate.
     */
    private static final Double DEFAULT_LATITUDE = 91.0;
    private static final Double DEFAULT_LONGITUDE = 181.0;

    @Override
    public List<String> getApiNameList() {
        // Both the short names and the biz.map.* names are listed, and process accepts either
        // spelling directly.
        return Arrays.asList(TEST_LOCATE_ON_MAP_API,
            LOCATE_ON_MAP_API,
            SHOW_ON_MAP_API,
            SEARCH_ON_MAP_API,
            LOCATE_BIZ_API,
            VIEW_BIZ_API,
            SEARCH_BIZ_API);
    }

    @Override
    public Map<String, String> getApiAliasMap() {
        // Maps each biz.map.* name to its short counterpart; the capacity of 3 matches the three
        // entries.
        Map<String, String> map = new HashMap<>(3);
        map.put(LOCATE_BIZ_API, LOCATE_ON_MAP_API);
        map.put(VIEW_BIZ_API, SHOW_ON_MAP_API);
        map.put(SEARCH_BIZ_API, SEARCH_ON_MAP_API);
        return map;
    }

    @Override
    public boolean process(String apiName, JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        JsApiCallBack callback = jsApiCallBack;

        boolean rst = false;
        // A switch on a String throws NullPointerException if apiName is null.
        switch (apiName) {
            // 选点
            case TEST_LOCATE_ON_MAP_API:
            case LOCATE_ON_MAP_API:
            case LOCATE_BIZ_API:
                rst = chooseLocation(jsApiContext, callback, false);
                break;
            // 查看
            case SHOW_ON_MAP_API:
            case VIEW_BIZ_API:
                rst = viewLocation(jsApiContext, callback);
                break;
            // 查询+选点
            case SEARCH_ON_MAP_API:
            case SEARCH_BIZ_API:
                // Search names reuse the pick flow with searchable set, so they get the same
                // defaults and the same choose page.
                rst = chooseLocation(jsApiContext, callback, true);
                break;
            default:
                break;
        }
        return rst;
    }

    /**
     * 地图选点
     */
    private boolean chooseLocation(JsApiContext jsApiContext, JsApiCallBack callback, boolean searchable) {
        final JsApiCallBack back = callback;
        // Params are read on the calling thread, before any permission prompt.
        final JSONObject params = jsApiContext.getParams();

        // With no params the caller still gets a success callback, carrying "2", and the call
        // counts as handled.
        if (params == null) {
            String code = "2";
            back.onSuccessString(code);
            return true;
        }

        Double latitude = DEFAULT_LATITUDE;
        Double longitude = DEFAULT_LONGITUDE;
        Float scope = DEFAULT_SCOPE;
        // The null-to-default fallback runs after the reads, even if a read throws. If a read
        // throws, values read before it are kept and the rest keep the defaults.
        try {
            // fastjson returns null for a missing key, which the fallback below replaces; for
            // {"latitude":30.2} the result is 30.2, 181.0 and 500.0.
            latitude = params.getDouble("latitude");
            longitude = params.getDouble("longitude");
            scope = params.getFloat("scope");
        } catch (Exception e) {
            GDLogUtil.error("Map", TAG, "输入参数异常:" + e.getMessage());
        }
        latitude = latitude == null ? DEFAULT_LATITUDE : latitude;
        longitude = longitude == null ? DEFAULT_LONGITUDE : longitude;
        scope = scope == null ? DEFAULT_SCOPE : scope;
        // The lambdas below may only capture effectively final locals, and latitude, longitude and
        // scope are reassigned above, so final copies are taken.
        final Double finalLatitude = latitude;
        final Double finalLongitude = longitude;
        final Float finalScope = scope;

        // Both location permissions are requested together; the granted branch opens the choose
        // page and the denied branch reports "4".
        PermissionUtil.with(jsApiContext.getActivity(), new String[] {
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
        }).onGranted(() -> doChooseLocation(finalLatitude, finalLongitude, finalScope, back))
        .onDenied(() -> notifyLocatePermissionDenied(back))
        .request();
        return true;
    }

    /**
     * The map extension is looked up on every call, and this method runs only from the
     * permission-granted branch.
     */
    private void doChooseLocation(Double latitude, Double longitude, Float scope, JsApiCallBack callback) {
        final JsApiCallBack back = callback;
        EpMap epMap = new LocationExtension().getMap();
        // A missing extension or an unavailable plugin is reported through onError with code "4",
        // not through a success string.
        if (epMap != null && epMap.isPluginAvailable(DinggovAppContext.getApplication())) {
            LocationParams locationParams = new LocationParams.Builder()
                .setLocation(latitude, longitude)
                .setSearchInScope(scope.floatValue())
                .build();

            epMap.navToChooseLocationPage(locationParams, new LocationCallback<Location>() {
                @Override
                public void onSuccess(Location location) {
                    if (back != null) {
                        // The picked Location is passed as an object; turning it into JSON is left
                        // to the callback.
                        back.onSuccessObject(location);
                    } else {
                        GDLogUtil.error("Map", TAG, "callback is null");
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    GDLogUtil.error("Map", TAG, "errorCode: " + errorCode + " errorMessage: " +
                        errorMessage);
                    // Plugin errors are forwarded with the plugin's own code and message after
                    // being logged.
                    callback.onError(errorCode, errorMessage);
                }
            });
        } else {
            callback.onError("4", "no implementation LocationExtension");
        }
    }

    private static void notifyLocatePermissionDenied(JsApiCallBack back) {
        // Denial is delivered as a success carrying "4", not through onError, so pages must check
        // the returned string.
        if (back != null) {
            String code = "4";
            back.onSuccessString(code);
        }
    }

    /**
     * 查看地图
     */
    private boolean viewLocation(JsApiContext jsApiContext, JsApiCallBack callback) {
        final JsApiCallBack back = callback;
        // Unlike the pick flow, this path applies no defaults, so a missing latitude or longitude
        // reaches the map page as null.
        final JSONObject params = jsApiContext.getParams();

        if (params == null) {
            String code = "2";
            back.onSuccessString(code);
            return true;
        }

        // These locals are never reassigned, so the lambdas below capture them directly.
        Double latitude = params.getDouble("latitude");
        Double longitude = params.getDouble("longitude");
        params.getString("title");

        PermissionUtil.with(jsApiContext.getActivity(), new String[] {
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
        }).onGranted(() -> doViewLocation(latitude, longitude, back))
        .onDenied(() -> notifyViewPermissionDenied(back))
        .request();
        return true;
    }

    private static void doViewLocation(Double latitude, Double longitude, JsApiCallBack callback) {
        EpMap epMap = new LocationExtension().getMap();
        // The view page takes no result callback, so nothing from the page itself is reported
        // back.
        if (epMap != null && epMap.isPluginAvailable(DinggovAppContext.getApplication())) {
            LocationParams locationParams = new LocationParams.Builder()
                .setLocation(latitude, longitude)
                .build();
            epMap.navToViewLocationPage(locationParams);
        } else {
            // The early return keeps the success call below from following the error.
            callback.onError("4", "no implementation LocationExtension");
            return;
        }
        if (callback != null) {
            // Success, as an empty JSON object, is sent right after asking the plugin to open the
            // page, not when the page closes.
            callback.onSuccess(new JSONObject());
        }
    }

    private static void notifyViewPermissionDenied(JsApiCallBack back) {
        // Reports "4" as a success string, the same code as a missing map extension in
        // doViewLocation.
        if (back != null) {
            String code = "4";
            back.onSuccessString(code);
        }
    }

    /**
     * 查询地图
     */
    private boolean searchLocation(JsApiContext jsApiContext, JsApiCallBack callback) {
        final JsApiCallBack back = callback;
        // Same shape as chooseLocation, but the values are passed on exactly as read, without the
        // default fallback.
        final JSONObject params = jsApiContext.getParams();

        if (params == null) {
            String code = "2";
            back.onSuccessString(code);
            return true;
        }

        Double latitude = params.getDouble("latitude");
        Double longitude = params.getDouble("longitude");
        Float scope = params.getFloat("scope");

        PermissionUtil.with(jsApiContext.getActivity(), new String[] {
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
        }).onGranted(() -> doSearchLocation(latitude, longitude, scope, back))
        .onDenied(() -> notifySearchPermissionDenied(back))
        .request();
        return true;
    }

    private void doSearchLocation(Double latitude, Double longitude, Float scope, JsApiCallBack callback) {
        final JsApiCallBack back = callback;
        // Opens the same choose page as doChooseLocation, with the same callback handling.
        EpMap epMap = new LocationExtension().getMap();
        if (epMap != null && epMap.isPluginAvailable(DinggovAppContext.getApplication())) {
            Map<String, Object> extInfo = new HashMap<>(10);
            LocationParams locationParams = new LocationParams.Builder()
                .setLocation(latitude, longitude)
                .setSearchInScope(scope.floatValue())
                .build();

            epMap.navToChooseLocationPage(locationParams, new LocationCallback<Location>() {

                @Override
                public void onSuccess(Location location) {
                    if (back != null) {
                        back.onSuccessObject(location);
                    } else {
                        GDLogUtil.error("Map", TAG, "callback is null");
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    GDLogUtil.error("Map", TAG, "errorCode: " + errorCode + " errorMessage: " +
                        errorMessage);
                    callback.onError(errorCode, errorMessage);
                }
            });
        } else {
            // As in the other flows, a missing or unavailable map plugin yields onError with code
            // "4".
            callback.onError("4", "no implementation LocationExtension");
        }
    }

    private static void notifySearchPermissionDenied(JsApiCallBack back) {
        // Reports "4" as a success string when the search permission is refused.
        if (back != null) {
            String code = "4";
            back.onSuccessString(code);
        }
    }

}
