/*
 * Answers the getUserAgent JS call with a JSON object holding the app group, a user-agent name
 * taken from app resources and the app version, and passes it to the success callback before
 * process returns.
 */
package com.alibaba.taurus.web.core.open.jsapi.app;

import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.web.core.R;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;

import java.util.Arrays;
import java.util.List;

/**
 * 获取h5的useragent
 */
public class GetUserAgentServiceImpl implements JsApiService {

    private final static String LOG_TAG = "GetClientInfoServiceImpl";
    private final static String GET_USER_AGENT_API = "getUserAgent";
    private final static String GROUP_KEY = "group";
    private final static String NAME_KEY = "name";
    private final static String VERSION_KEY = "version";
    private final static String APP_GROUP_NAME = "TaurusApp";

    @Override
    public List<String> getApiNameList() {
        // Arrays.asList gives a fixed-size list, so callers cannot add names to it.
        return Arrays.asList(GET_USER_AGENT_API);
    }

    @Override
    public boolean process(String apiName, JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        if (TextUtils.isEmpty(apiName)) {
            return false;
        }

        // The match ignores case, so getuseragent is served too; any other name returns false and
        // is left unhandled here.
        if (GET_USER_AGENT_API.equalsIgnoreCase(apiName)) {
            writeUserAgent(jsApiContext, jsApiCallBack);
            return true;
        }

        return false;
    }

    private void writeUserAgent(JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(GROUP_KEY, APP_GROUP_NAME);
        String userAgent = DinggovAppContext.getContext().getResources().getString(R.string.app_user_agent);
        // An empty app_user_agent resource falls back to taurus_user_agent; for example, a build
        // that leaves app_user_agent blank reports the taurus value as name.
        jsonObject.put(NAME_KEY,
            TextUtils.isEmpty(userAgent) ? DinggovAppContext.getContext().getResources().getString(R.string.taurus_user_agent)
                : userAgent);
        jsonObject.put(VERSION_KEY, DinggovAppContext.getAppVersion());
        jsApiCallBack.onSuccess(jsonObject);
    }
}
