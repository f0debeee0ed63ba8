/*
 * Handles "updatePortalTitleColor" by passing the "titleColor" param in a local broadcast. The
 * broadcast uses action intent_action_update_work_title_bar and extra
 * jsapi_update_work_title_color, so a receiver registered in the same app can recolor the
 * workbench title bar. The callback is never invoked, and failures are only logged.
 */
package com.alibaba.taurus.web.core.open.jsapi.ui;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.model.WebLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作台的titlebar交互服务
 */
public class WorkTitleBarServiceImp implements JsApiService {
    public static final String UPDATE_PORTAL_TITLE_COLOR_API = "updatePortalTitleColor";
    private static final String LOG_TAG = "WorkTitleBarService";

    @Override
    public List<String> getApiNameList() {
        List<String> apiNameList = new ArrayList<>();
        apiNameList.add(UPDATE_PORTAL_TITLE_COLOR_API);
        return apiNameList;
    }

    @Override
    public boolean process(String apiName, JsApiContext context, JsApiCallBack callBack) {
        if (TextUtils.isEmpty(apiName)) {
            return false;
        }
        // Any other non-empty name returns false so another service can take it.
        if (TextUtils.equals(apiName, UPDATE_PORTAL_TITLE_COLOR_API)) {
            JSONObject params = context.getParams();
            // Null params or a null activity throw inside this try; the error is logged, and
            // process still returns true.
            try {
                // A missing titleColor yields null, and the broadcast is still sent with a null
                // extra.
                String titleColor = params.getString("titleColor");
                Intent intent = new Intent();
                intent.putExtra("jsapi_update_work_title_color", titleColor);
                intent.setAction("intent_action_update_work_title_bar");
                // LocalBroadcastManager only delivers to receivers registered in this app process.
                LocalBroadcastManager.getInstance(context.getActivity()).sendBroadcast(intent);
            } catch (Exception e) {
                WebLogger.infoWithThrowable(LOG_TAG, "updatePortalTitleColor PARAMS_INVALID: " + (params == null ? null : params.toJSONString()), e);
            }
            return true;
        }
        return false;
    }
}
