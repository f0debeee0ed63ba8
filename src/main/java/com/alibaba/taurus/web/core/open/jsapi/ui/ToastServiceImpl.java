/*
 * Handles both "toast" and "device.notification.toast" the same way, by showing the "content"
 * param as a toast on the context activity. The style, type and duration params are read but not
 * used, and showToast never invokes the callback.
 */
package com.alibaba.taurus.web.core.open.jsapi.ui;

import android.text.TextUtils;

import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;

import java.util.ArrayList;
import java.util.List;

public class ToastServiceImpl implements JsApiService {
    private static final String TOAST_API_NAME = "toast";
    private static final String DEVICE_TOAST_API_NAME = "device.notification.toast";

    @Override
    public List<String> getApiNameList() {
        List<String> apiNameList = new ArrayList<>();
        apiNameList.add(TOAST_API_NAME);
        apiNameList.add(DEVICE_TOAST_API_NAME);
        return apiNameList;
    }

    @Override
    public boolean process(String apiName, JsApiContext context, JsApiCallBack callBack) {
        // Both API names fall through to the same handler; any other name returns false.
        switch (apiName) {
            case TOAST_API_NAME:
            case DEVICE_TOAST_API_NAME:
                return showToast(context, callBack);
            default:
                return false;
        }
    }

    private boolean showToast(JsApiContext context, JsApiCallBack callBack) {
        context.getParams().getBooleanValue("taurusToastStyle");
        String content = context.getParams().getString("content");
        context.getParams().getString("type");
        context.getParams().getString("duration");

        // Missing or empty content shows nothing, yet the call still returns true as handled.
        if (!TextUtils.isEmpty(content)) {
            ToastUtil.show(context.getActivity(), content);
        }
        return true;
    }
}
