/*
 * Returns the device identifier from DeviceInfo.getUtdid() to web pages as {"uuid": ...}, through
 * the plugin action getUUID or the JsApiService name "device.base.getUUID". Both entry points call
 * sendUuid with a callback adapter for their own caller.
 */
package com.alibaba.taurus.lightapp.dtadapter.dingtalk.jsapi;

import android.text.TextUtils;

import com.alibaba.dinggov.util.DeviceInfo;
import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.PluginAction;
import com.alibaba.lightapp.runtime.plugin.device.Base;
import com.alibaba.taurus.lightapp.dtadapter.bean.JsonWrapper;
import com.alibaba.taurus.lightapp.dtadapter.inf.DefaultMpaasJsonResCallBack;
import com.alibaba.taurus.lightapp.dtadapter.inf.DefaultTinyJsonResCallBack;
import com.alibaba.taurus.lightapp.dtadapter.inf.JsonResCallBack;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 获取当前设备的相关信息。
 */
public class TaurusDeviceBase extends Base implements JsApiService {

    private final static String getUuidApi = "device.base.getUUID";

    @PluginAction(async = false)
    @Override
    public ActionResponse getUUID(ActionRequest request) {
        // sendUuid invokes the callback before returning, yet the action still answers
        // furtherResponse because the result is delivered through DefaultTinyJsonResCallBack.
        sendUuid(new DefaultTinyJsonResCallBack(this, request));
        return ActionResponse.furtherResponse();
    }

    private void sendUuid(JsonResCallBack callBack) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uuid", DeviceInfo.getInstance().getUtdid());
        } catch (JSONException e) {
            // A JSONException is only printed; onSuccess is still called, then with an object that
            // may lack "uuid".
            e.printStackTrace();
        }
        callBack.onSuccess(new JsonWrapper(jsonObject));
    }

    /**
     * 获取支持的JSAPI列表
     */
    @Override
    public List<String> getApiNameList() {
        List<String> list = new ArrayList<>();
        list.add(getUuidApi);
        return list;
    }

    /**
     * 处理各个JSAPI请求
     *
     * @return false表示无法处理
     */
    @Override
    public boolean process(String apiName, JsApiContext context, JsApiCallBack callBack) {
        if (TextUtils.isEmpty(apiName)) {
            return false;
        }
        else {
            // Any other name returns false; the matching name always returns true after the
            // callback has fired.
            switch (apiName) {
                case getUuidApi:
                    sendUuid(new DefaultMpaasJsonResCallBack(callBack));
                    return true;
                default:
                    return false;
            }
        }
    }
}
