/*
 * Handles the "replacePage" JS API by navigating the current web view to a given URL with
 * window.location.replace, which swaps the current history entry for the new page instead of
 * adding one. It checks the web view, then the activity, then the params, then the url, and stops
 * at the first failure. A missing view or activity gives error code 3, and missing params or an
 * empty url give code 2. Success is reported as soon as the script is queued, without waiting for
 * the page to load.
 */
package com.alibaba.taurus.web.core.open.jsapi.ui;

import android.app.Activity;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.mpaas.MpaasLogger;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alipay.mobile.nebula.webview.APWebView;

import java.util.Arrays;
import java.util.List;

public class ReplacePageServiceImpl implements JsApiService {

    private static final String LOG_TAG = "ReplacePageServiceImpl";
    private final String apiName = "replacePage";

    @Override
    public List<String> getApiNameList() {
        return Arrays.asList(apiName);
    }

    @Override
    public boolean process(String apiName, JsApiContext context, JsApiCallBack callBack) {
        // The name match ignores case, so "REPLACEPAGE" is also handled here; returning false
        // tells the caller this service did not take the call.
        if (!"replacePage".equalsIgnoreCase(apiName)) {
            return false;
        }
        return replacePage(context, callBack);
    }

    private boolean replacePage(JsApiContext context, JsApiCallBack callBack) {
        APWebView webView = context.getWebView();
        Activity activity = context.getActivity();
        if (webView == null) {
            // Every failure branch still returns true, because the call was handled and the error
            // has already been sent back through the callback.
            callBack.onError(String.valueOf(3));
            return true;
        }
        if (activity == null) {
            callBack.onError(String.valueOf(3));
            return true;
        }
        JSONObject contextParams = context.getParams();
        if (contextParams == null) {
            callBack.onError(String.valueOf(2));
            return true;
        }
        MpaasLogger.logInfo(LOG_TAG, contextParams.toString());
        String loadUrl = contextParams.getString("url");
        // A url that is missing or is the empty string ends with error 2, and no script is run.
        if (loadUrl == null || loadUrl.equals("")) {
            MpaasLogger.logInfo(LOG_TAG, "replace url is empty");
            callBack.onError(String.valueOf(2));
        } else {
            // Escape the url as a JS string literal so it cannot break out of the call
            String newUrl = JSON.toJSONString(loadUrl);
            String command = "window.location.replace("+newUrl+")";
            // evaluateJavascript runs asynchronously, and handleResult ignores the value, so the
            // result of the script never reaches the callback.
            webView.evaluateJavascript(command, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    handleResult(value);
                }
                public void handleResult(String value) {

                }
            });
            MpaasLogger.logInfo(LOG_TAG, "replace success");
            // This runs right after the script is queued, so success means "request issued", not
            // "page replaced".
            callBack.onSuccess(null);
        }
        return true;
    }


}
