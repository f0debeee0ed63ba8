/*
 * Handles "showHomeBottomTab" by telling an activity that implements ScreenUIService to show or
 * hide its bottom tab bar. It also keeps the last requested state in a static flag that other code
 * can read through isVisible. That flag is shared by every instance and starts as true until the
 * first call.
 */
package com.alibaba.taurus.web.core.open.jsapi.ui;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.web.core.R;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.service.ScreenUIService;

import java.util.Arrays;
import java.util.List;

/**
 * 显示/隐藏首页的底部tab栏
 */

public class ScreenJsApiServiceImpl implements JsApiService {

    private static final String API_NAME = "showHomeBottomTab";
    private static final String SHOW_KEY = "show";

    private static boolean visible = true;

    @Override
    public List<String> getApiNameList() {
        return Arrays.asList(API_NAME);
    }

    @Override
    public boolean process(String apiName, JsApiContext context, JsApiCallBack callBack) {
        // The match is case-sensitive; any other name returns false so this service declines it.
        if (API_NAME.equals(apiName)) {
            return showHomeBottomTab(context, callBack);
        }
        return false;
    }

    private boolean showHomeBottomTab(JsApiContext context, JsApiCallBack callBack) {
        Activity activity = context.getActivity();

        // 检查activity实例
        if (activity == null || !(activity instanceof ScreenUIService)) {
            // Both cases give error 4, but the message is the empty string when the activity is
            // null, because there are then no resources to read it from.
            callBack.onError("4", activity == null ? "" : activity.getResources().getString(R.string.js_api_response_illegal_invoke));
            return true;
        }

        // 检查参数
        JSONObject params = context.getParams();
        if (params == null) {
            callBack.onError("2", context.getActivity().getResources().getString(R.string.js_api_response_params_invalid));
            return true;
        }

        // getBooleanValue yields false when "show" is absent, so params of {} hide the tab bar.
        boolean show = params.getBooleanValue(SHOW_KEY);
        // The static flag is updated before the activity is told, so isVisible reflects the
        // request even while the UI is changing.
        setVisible(show);
        ((ScreenUIService) activity).setBottomTabVisible(show);
        callBack.onSuccess(null);
        return true;
    }

    private void setVisible(boolean visible) {
        ScreenJsApiServiceImpl.visible = visible;
    }

    public static boolean isVisible() {
        return visible;
    }
}
