/*
 * Serves the getLanguageSetting JS API by answering with the current language code from
 * LanguageManager, in the form {"language": code}.
 */
package com.alibaba.taurus.web.core.open.jsapi.language;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.utils.language.LanguageManager;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;

import java.util.ArrayList;
import java.util.List;

public class QueryLanguageServiceImpl implements JsApiService {

    private static final String GET_LANGUAGE_SETTING_API = "getLanguageSetting";

    @Override
    public List<String> getApiNameList() {
        List<String> apiNameList = new ArrayList<>();
        apiNameList.add(GET_LANGUAGE_SETTING_API);
        return apiNameList;
    }

    @Override
    public boolean process(String api, JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        // An empty api or a missing context leaves the call unhandled, so nothing is answered.
        if (TextUtils.isEmpty(api)) {
            return false;
        }
        if (jsApiContext == null) {
            return false;
        }
        // Only getLanguageSetting is handled; every other name returns false.
        switch (api) {
            case GET_LANGUAGE_SETTING_API:
                sendLanguageSetting(jsApiCallBack);
                return true;
            default:
                return false;
        }
    }

    /**
     * A null callback is tolerated: the call still counts as handled, but no answer is built or
     * sent.
     */
    private void sendLanguageSetting(JsApiCallBack jsApiCallBack) {
        if (jsApiCallBack != null) {
            JSONObject object = new JSONObject();
            object.put("language", LanguageManager.INSTANCE.getCurrentLanguageModel().getLanguageCode());
            jsApiCallBack.onSuccess(object);
        }
    }
}
