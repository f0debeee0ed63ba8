/*
 * Exposes a single JS API name to the web container and answers calls to it with the keyword of
 * the search screen currently in front. getApiNameList reports the name, and process matches an
 * incoming call against it. On a match it reads the top activity from the app state tracker and
 * sends {"keyword": value} through the callback.
 */
package com.alibaba.taurus.jsapi;

import android.app.Activity;

import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.activity.SearchComplexSearchActivity;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;

import java.util.ArrayList;
import java.util.List;

public class SearchJsApiServiceImpl implements JsApiService {
    /**
     * The same constant is both the advertised name and the switch label, so the two cannot drift
     * apart.
     */
    private static final String apiName = "getMainSearchKeyword";
    @Override
    public List<String> getApiNameList() {
        // A new list is built on every call, so a caller that changes it does not affect later
        // calls.
        List<String> list = new ArrayList<>();
        list.add(apiName);
        return list;
    }

    @Override
    public boolean process(String apiName, JsApiContext context, JsApiCallBack jsApiCallBack) {
        // A null name or context is reported as not handled; the context is only null-checked and
        // not read further.
        if (context == null || apiName == null) {
            return false;
        }
        switch (apiName) {
            case SearchJsApiServiceImpl.apiName:
                // A matched name returns true even when nothing is sent: no tracked activity, a
                // cleared reference or a different screen in front all leave the callback
                // uncalled.
                if(AppStateTracker.getInstance().getTopActivity()!=null){
                    Activity activity = AppStateTracker.getInstance().getTopActivity().get();
                    if(activity instanceof SearchComplexSearchActivity){
                        SearchComplexSearchActivity searchSDKActivity = (SearchComplexSearchActivity) activity;
                        String keyword = searchSDKActivity.getKeyword();
                        JSONObject object = new JSONObject();
                        object.put("keyword",keyword);
                        if(jsApiCallBack != null){
                            jsApiCallBack.onSuccess(object);
                        }
                    }
                }
                break;
            default:
                // Any other name reports the call as not handled.
                return false;
        }
        return true;
    }
}
