/*
 * Looks up which link schemes a mini program (by app id) or an H5 page (by host) may open, and
 * hands that list back to a callback. checkPermission picks the lookup key and, when the key is
 * non-empty, requestWhiteList sends an asynchronous GET to the permission endpoint. On success,
 * handleResult splits each returned scheme string with parseSchemes and caches the merged list in
 * memory under the key. Every path, including success, network error and an empty key, ends in
 * dispatchWhiteList, which reads the cache on the main thread and passes the list, possibly null,
 * to the callback.
 */
package com.alibaba.taurus.web.core.open.jsapi.navigator;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.web.core.open.jsapi.navigator.model.AppPermissionResult;
import com.alibaba.taurus.web.model.WebLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Singleton; callers obtain it through getInstance, so the scheme cache below is shared by every
 * caller in the process.
 */
public class OpenLinkPermission {
    private static final String TAG = "OpenLinkPermission";
    public static final String TAG_WEB_CORE = "WebCoreImpl";

    private static final String APP_PERMISSION_PATH = "/openplatform/app/getAppPermission";

    private static final String PARAM_HOST = "host";
    private static final String PARAM_APP_ID = "appId";

    //私有化构造函数
    private OpenLinkPermission() {
    }

    // 静态类不初始化
    private static OpenLinkPermission instance;

    /**
     * 静态工厂方法
     */
    public static OpenLinkPermission getInstance() {
        // The outer check skips locking once the instance exists; the inner check under the class
        // lock stops two threads that both saw null from each constructing an instance.
        if (instance == null) {
            synchronized (OpenLinkPermission.class) {
                if (instance == null) {
                    instance = new OpenLinkPermission();
                }
            }
        }
        return instance;
    }

    /**
     * Maps a queried app id or host to its allowed schemes. App ids and hosts share this one map,
     * and entries are only ever added or replaced, never removed.
     */
    private HashMap<String, List<String>> whiteListCache = new HashMap<>();

    /**
     * isMini chooses the query parameter, "appId" with the app id or "host" with the host. If the
     * chosen key is empty, no request is sent and the callback receives null, since nothing is
     * ever cached under an empty or null key.
     */
    public void checkPermission(String appId, String host, final OpenLinkPermissionCallBack callback, boolean isMini) {
        if (isMini) {
            WebLogger.debug(TAG, "当前是小程序要打开第三方链接，所以用appId请求白名单");
            if (!TextUtils.isEmpty(appId)) {
                WebLogger.debug(TAG, "appId:" + appId);
                requestWhiteList(PARAM_APP_ID, appId, callback);
            } else {
                WebLogger.debug(TAG, "appId为空，直接返回");
                dispatchWhiteList(appId, callback);
            }
        } else {
            WebLogger.debug(TAG, "当前是H5应用要打开第三方链接，所以用host请求白名单");
            if (!TextUtils.isEmpty(host)) {
                WebLogger.debug(TAG, "host:" + host);
                requestWhiteList(PARAM_HOST, host, callback);
            } else {
                WebLogger.debug(TAG, "host为空，直接返回");
                dispatchWhiteList(host, callback);
            }
        }
    }

    private void requestWhiteList(String type, final String value, final OpenLinkPermissionCallBack callback) {
        // The base URL comes from the environment config; the query parameter name is the type
        // argument passed by checkPermission.
        String baseUrl = BundlePlatform.getService(ConfigService.class).getEnvConfig().getUrlByType(2);
        NetworkRequest.Builder request = new NetworkRequest.Builder()
            .setBaseUrl(baseUrl)
            .setPath(APP_PERMISSION_PATH)
            .setMethod("GET")
            .addParam(type, value);

        BaseServiceCallBack<AppPermissionResult> serviceCallBack = new BaseServiceCallBack<AppPermissionResult>() {
            @Override
            public void onSuccess(AppPermissionResult result) {
                handleResult(result);
            }

            @Override
            public void onError(BaseErrorMessage baseErrorMessage) {
                handleError(baseErrorMessage);
            }

            public void handleResult(AppPermissionResult result) {
                WebLogger.debug(TAG, "result:" + result);
                if (result != null) {
                    if (result.getOpenLinkList() != null) {
                        List<String> schemaList = new ArrayList<>();
                        for (AppPermissionResult.OpenLink openLink : result.getOpenLinkList()) {
                            List<String> list = parseSchemes(openLink.getScheme());
                            if (list != null) {
                                schemaList.addAll(list);
                            }
                        }
                        // An empty merged list is not stored, so a response whose schemes are all
                        // blank leaves any earlier cached list for this key in place.
                        if (schemaList.size() > 0) {
                            whiteListCache.put(value, schemaList);
                        }
                    } else {
                        WebLogger.error(TAG, "result.getOpenLinkList() is null");
                    }
                }
                // Dispatch happens even for a null result, so the callback then receives whatever
                // was cached earlier for this key, or null.
                dispatchWhiteList(value, callback);
            }

            public void handleError(BaseErrorMessage errorMessage) {
                WebLogger.verbose(TAG, errorMessage == null ? "null" : errorMessage.errorCode + ":" + errorMessage.errorMsg);
                // On a failed request the callback falls back to any list cached by an earlier
                // successful lookup for the same key.
                dispatchWhiteList(value, callback);
            }
        };
        BundlePlatform.getService(NetworkService.class).sendAsync(request.build(), AppPermissionResult.class, serviceCallBack);
    }

    private void dispatchWhiteList(final String value, final OpenLinkPermissionCallBack callback) {
        // The cache is read inside the posted runnable, so the callback sees the map as it stands
        // when the main thread runs it, not as it stood when post was called.
        ThreadPool.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    List<String> schemas = null;

                    schemas = whiteListCache.get(value);
                    WebLogger.debug(TAG, "param:" + value);
                    WebLogger.debug(TAG, "schemes:" + schemas);
                    callback.onOpenLinkPermissionSchemaList(schemas);
                }
            }
        });
    }

    public interface OpenLinkPermissionCallBack {
        void onOpenLinkPermissionSchemaList(List<String> list);
    }

    /**
     * Removes every space, splits on commas and drops blank items. For example, "sms, tel,,mailto"
     * becomes "sms,tel,,mailto", splits into four items, and yields [sms, tel, mailto]. A null or
     * empty input returns null, and input made only of commas returns an empty list.
     */
    private List<String> parseSchemes(String schemes) {
        if (TextUtils.isEmpty(schemes)) {
            WebLogger.error(TAG, "schemes为空");
            return null;
        }
        WebLogger.debug(TAG, "schemes:" + schemes);
        schemes = schemes.replace(" ", "");
        String[] s = schemes.split(",");
        List<String> list = new ArrayList<>();
        for (String item : s) {
            if (!TextUtils.isEmpty(item)) {
                list.add(item);
            }
        }
        return list;
    }
}
