/*
 * Lets pages call a registered JS API by name through the single taurusInvoke action. A matching
 * event has its nested params moved up to become the event param, then goes to
 * JsApiPlugin.dispenseJsApi. For example, a param of {"__apiName":"foo","params":{"a":1}} becomes
 * {"a":1} and is dispatched as foo.
 */
package com.alibaba.taurus.web.core;

import android.text.TextUtils;

import com.alibaba.taurus.web.core.open.jsapi.JsApiPlugin;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

public class WebInvokeJsApiPlugin extends H5SimplePlugin {
    private static final String TAG = "WebInvokeJsApiPlugin";

    public static String ACTION_TAURUS_INVOKE = "taurusInvoke";

    public static String ACTION_API_NAME = "__apiName";

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        // Without this filter entry the container would not deliver taurusInvoke events to
        // interceptEvent.
        filter.addAction(ACTION_TAURUS_INVOKE);
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        // The action must be taurusInvoke and the param must carry a non-empty __apiName;
        // otherwise false leaves the event for other handlers.
        if (ACTION_TAURUS_INVOKE.equals(action) && event.getParam() != null && !TextUtils.isEmpty(event.getParam().getString(ACTION_API_NAME))) {
            String apiName = event.getParam().getString(ACTION_API_NAME);
            //将event的param复制为标准的param
            event.setParam(event.getParam().getJSONObject("params"));
            // dispenseJsApi's result is returned as this plugin's decision to intercept the event.
            return JsApiPlugin.dispenseJsApi(apiName, event, context);
        }
        return false;
    }

}
