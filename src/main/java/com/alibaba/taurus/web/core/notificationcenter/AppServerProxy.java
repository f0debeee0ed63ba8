/*
 * Process-wide entry point for the notification center. init registers the data center's listeners
 * and the API handlers. handleApi routes a call by its action to the handler whose path matches,
 * and handlers read cached data through getDataCenter.
 */
package com.alibaba.taurus.web.core.notificationcenter;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.web.core.notificationcenter.apihandler.ApiHandler;
import com.alibaba.taurus.web.core.notificationcenter.apihandler.NotificationRefreshHandler;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.model.WebLogger;

import java.util.HashMap;
import java.util.Map;

public class AppServerProxy {
    private static final String TAG = "AppServerProxy";
    private AppServerDataCenter dataCenter = new AppServerDataCenter();
    private Map<String, ApiHandler> handlers = new HashMap<>(1);

    private AppServerProxy() {

    }

    /**
     * Holder idiom: the instance is created when AppServerProxyHolder is first loaded, on the
     * first getInstance call.
     */
    public static AppServerProxy getInstance() {
        return AppServerProxyHolder.INSTANCE;
    }

    /**
     * Must run before handleApi. Until then the handler map is empty and every action is logged as
     * unsupported.
     */
    public void init() {
        dataCenter.registerListeners();

        //初始化各个handler
        NotificationRefreshHandler handler = new NotificationRefreshHandler();
        handlers.put(handler.getPath(), handler);
    }

    public AppServerDataCenter getDataCenter() {
        return dataCenter;
    }

    public void handleApi(String action, JSONObject params, JsApiCallBack jsApiCallBack) {
        // The action must equal a handler path exactly, for example /notification/refresh.
        ApiHandler handler = handlers.get(action);
        if (handler != null) {
            handler.handle(params, jsApiCallBack);
        } else {
            WebLogger.error(TAG, "not support this api temporary:" + action);
        }
    }

    static class AppServerProxyHolder {
        private static AppServerProxy INSTANCE = new AppServerProxy();

        private AppServerProxyHolder() {
        }
    }
}
