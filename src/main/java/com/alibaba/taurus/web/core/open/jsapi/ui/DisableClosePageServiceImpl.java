/*
 * Handles a single command that records the current page's URL with TaurusOnKeyDownProvider and
 * reports success or an error code through the callback. A blank or unknown command, or a null
 * context, returns false. An async context is refused with error "4" but still counts as handled.
 */
package com.alibaba.taurus.web.core.open.jsapi.ui;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.web.core.provider.TaurusOnKeyDownProvider;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.model.WebLogger;

import java.util.ArrayList;
import java.util.List;

public class DisableClosePageServiceImpl implements JsApiService {
    //设置禁止关闭页面的api name
    private static final String disableClosePageApi = "disableClosePage";
    private static final String disableClosePageLogTag = "DisableClosePageServiceImpl";

    @Override public List<String> getApiNameList() {
        List<String> l = new ArrayList<String>();
        l.add(disableClosePageApi);
        return l;
    }

    @Override public boolean process(String cmd, JsApiContext context, JsApiCallBack callback) {

        if (TextUtils.isEmpty(cmd)) {
            return false;
        }

        if (context == null) {
            return false;
        }

        if (!disableClosePageApi.equals(cmd)) {
            return false;
        }

        // A context flagged as async is rejected with onError "4" and the URL is not recorded;
        // returning true marks the command as handled anyway.
        if (context.getAsync()) {
            WebLogger.verbose(disableClosePageLogTag, "disableClosePage not support tiny app!");
            callback.onError("4", "not support.");
            return true;
        }

        if (!TextUtils.isEmpty(context.getUrl())) {
            // addUrl is a static call, so the URL goes to the provider as a whole rather than to
            // this service instance.
            TaurusOnKeyDownProvider.addUrl(context.getUrl());
            callback.onSuccess(new JSONObject());
        } else {
            WebLogger.verbose(disableClosePageLogTag, "url is empty");
            // An empty or missing URL leaves nothing to record, so error "3" is sent with an empty
            // message.
            callback.onError("3", "");
        }
        return true;
    }
}
