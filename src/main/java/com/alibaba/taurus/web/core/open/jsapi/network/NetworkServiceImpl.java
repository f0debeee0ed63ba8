/*
 * Exposes network abilities to web pages as JS APIs: process routes each API name to a handler
 * that answers through the JsApiCallBack. startRequest forwards a page's call to a server path
 * under the configured base URL, after a configurable rate-limit check, and startLocalRequest
 * hands the call to AppServerProxy. The network type and Wi-Fi state are answered immediately.
 * startListenNetworkStatus registers a ConnectivityManager callback under a generated request id,
 * and that callback pushes change events to the page through WebService. stopListenNetworkStatus
 * then unregisters by that id, using the manager and map left in the instance by the start call.
 * getHotspotInfo checks that Wi-Fi is on and connected, asks for runtime permissions, then reads
 * the SSID and BSSID.
 */
package com.alibaba.taurus.web.core.open.jsapi.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.util.NetworkUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.utils.permission.PermissionUtil;
import com.alibaba.taurus.utils.ratelimit.RateLimiterService;
import com.alibaba.taurus.web.callback.WebCallBack;
import com.alibaba.taurus.web.core.notificationcenter.AppServerProxy;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.model.WebLogger;
import com.alibaba.taurus.web.service.WebService;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 封装网络能力
 *
 */
public class NetworkServiceImpl implements JsApiService {
    private static final String TAG = "NetworkServiceImpl";
    /**
     * Event name under which network changes are pushed to the page by notifyNetworkTypeChanged.
     */
    private static final String EVENT_NETWORK_TYPE_CHANGED = "DINGGOV_ON_NETWORK_TYPE_CHANGED";
    private static final String API_START_REQUEST = "startRequest";
    private static final String API_GET_WIFI_STATUS = "getWifiStatus";
    private static final String API_GET_NETWORK_TYPE = "getNetworkType";
    private static final String API_START_LISTEN_NETWORK_STATUS = "startListenNetworkStatus";
    private static final String API_STOP_LISTEN_NETWORK_STATUS = "stopListenNetworkStatus";
    private static final String API_START_LOCAL_REQUEST = "startLocalRequest";
    private static final String API_GET_HOTSPOT_INFO = "getHotspotInfo";
    /**
     * SSID text Android reports when the app may not see the connected network's name.
     */
    private static final String UNKNOWN_SSID = "<unknown ssid>";
    /**
     * Overwritten by every startListenNetworkStatus call; stopListenNetworkStatus unregisters
     * through whichever manager was stored last.
     */
    private ConnectivityManager connectivityManager;
    /**
     * Request id to registered callback. It is created lazily on the first listen call, and
     * entries leave it only through stopListenNetworkStatus.
     */
    private Map<String, ConnectivityManager.NetworkCallback> networkCallbacks;

    /**
     * Each name here must also have a case in process, or a call with that name returns false.
     */
    @Override
    public List<String> getApiNameList() {
        List<String> list = new ArrayList<>();
        list.add(API_START_REQUEST);
        list.add(API_GET_WIFI_STATUS);
        list.add(API_GET_NETWORK_TYPE);
        list.add(API_START_LISTEN_NETWORK_STATUS);
        list.add(API_STOP_LISTEN_NETWORK_STATUS);
        list.add(API_START_LOCAL_REQUEST);
        list.add(API_GET_HOTSPOT_INFO);
        return list;
    }

    @Override
    public boolean process(String apiName, final JsApiContext context, final JsApiCallBack back) {
        if (TextUtils.isEmpty(apiName)
            || context == null) {
            return false;
        }
        switch (apiName) {
            case API_START_REQUEST:
                startRequest(context, back);
                return true;
            case API_GET_WIFI_STATUS:
                return getWifiStatus(context, back);
            case API_GET_NETWORK_TYPE:
                return getNetworkType(context, back);
            case API_START_LISTEN_NETWORK_STATUS:
                startListenNetworkStatus(context, back);
                return true;
            case API_STOP_LISTEN_NETWORK_STATUS:
                stopListenNetworkStatus(context, back);
                return true;
            case API_START_LOCAL_REQUEST:
                startLocalRequest(context, back);
                return true;
            case API_GET_HOTSPOT_INFO:
                getHotspotInfo(context,back);
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * isConnected is false only for the NETWORK_NO type; any other type, including an unknown one,
     * counts as connected.
     */
    private boolean getNetworkType(final JsApiContext context, final JsApiCallBack back) {
        NetworkUtil.NetworkType type = NetworkUtil.getNetworkType(context.getActivity());
        JSONObject results = new JSONObject();
        results.put("result",type.getType());
        results.put("isConnected",type != NetworkUtil.NetworkType.NETWORK_NO);
        back.onSuccess(results);
        return true;
    }

    /**
     * Every call registers a new callback and replies with a fresh UUID requestId, which the page
     * must pass to stopListenNetworkStatus to unregister it. Any exception thrown while getting
     * the service or registering is reported with code "3".
     */
    private void startListenNetworkStatus(final JsApiContext context, final JsApiCallBack back) {
        try{

            connectivityManager = (ConnectivityManager) context.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            // A request built with no added options, so the callback hears about any network that
            // matches the builder defaults.
            NetworkRequest request = new NetworkRequest.Builder().build();
            if (networkCallbacks ==  null){
                networkCallbacks = new HashMap<>(2);
            }
            ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // 在网络可用时调用
                    JSONObject results = new JSONObject();
                    // The reported type comes from NetworkUtil's view of the current connection,
                    // not from the network argument, so each newly available network triggers an
                    // event with the same overall type.
                    results.put("result",getNetworkTypeName(context.getActivity()));
                    results.put("isConnected",true);
                    notifyNetworkTypeChanged(context,results);
                }

                @Override
                public void onLost(Network network) {
                    // 当这个Network失去连接时调用
                    super.onLost(network);
                    JSONObject results = new JSONObject();
                    // Reports the no-network type with isConnected false whenever a matching
                    // network is lost, without looking at other networks that may still be up.
                    results.put("result",NetworkUtil.NetworkType.NETWORK_NO.getType());
                    results.put("isConnected",false);
                    notifyNetworkTypeChanged(context,results);
                }

                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                    // 当这个网络的能力发生变化时调用
                    super.onCapabilitiesChanged(network, networkCapabilities);
                }
            };
            // The callback is registered and its id stored only when the manager exists; otherwise
            // nothing is kept and the page gets an error.
            if(connectivityManager != null) {
                connectivityManager.registerNetworkCallback(request, callback);
                String requestId = UUID.randomUUID().toString();
                networkCallbacks.put(requestId,callback);
                JSONObject results = new JSONObject();
                results.put("requestId",requestId);
                back.onSuccess(results);
            }else{
                back.onError("","ConnectivityManager is null!");
            }

        }catch (Exception ex){
            back.onError("3","ConnectivityManager is error!" + ex.getMessage());
        }
    }

    /**
     * Sends {errorCode: "0", result: ...} to the page, with an empty object when results is null.
     * The page is addressed by its URL when one is set, otherwise by its app id; with neither, the
     * event is dropped. Delivery failures are only logged.
     */
    private void notifyNetworkTypeChanged(JsApiContext context, JSONObject results) {
        WebCallBack webCallBack = new WebCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                WebLogger.verbose(TAG, "onNetworkTypeChanged failed:" + errorCode + errorMessage);
            }
        };
        String url = context.getUrl();
        String appId = context.getAppId();
        JSONObject event = new JSONObject();
        event.put("errorCode", "0");
        event.put("result", results == null ? new JSONObject() : results);
        if (!TextUtils.isEmpty(url)) {
            BundlePlatform.getService(WebService.class).sendUrlEventWithCallBack(url, EVENT_NETWORK_TYPE_CHANGED, event, webCallBack);
        } else if (!TextUtils.isEmpty(appId)) {
            BundlePlatform.getService(WebService.class).sendUrlEvent(appId, EVENT_NETWORK_TYPE_CHANGED, event, webCallBack);
        }
    }

    private void stopListenNetworkStatus(final JsApiContext context, final JsApiCallBack back) {
        // A null map means startListenNetworkStatus has never run on this instance, which is
        // reported with code "4".
        if (networkCallbacks == null){
            back.onError("4","Please call startListen first!");
            return;
        }
        JSONObject params = context.getParams();
        String requestId = params.getString("requestId");
        if (!TextUtils.isEmpty(requestId)){
            // The id is removed before the manager is checked, so it is used up even when
            // unregistering cannot happen.
            ConnectivityManager.NetworkCallback callback = networkCallbacks.remove(requestId);
            if (callback != null ){
                if(connectivityManager != null) {
                    connectivityManager.unregisterNetworkCallback(callback);
                    back.onSuccess(new JSONObject());
                }else{
                    back.onError("","ConnectivityManager is null!");
                }
            }else{
                // An unknown id, or one already stopped, replies with the success string "2"
                // rather than an error; the same happens for an empty id below.
                back.onSuccessString("2");
            }
        }else{
            back.onSuccessString("2");
        }
    }

    private String getNetworkTypeName(Context context) {
        NetworkUtil.NetworkType type = NetworkUtil.getNetworkType(context);
        return type.getType();
    }

    /**
     * status is 1 only in WIFI_STATE_ENABLED; the enabling, disabling, disabled and unknown states
     * all give 0. With a null back nothing is sent, but true is still returned.
     */
    private boolean getWifiStatus(final JsApiContext context, final JsApiCallBack back) {
        if (back != null) {
            WifiManager wifiManager = (WifiManager) context.getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                int wifiState = wifiManager.getWifiState();
                JSONObject res = new JSONObject();
                res.put("status", wifiState == WifiManager.WIFI_STATE_ENABLED ? 1 : 0);
                back.onSuccess(res);
            } else {
                back.onSuccessString("WifiManager is null");
            }
        }
        return true;
    }

    private void startRequest(final JsApiContext context, final JsApiCallBack back) {
        // The page's apiName becomes the path under the configured base URL, and force refresh is
        // enabled on every request.
        final String host = BundlePlatform.getService(ConfigService.class).getEnvConfig().getUrlByType(2);
        JSONObject param = context.getParams();
        final String apiName = param.getString("apiName");

        com.alibaba.dinggov.foundation.network.NetworkRequest.Builder request =
                new com.alibaba.dinggov.foundation.network.NetworkRequest.Builder();
        request.setBaseUrl(host)
                .setPath(apiName)
                .enableForceRefresh();

        // An array value becomes one repeated parameter per element; for example {"ids":[1,2]}
        // adds ids=1 and ids=2. Any other value is added as its string form.
        JSONObject params = param.getJSONObject("params");
        if (params != null) {
            for (String key : params.keySet()) {
                Object o = params.get(key);
                if (o instanceof JSONArray) {
                    //判断为jsonarray,一个key有多个value
                    JSONArray jsonArray = ((JSONArray) o);
                    for (int i = 0; i < jsonArray.size(); i++) {
                        request.addParam(new String(key), jsonArray.getString(i));
                    }
                } else {
                    request.addParam(key, params.getString(key));
                }
            }
        }

        // The limit is checked after the request is built but before it is sent; a rejected call
        // replies with error "20011" and nothing goes out.
        boolean allowRequest = checkRequestRateLimit(apiName, params);
        if (!allowRequest) {
            WebLogger.verbose(TAG, apiName + ": startRequest too frequently!");
            back.onError("20011", "startRequest too frequently!");
            return;
        }

        final HashMap<String, String> trackMap = new HashMap<>();
        trackMap.put("apiName", apiName);

        WebLogger.verbose("startRequest host:", host);
        BundlePlatform.getService(NetworkService.class).sendAsync(request.build(), String.class, new BaseServiceCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                handleSuccess(result);
            }

            @Override
            public void onError(BaseErrorMessage baseErrorMessage) {
                handleError(baseErrorMessage);
            }

            public void handleSuccess(String response) {
                WebLogger.verbose("startRequest", "startRequest success");
                JSONObject content = null;
                // A response that fails to parse or has no "content" object leads to the success
                // string "25".
                try {
                    content = JSON.parseObject(response).getJSONObject("content");
                } catch (Exception e) {
                    WebLogger.verbose("startRequest", e.getMessage());
                }

                if (content == null) {
                    back.onSuccessString("25");
                } else {
                    // A missing "success" flag reads as false. A failure carrying both
                    // responseCode and responseMessage becomes onError with those values; any
                    // other failure replies "25".
                    boolean isSuccess = content.getBooleanValue("success");
                    if (!isSuccess) {
                        if (content.containsKey("responseCode")
                                && content.containsKey("responseMessage")) {
                            back.onError(content.getString("responseCode"), content.getString("responseMessage"));
                        } else {
                            back.onSuccessString("25");
                        }
                    } else {
                        back.onSuccess(content);
                    }
                }

                trackMap.put("success", "true");
            }

            public void handleError(BaseErrorMessage baseErrorMessage) {
                // The transport error code and message are passed to the page unchanged.
                WebLogger.verbose("startRequest", "startRequest error:" + baseErrorMessage.errorMsg);

                trackMap.put("success", "false");
                trackMap.put("errorCode", baseErrorMessage.errorCode);
                trackMap.put("errorMsg", baseErrorMessage.errorMsg);

                back.onError(baseErrorMessage.errorCode, baseErrorMessage.errorMsg);
            }
        });
    }

    /**
     * Returns true, allowing the request, when the config service is missing, limiting is off, the
     * config does not parse to an object, or the API has no positive limit. Limiting defaults to
     * on only in debug builds. The limiter key is apiName plus the params JSON text, so only
     * identical calls share a budget. With the fallback config, "/rpc/oauth2/generate_ticket.json"
     * with the same params gets a limiter created with 30, and tryAcquire decides whether this
     * call may proceed.
     */
    private boolean checkRequestRateLimit(String apiName, JSONObject params) {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            //默认debug环境下开启限流
            boolean enableRateLimit = configService.getBooleanConfig("enable_start_request_rate_limit",
                    DinggovAppContext.isDebug());
            if (enableRateLimit) {
                JSONObject rateLimitConfig = JSON.parseObject(configService.getStringConfigWithFallback(
                        "app_config",
                        "start_request_rate_limit_config",
                        "{\"/rpc/oauth2/generate_ticket.json\":30}"));
                if (rateLimitConfig != null) {
                    Integer allowCountPerSecond = rateLimitConfig.getInteger(apiName);
                    if (allowCountPerSecond != null && allowCountPerSecond > 0) {
                        String key = apiName + (params == null ? "" : params.toString());
                        return RateLimiterService.getInstance().getRateLimiter(key, allowCountPerSecond).tryAcquire();
                    }
                }
            }
        }
        return true;
    }

    /**
     * The call is not checked here; AppServerProxy handles apiName with the page's params and
     * replies through back itself.
     */
    private void startLocalRequest(final JsApiContext context, final JsApiCallBack back) {
        JSONObject param = context.getParams();
        String apiName = param.getString("apiName");
        JSONObject params = param.getJSONObject("params");

        AppServerProxy.getInstance().handleApi(apiName, params, back);
    }

    private void getHotspotInfo(final JsApiContext context, final JsApiCallBack back){
        if (back == null){
            back.onSuccessString("3");
        }else {
            // Wi-Fi must be enabled and connected before any permission prompt; either failure
            // replies with code "-1".
            WifiManager wifi = (WifiManager) DinggovAppContext.getApplication().getSystemService(Context.WIFI_SERVICE);
            if (wifi == null || !wifi.isWifiEnabled()) {
                back.onError("-1", "wifi disabled");
                return;
            }
            if (!AndTools.isWifiConnected(DinggovAppContext.getApplication())) {
                back.onError("-1", "wifi not connected");
                return;
            }

            List<String> permissionList = new ArrayList<>();
            permissionList.add("android.permission.ACCESS_WIFI_STATE");
            permissionList.add("android.permission.CHANGE_WIFI_STATE");
            // From API level 29 fine location is also requested, since Android hides the connected
            // network's name without it.
            if (Build.VERSION.SDK_INT >= 29) {
                permissionList.add("android.permission.ACCESS_FINE_LOCATION");
            }
            // Granted permissions lead to reading the access point; a denial replies with the
            // success string "4".
            PermissionUtil.request(context.getActivity(), permissionList.toArray(new String[0]))
                    .onGranted(() -> getWifiPointInfo(back))
                    .onDenied(() -> onPermissionDenied(back))
                    .start();
        }
    }

    /**
     * Any exception while reading the connection is reported with code "3".
     */
    private void getWifiPointInfo(final JsApiCallBack back){

        try{
            WifiManager wifiManager = (WifiManager) DinggovAppContext.getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = getConnectedWifi(wifiManager);
            if (wifiInfo != null) {
                /**
                 * 如果当前app无位置权限且定位开关关闭时，没有获取连接wifi名称权限，返回固定字符串为<unknown ssid>
                 * 此处处理逻辑：如果定位开关已开启，返回名称，否则返回-1提示用户需要开启定位
                 */
                if (UNKNOWN_SSID.equals(wifiInfo.getSSID()) && !AndTools.isLocationServiceEnabled()) {
                    back.onError("-1", "location service disabled");
                } else{
                    JSONObject results = new JSONObject();
                    results.put("ssid",wifiInfo.getSSID());
                    // macIp carries the BSSID of the access point, not the device address.
                    results.put("macIp",wifiInfo.getBSSID());
                    back.onSuccess(results);
                }
            } else {
                back.onError("-1", "wifi info unavailable");
            }
        }catch (Exception ex){
            WebLogger.verbose("getWifiPointInfo",ex.getMessage());
            back.onError("3","unKnow system error");
        }


    }

    private static void onPermissionDenied(final JsApiCallBack back) {
        back.onSuccessString("4");
    }

    /**
     * Returns null unless the manager exists, AndTools reports Wi-Fi info as readable, and the
     * connection info has a valid BSSID; exceptions are logged and also give null.
     */
    private WifiInfo getConnectedWifi(WifiManager wifiManager){
        if (wifiManager != null && AndTools.isWifiInfoAccessible()) {
            try {
                WifiInfo info = wifiManager.getConnectionInfo();
                if (info == null || !isValidBssid(info.getBSSID())) {
                    return null;
                }
                return info;
            } catch (Exception e) {
                WebLogger.verbose("getConnectWifi", e.getMessage());
            }
        }
        return null;
    }

    /**
     * matches needs the whole trimmed string to fit the pattern, so "00" and "00:00:00:00:00:00"
     * are rejected while "12:34:56:78:9a:bc" is accepted. Empty or null input is rejected.
     */
    public static boolean isValidBssid(String bssid) {
        if (TextUtils.isEmpty(bssid)) {
            return false;
        }
        String regex = "^00(:00)*";
        String trim = bssid.trim();
        return !trim.matches(regex);
    }

    /**
     * Source-retained, so these constants exist only for the compiler and the annotation is absent
     * at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HostType {

        String URL = "url";

        String APP_ID = "appId";
    }


}
