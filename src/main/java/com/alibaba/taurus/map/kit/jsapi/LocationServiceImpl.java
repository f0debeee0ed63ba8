/*
 * Serves the geolocation JS APIs: a one-shot lookup, continuous updates per scene, stopping them,
 * and a status query. process routes each short name and its device.* alias to a handler. Handlers
 * answer through the JsApiCallBack, using onSuccessString("2") for bad input and onError("3") when
 * the location extension is missing or its plugin unavailable. Continuous updates are tracked by
 * sceneId across three maps holding the scene's locator, its status and its last delivery time.
 * Each throttled update is pushed to the page as an event and also returned through the start
 * call's callback.
 */
package com.alibaba.taurus.map.kit.jsapi;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.android.location.core.LocationExtension;
import com.alibaba.taurus.android.location.openapi.extensionpoint.EpLocation;
import com.alibaba.taurus.android.location.openapi.model.LocatingParams;
import com.alibaba.taurus.android.location.openapi.model.Location;
import com.alibaba.taurus.android.location.openapi.model.LocationCallback;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.map.kit.Constant;
import com.alibaba.taurus.map.kit.utils.GpsUtil;
import com.alibaba.taurus.map.kit.utils.NetworkUtil;
import com.alibaba.taurus.web.callback.WebCallBack;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.service.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationServiceImpl implements JsApiService {

    /**
     * The device.* names are aliases: getApiAliasMap maps them to the short names, and process
     * also accepts them directly. The two status names have no alias entry, but both reach the
     * status handler.
     */
    private static final String getGeolocationApi = "getGeolocation";
    private static final String deviceGetGeolocationApi = "device.geolocation.get";
    private static final String startGeolocationApi = "startGeolocation";
    private static final String deviceStartGeolocationApi = "device.geolocation.start";
    private static final String stopGeolocationApi = "stopGeolocation";
    private static final String deviceStopGeolocationApi = "device.geolocation.stop";
    private static final String statusGeolocationApi = "statusGeolocation";
    private static final String getGeolocationStatusApi = "getGeolocationStatus";
    /**
     * Event name under which sendLocationToScene pushes each continuous update to the page.
     */
    private static final String geoLocationUpdateEvent = "DINGGOV_GEO_LOCATION_UPDATE";

    /**
     * Scene states kept in sceneStatusMap and reported unchanged by the status API.
     */
    private static final int statusStopped = 0;
    private static final int statusRunning = 1;

    /**
     * Status per sceneId. It is set to running on start and to stopped on stop, and a status query
     * adds stopped for any sceneId it has not seen.
     */
    private Map<String, Integer> sceneStatusMap = new HashMap<>();
    /**
     * Time in milliseconds of the last update delivered for each scene. Start resets it to 0 so
     * that the first update passes the interval check.
     */
    private Map<String, Long> sceneLastCallbackTimeMap = new HashMap<>(2);
    /**
     * Locator started for each scene, looked up by stop and by a repeat start to call
     * stopUpdatingLocation. A new start for the same sceneId replaces the entry.
     */
    private Map<String, EpLocation> sceneLocatorMap = new HashMap<>(2);


    /**
     * Lists both forms of each name, short and device.*, and the status API under its two separate
     * names.
     */
    @Override
    public List<String> getApiNameList() {
        List<String> apiList = new ArrayList<>();
        apiList.add(getGeolocationApi);
        apiList.add(startGeolocationApi);
        apiList.add(stopGeolocationApi);
        apiList.add(statusGeolocationApi);
        apiList.add(getGeolocationStatusApi);
        apiList.add(deviceGetGeolocationApi);
        apiList.add(deviceStartGeolocationApi);
        apiList.add(deviceStopGeolocationApi);
        return apiList;
    }

    /**
     * Three entries, one for each device.* name, each pointing at the short name that shares its
     * handler.
     */
    @Override
    public Map<String, String> getApiAliasMap() {
        Map<String, String> aliasMap = new HashMap<>(3);
        aliasMap.put(deviceGetGeolocationApi, getGeolocationApi);
        aliasMap.put(deviceStartGeolocationApi, startGeolocationApi);
        aliasMap.put(deviceStopGeolocationApi, stopGeolocationApi);
        return aliasMap;
    }

    /**
     * Matches the exact API name. Each handled name returns its handler's result, which is true on
     * every path, and any other name returns false.
     */
    @Override
    public boolean process(String api, JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {

        switch (api){
            case getGeolocationApi:
            case deviceGetGeolocationApi:{
                return handleGetGeolocation(jsApiContext, jsApiCallBack);
            }

            case startGeolocationApi:
            case deviceStartGeolocationApi:{
                return handleStartGeolocation(jsApiContext, jsApiCallBack);
            }
            case stopGeolocationApi:
            case deviceStopGeolocationApi:{
                return handleStopGeolocation(jsApiContext, jsApiCallBack);
            }
            case statusGeolocationApi:
            case getGeolocationStatusApi:{
                return handleGeolocationStatus(jsApiContext, jsApiCallBack);
            }
            default:
                break;
        }
        return false;
    }

    /**
     * Validates all the optional parameters as strings first, so each bad value logs its own error
     * and the whole call answers "2" before any location request. Valid input then leads to a
     * single location request whose answer is built in the callback; the return value only says
     * the API was handled.
     */
    private boolean handleGetGeolocation(JsApiContext jsApiContext, final JsApiCallBack callBack) {
        final JSONObject params = jsApiContext.getParams();
        if(params == null){
            // Missing params are answered the same way as invalid ones, with "2", and still count
            // as handled.
            GDLogUtil.error(Constant.moduleName, Constant.MonitorEvent.getGeolocationEvent, "PARAMS_INVALID");
            callBack.onSuccessString("2");
            return true;
        }
        GDLogUtil.debug(Constant.moduleName, Constant.MonitorEvent.getGeolocationEvent, "input params = " + jsApiContext.getParams().toJSONString());
        boolean pass = true;
        String useCacheStr = params.getString("useCache");
        // useCache may be absent, or "true" or "false" in any case; values such as "yes" or "1"
        // fail.
        if(useCacheStr != null && (!useCacheStr.equalsIgnoreCase(Boolean.TRUE.toString())) &&
                !useCacheStr.equalsIgnoreCase(Boolean.FALSE.toString())){
            pass = false;
            GDLogUtil.error(Constant.moduleName, Constant.MonitorEvent.getGeolocationEvent, "invalid params usecache");
        }

        // The value must parse as an int: "50" passes, while "50.5" or "high" fails.
        String targetAccuracyStr = params.getString("targetAccuracy");
        if(targetAccuracyStr != null){
            try {
                Integer.parseInt(targetAccuracyStr);
            }catch (NumberFormatException e){
                pass = false;
                GDLogUtil.error(Constant.moduleName, Constant.MonitorEvent.getGeolocationEvent, "invalid params targetAccuracy:" + targetAccuracyStr);
            }
        }

        String coordinate =  params.getString("coordinate");
        // Compared as strings, so only "1" or "0" pass; "2" or "true" fail.
        if(coordinate != null && !"1".equals(coordinate) && !"0".equals(coordinate)){
            pass = false;
            GDLogUtil.error(Constant.moduleName, Constant.MonitorEvent.getGeolocationEvent, "invalid params coordinate:" + coordinate);
        }
        String withReGecodeStr = params.getString("withReGeocode");
        if(withReGecodeStr != null && (!withReGecodeStr.equalsIgnoreCase(Boolean.TRUE.toString())) &&
                !withReGecodeStr.equalsIgnoreCase(Boolean.FALSE.toString())){
            pass = false;
            GDLogUtil.error(Constant.moduleName, Constant.MonitorEvent.getGeolocationEvent, "invalid params withReGeocode:" + withReGecodeStr);
        }

        // Same int check as targetAccuracy: "5000" passes, while "5s" fails.
        String timeoutStr = params.getString("timeout");
        if(timeoutStr != null){
            try {
                Integer.parseInt(timeoutStr);
            }catch (NumberFormatException e){
                pass = false;
                GDLogUtil.error(Constant.moduleName, Constant.MonitorEvent.getGeolocationEvent, "invalid params timeout:" + timeoutStr);
            }
        }
        // All five checks have run by this point, so every invalid field is logged, not just the
        // first one.
        if(!pass){
            callBack.onSuccessString("2");
            return true;
        }
        Boolean useCache = params.getBoolean("useCache");
        if(useCache == null){
            useCache = true;
        }
        Integer targetAccuracy = params.getInteger("targetAccuracy");
        if(targetAccuracy == null){
            targetAccuracy = 100;
        }
        Integer coordinateInt = params.getInteger("coordinate");
        if(coordinateInt == null || (coordinateInt !=1 && coordinateInt != 0)){
            coordinateInt = 1;
        }
        // Absent means true here, so the one-shot API reverse geocodes unless the page sends
        // false; the continuous API defaults the other way.
        Boolean withReGeocode = params.getBoolean("withReGeocode");
        if(withReGeocode == null){
            withReGeocode = true;
        }

        LocationExtension locationExtension = new LocationExtension();
        final EpLocation epLocation = locationExtension.getLocation();
        // Both a missing extension and an unavailable plugin fail with code "3" before any request
        // is made.
        if (epLocation ==null || !epLocation.isPluginAvailable(DinggovAppContext.getApplication())) {
            GDLogUtil.error(Constant.moduleName,"geoLocation", "EpLocation is null");
            callBack.onError("3","EpLocation is null");
            return true;
        }
        // withReGeocode is reassigned above and so cannot be captured by the callback; this final
        // copy can.
        final Boolean reGeocode = withReGeocode;
        LocatingParams.Builder builder = new LocatingParams.Builder();
        final LocatingParams params1 = builder.build();

        // The location answer is sent from these callbacks, not through the return value below.
        epLocation.getSingleLocation(params1, new LocationCallback<Location>() {
            @Override
            public void onSuccess(final Location location) {
                // Combines the fix with device state read at callback time (network type, SIM
                // operator, Wi-Fi, location services and mobile data), plus resultCode 0 and the
                // current time in milliseconds.
                final JSONObject result = new JSONObject();
                result.put("longitude", location.getLongitude());
                result.put("latitude", location.getLatitude());
                result.put("accuracy", location.getAccuracy());
                result.put("address", location.getAddress());
                result.put("country", location.getCountry());
                result.put("province", location.getProvince());
                result.put("city", location.getCity());
                result.put("district", location.getDistrict());
                result.put("road", location.getRoad());
                result.put("isFromMock", location.isFromMock());
                result.put("provider", location.getProvider());
                result.put("locationType", location.getLocationType());

                Application application = DinggovAppContext.getApplication();
                result.put("netType", NetworkUtil.getNetworkType(application));
                result.put("operatorType", NetworkUtil.getSimOperatorName(application));
                result.put("isWifiEnabled", NetworkUtil.isWifiEnabled(application));
                result.put("isGpsEnabled", GpsUtil.isLocationEnabled(application));
                result.put("isMobileEnabled", NetworkUtil.isMobileDataEnabled(application));

                result.put("resultCode", 0);
                result.put("time", System.currentTimeMillis());
                GDLogUtil.error(Constant.moduleName,"startLocation", "startLocation success: " + location.toString() +", accuracy:" + location.getAccuracy());

                // With reverse geocoding, the geocoded address fields overwrite the ones set above
                // before sending. If geocoding fails, the page gets only the geocode error and the
                // fix already obtained is not sent, unlike in the continuous API.
                if (reGeocode) {
                    epLocation.reGeoSearchWithLocation(location.getLatitude(), location.getLongitude(), location.getAccuracy(), new LocationCallback<Location>() {
                        @Override
                        public void onSuccess(Location locationResult) {
                            result.put("address", locationResult.getAddress());
                            result.put("country", locationResult.getCountry());
                            result.put("province", locationResult.getProvince());
                            result.put("city", locationResult.getCity());
                            result.put("district", locationResult.getDistrict());
                            result.put("road", locationResult.getRoad());
                            callBack.onSuccess(result);
                        }
                        @Override
                        public void onError(String errCode, String errMessage) {
                            //本次调用失败
                            GDLogUtil.error(Constant.moduleName,"startLocation", "reGeocode failed: " + errCode + ", " + errMessage);
                            callBack.onError(errCode, errMessage);
                        }
                    });
                }else {
                    if(callBack != null) {
                        callBack.onSuccess(result);
                    }else {
                        GDLogUtil.error(Constant.moduleName,"geoLocation", "callBack is null");
                    }
                }
            }

            // The provider's error code and message are passed through unchanged.
            @Override
            public void onError(String errCode, String errMessage) {
                //本次调用失败
                GDLogUtil.error(Constant.moduleName,"startLocation", "startLocation failed: " + errCode +", " + errMessage);
                callBack.onError(errCode, errMessage);
            }
        });

        return true;
    }

    /**
     * Starts continuous updates for a sceneId; a non-empty sceneId is required, otherwise the
     * answer is "2". Before starting, an earlier locator for the same scene may be stopped, the
     * scene's last delivery time is reset, the delivery interval is clamped, and the locator and
     * running status are recorded.
     */
    private boolean handleStartGeolocation(JsApiContext jsApiContext, final JsApiCallBack callBack) {
        final JSONObject params = jsApiContext.getParams();

        if(params == null || TextUtils.isEmpty(params.getString("sceneId"))){
            if(callBack != null) {
                callBack.onSuccessString("2");
            }
            return true;
        }

        // 同一个sceneId重复启动时，先停止之前的定位
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        // repeat_geolocation_enable defaults to true, but enable is false when there is no
        // ConfigService. In that case an earlier locator for the same sceneId is not stopped here,
        // and its map entry is later replaced by the new one.
        boolean enable = configService!=null?configService.getBooleanConfig("repeat_geolocation_enable", true):false;
        if (enable){
            if (sceneLocatorMap.containsKey(params.getString("sceneId"))) {
                EpLocation location = sceneLocatorMap.get(params.getString("sceneId"));
                if (location != null) {
                    GDLogUtil.error( Constant.moduleName,"startLocation", "stop repeat sceneId: "+ params.getString("sceneId"));
                    location.stopUpdatingLocation();
                }
            }
        }

        // With 0 stored, currentTime - 0 is at least minInterval, so the first update is delivered
        // at once.
        sceneLastCallbackTimeMap.put(params.getString("sceneId"), 0L);
        // The *Value getters return false and 0 for an absent key, so withReGeocode defaults to
        // false here and callBackInterval to 0.
        boolean useCache = params.getBooleanValue("useCache");
        long callBackInterval = params.getLongValue("callBackInterval");
        boolean withReGeocode = params.getBooleanValue("withReGeocode");
        Integer targetAccuracyInt = params.getInteger("targetAccuracy");
        final String appId = jsApiContext.getAppId();
        final String url = jsApiContext.getUrl();
        final  String sceneId = params.getString("sceneId");
        final Long minInterval;
        // The interval has a floor of 3000 ms: an absent value (0) or 2999 becomes 3000, while
        // 5000 stays 5000.
        if(callBackInterval<3000L){
            minInterval = 3000L;
        }else {
            minInterval = callBackInterval;
        }

        if (targetAccuracyInt == null){
            targetAccuracyInt = 100;
        }

        LocationExtension locationExtension = new LocationExtension();
        final EpLocation epLocation = locationExtension.getLocation();
        // This check comes after the earlier locator was stopped and the delivery time reset, so
        // those changes remain even when it fails.
        if (epLocation ==null || !epLocation.isPluginAvailable(DinggovAppContext.getApplication())) {
            GDLogUtil.error(Constant.moduleName,"startLocation", "EpLocation is null");
            callBack.onError("3","EpLocation is null");
            return true;
        }
        LocatingParams.Builder builder = new LocatingParams.Builder();
        final LocatingParams params1 = builder.build();

        // Recorded before updates start, so stop and status can see the scene as soon as this call
        // returns.
        sceneLocatorMap.put(sceneId, epLocation);
        sceneStatusMap.put(sceneId, statusRunning);
        epLocation.startUpdatingLocation(params1, new LocationCallback<Location>() {
            @Override
            public void onSuccess(final Location location) {
                // Throttle: an update passes only if at least minInterval ms have passed since the
                // last delivered one. With minInterval 3000 and a last delivery at 10000, an
                // update at 12000 is dropped with error "3", while one at 13000 is delivered and
                // stores 13000. The time is stored before geocoding, so the interval counts from
                // receipt.
                Long  lastTime = sceneLastCallbackTimeMap.get(sceneId);
                // A missing entry counts as 0, which lets the update through.
                if(lastTime == null){
                    lastTime = 0L;
                }
                long currentTime = System.currentTimeMillis();
                if(currentTime - lastTime >= minInterval){
                    sceneLastCallbackTimeMap.put(sceneId, currentTime);
                }else {
                    GDLogUtil.error(Constant.moduleName,"startLocation", "callBackInterval to short");
                    if(callBack != null) {
                        callBack.onError("3", "callBackInterval to short");
                    }
                    return;
                }
                final JSONObject result = new JSONObject();
                result.put("longitude", location.getLongitude());
                result.put("latitude", location.getLatitude());
                result.put("accuracy", location.getAccuracy());
                result.put("address", location.getAddress());
                result.put("country", location.getCountry());
                result.put("province", location.getProvince());
                result.put("city", location.getCity());
                result.put("district", location.getDistrict());
                result.put("road", location.getRoad());
                result.put("isFromMock", location.isFromMock());
                result.put("provider", location.getProvider());
                result.put("locationType", location.getLocationType());

                Application application = DinggovAppContext.getApplication();
                result.put("netType", NetworkUtil.getNetworkType(application));
                result.put("operatorType", NetworkUtil.getSimOperatorName(application));
                result.put("isWifiEnabled", NetworkUtil.isWifiEnabled(application));
                result.put("isGpsEnabled", GpsUtil.isLocationEnabled(application));
                result.put("isMobileEnabled", NetworkUtil.isMobileDataEnabled(application));
                result.put("resultCode", 0);
                result.put("time", System.currentTimeMillis());
                GDLogUtil.error(Constant.moduleName,"startLocation", "startLocation success: " + location.toString() + ", accuracy:" + location.getAccuracy());

                // Here a failed geocode still sends the fix with its own address fields, so the
                // stream of updates keeps going.
                if (withReGeocode) {
                    epLocation.reGeoSearchWithLocation(location.getLatitude(), location.getLongitude(), location.getAccuracy(), new LocationCallback<Location>() {
                        @Override
                        public void onSuccess(Location locationResult) {
                            result.put("address", locationResult.getAddress());
                            result.put("country", locationResult.getCountry());
                            result.put("province", locationResult.getProvince());
                            result.put("city", locationResult.getCity());
                            result.put("district", locationResult.getDistrict());
                            result.put("road", locationResult.getRoad());
                            sendLocationToScene(appId, url, callBack, result);
                        }
                        @Override
                        public void onError(String errCode, String errMessage) {
                            //本次调用失败
                            GDLogUtil.error(Constant.moduleName,"startLocation", "reGeocode failed: " + errCode + ", " + errMessage);
                            sendLocationToScene(appId,url, callBack, result);
                        }
                    });
                }else {
                    sendLocationToScene(appId,url, callBack, result);
                }
            }

            // The error is forwarded, and the scene's entry in sceneStatusMap is left as it was.
            @Override
            public void onError(String errCode, String errMessage) {
                //本次调用失败
                GDLogUtil.error(Constant.moduleName,"startLocation", "startLocation failed: " + errCode +", " + errMessage);
                callBack.onError(errCode, errMessage);
            }
        });
        return true;
    }

    /**
     * Stops updates for a sceneId; missing params or a missing sceneId give "2". A known scene is
     * marked stopped and its locator stopped. An unknown scene gets the same reply without any
     * change to the status map, and both cases reply {sceneId}. The locator stays in
     * sceneLocatorMap after stopping.
     */
    private boolean handleStopGeolocation(JsApiContext jsApiContext, JsApiCallBack callBack) {
        final  JSONObject params = jsApiContext.getParams();
        // Read null-safely so that the combined check below never dereferences null params.
        final String sceneId = params == null ? null : params.getString("sceneId");
        if(params == null || TextUtils.isEmpty(sceneId)){
            callBack.onSuccessString("2");
            return true;
        }
        EpLocation location = sceneLocatorMap.get(sceneId);
        if(location != null){
            sceneStatusMap.put(sceneId, statusStopped);
            location.stopUpdatingLocation();
            if(callBack != null){
                final JSONObject result = new JSONObject();
                result.put("sceneId", sceneId);
                callBack.onSuccess(result);
            }
        }else {
            final JSONObject result = new JSONObject();
            result.put("sceneId", sceneId);
            callBack.onSuccess(result);
        }
        return  true;
    }


    /**
     * Reports the status of each id in the sceneIds array; missing params or an empty array give
     * "2". Ids are taken with toString, so a numeric 5 becomes "5". The first loop stores stopped
     * for unseen ids, so the second loop never reads null. For ["a","b"] with only "a" running,
     * the reply is [{"a":1},{"b":0}], passed as an Object array.
     */
    private boolean handleGeolocationStatus(JsApiContext jsApiContext, JsApiCallBack callBack) {
        final JSONObject params = jsApiContext.getParams();
        if(params == null){
            callBack.onSuccessString("2");
            return true;
        }
        JSONArray sceneIds = params.getJSONArray("sceneIds");

        if(sceneIds == null || sceneIds.isEmpty()){
            callBack.onSuccessString("2");
            return true;
        }
        for (int i = 0; i < sceneIds.size(); i++) {
            String sceneId = sceneIds.get(i).toString();
            if (!sceneStatusMap.containsKey(sceneId)){
                sceneStatusMap.put(sceneId, statusStopped);
            }
        }
        if(callBack != null) {
            JSONArray result = new JSONArray();
            for (int i=0; i < sceneIds.size(); i++) {
                String sceneId = sceneIds.get(i).toString();
                JSONObject ret = new JSONObject();
                ret.put(sceneId, sceneStatusMap.get(sceneId));
                result.add(ret);
            }
            callBack.onSuccessObject(result.toArray());
        }

        return true;
    }

    /**
     * Wraps the fix as {errorCode:"0", result} and sends it as a page event, addressed by appId
     * when that is non-empty and by url otherwise. It then also returns the bare result through
     * callBack. webCallBack only logs whether the event was delivered. Without a WebService, or
     * with both appId and url empty, the callback gets "2" instead.
     */
    private void sendLocationToScene(String appId,String url, JsApiCallBack callBack, JSONObject result){
        WebCallBack webCallBack = new WebCallBack() {
            @Override
            public void onFail(String errorCode, String errorMsg) {
                GDLogUtil.error("MAP","sendLocalEvent onFail", errorCode+errorMsg);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                GDLogUtil.info("MAP","sendLocalEvent onSuccess", jsonObject.toJSONString());
            }
        };
        WebService webService = BundlePlatform.getService(WebService.class);
        if (webService != null) {
            JSONObject sceneResult = new JSONObject();
            sceneResult.put("errorCode", "0");
            sceneResult.put("result", result);

            if(!TextUtils.isEmpty(appId)){
                webService.sendUrlEvent(appId, geoLocationUpdateEvent, sceneResult, webCallBack);
                callBack.onSuccess(result);
                return;
            }
            if (!TextUtils.isEmpty(url)){
                webService.sendUrlEventWithCallBack(url, geoLocationUpdateEvent, sceneResult, webCallBack);
                callBack.onSuccess(result);
                return;
            }
        }
        if(callBack != null) {
            callBack.onSuccessString("2");
        }
    }

    /**
     * Sends a performance trace under the location category and the getGeolocation event; both
     * floats are stored as strings, so 1.5f becomes "1.5".
     */
    private void reportLocationTrace(float useTime, float accuravy){
        Map<String,String> traceValueMap = new HashMap<String,String>();
        traceValueMap.put("time", String.valueOf(useTime));
        traceValueMap.put("accuracy", String.valueOf(accuravy));
        traceValueMap.put("monitorType", "performance");
        TraceUtils.logInfoWithArgs(Constant.locationCategory,Constant.MonitorEvent.getGeolocationEvent, traceValueMap);

    }
}
