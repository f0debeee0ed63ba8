/*
 * Answers two location JS API calls, checkService and isEnabled, from either of two entry points.
 * The light-app plugin actions wrap the request in a DefaultTinyJsonResCallBack, and the
 * JsApiService process method wraps its JsApiCallBack in a DefaultMpaasJsonResCallBack. Both paths
 * share sendServiceType and sendAuthLocation, which build a small JSON result and report it only
 * through the JsonResCallBack. The reply format is therefore the same whichever caller asked, and
 * errors carry the code "3".
 */
package com.alibaba.taurus.lightapp.dtadapter.dingtalk.jsapi;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.Plugin;
import com.alibaba.lightapp.runtime.PluginAction;
import com.alibaba.lightapp.runtime.plugin.device.Geolocation;
import com.alibaba.taurus.lightapp.dtadapter.bean.ErrorMessage;
import com.alibaba.taurus.lightapp.dtadapter.bean.JsonWrapper;
import com.alibaba.taurus.lightapp.dtadapter.inf.DefaultMpaasJsonResCallBack;
import com.alibaba.taurus.lightapp.dtadapter.inf.DefaultTinyJsonResCallBack;
import com.alibaba.taurus.lightapp.dtadapter.inf.JsonResCallBack;
import com.alibaba.taurus.lightapp.dtadapter.util.GeolocationUtil;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaurusDeviceGeolocation extends Geolocation implements JsApiService {

    /**
     * 查询定位服务类型
     */
    public static final String DEVICE_GEOLOCATION_CHECK_SERVICE = "device.geolocation.checkService";

    /**
     * 是否打开定位服务
     */
    public static final String DEVICE_GEOLOCATION_ENABLE = "device.geolocation.isEnabled";

    /**
     * 查询定位服务类型
     */
    @Override
    @PluginAction(async = false)
    public ActionResponse checkService(final ActionRequest request) {
        // The default callback is subclassed only so that errors go to fail, carrying the
        // message's own code and text, against this request's callbackId.
        sendServiceType(new DefaultTinyJsonResCallBack(this, request) {
            @Override
            public void onError(ErrorMessage message) {
                TaurusDeviceGeolocation.this.fail(Plugin.buildErrorResult(message.getCode(), message.getMessage()), request.callbackId);
            }
        });
        // The answer goes through the callback, so the action returns a further response instead
        // of a result.
        return ActionResponse.furtherResponse();
    }

    /**
     * 是否打开定位服务
     */
    @Override
    @PluginAction(async = false)
    public ActionResponse isEnabled(final ActionRequest request) {
        sendAuthLocation(new DefaultTinyJsonResCallBack(this, request));
        return ActionResponse.furtherResponse();
    }

    private void sendAuthLocation(JsonResCallBack callBack) {
        // The boolean is sent unchanged under the key "authLocation", for example {"authLocation":
        // true}.
        boolean authLocation = GeolocationUtil.isLocationServiceEnabled();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("authLocation", authLocation);
            callBack.onSuccess(new JsonWrapper(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
            callBack.onError(new ErrorMessage("3", "jsonException"));
        }
    }

    private void sendServiceType(JsonResCallBack callBack) {
        try {
            Context context = DinggovAppContext.getApplication();
            int type = GeolocationUtil.getProviderStatus(context);
            // getProviderStatus uses -1 and -2 as failure values, which are mapped here to error
            // messages; any other value, such as 1, is passed on as {"serviceType": 1}.
            if (type == -1) {
                callBack.onError(new ErrorMessage("3", "context is null"));
            } else if (type == -2) {
                callBack.onError(new ErrorMessage("3", "locationManager is null"));
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("serviceType", type);
                callBack.onSuccess(new JsonWrapper(jsonObject));
            }
        } catch (JSONException e) {
            callBack.onError(new ErrorMessage("3", "parse result error"));
        }
    }

    @Override
    public List<String> getApiNameList() {
        // These are the names registered with the JsApiService host; each one must have a matching
        // case in process.
        List<String> list = new ArrayList<>();
        list.add(DEVICE_GEOLOCATION_CHECK_SERVICE);
        list.add(DEVICE_GEOLOCATION_ENABLE);
        return list;
    }

    @Override
    public boolean process(String s, JsApiContext jsApiContext, final JsApiCallBack callBack) {
        // Returning false for an empty or unknown name tells the host this service did not handle
        // the call; true means a reply will come through the callback.
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        switch (s) {
            case DEVICE_GEOLOCATION_CHECK_SERVICE:
                sendServiceType(new DefaultMpaasJsonResCallBack(callBack));
                return true;
            case DEVICE_GEOLOCATION_ENABLE:
                sendAuthLocation(new DefaultMpaasJsonResCallBack(callBack));
                return true;
            default:
                return false;
        }
    }
}
