/*
 * Wraps a JS API callback so that each result goes through a main-thread check and is recorded
 * before the wrapped callback sees it. Successes carrying a JSON object or another object are
 * traced as successes. String results and errors are logged as failures: to the trace utility when
 * the params carry an "_apiName", and always to the web logger. Events pass through with nothing
 * recorded. Trace and log maps are built from the context and the start time.
 */
package com.alibaba.taurus.web.jsapi;

import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.web.model.WebLogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MonitorJsApiCallbackProxy implements JsApiCallBack {
    private static final String TRACE_CATEGORY = "JSAPI";
    private static final String TAG = "TaurusWeb";
    private static final String CALLBACK_ENABLE_KEY = "jsapi_callback_enable";
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final String API_NAME_KEY = "_apiName";
    private final JsApiCallBack callback;
    private final String apiName;
    private final JsApiContext context;
    /**
     * Taken when the proxy is created, so successRuntime counts from wrapping to reporting:
     * created at 1000 ms and traced at 1250 ms gives "250".
     */
    private final long startTime;

    public MonitorJsApiCallbackProxy(String apiName, JsApiContext context, JsApiCallBack realCallback) {
        this.apiName = apiName;
        this.context = context;
        this.callback = realCallback;
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public void onSuccess(final JSONObject result) {
        runOnMainThread(() -> reportSuccess(result));
    }

    private void reportSuccess(JSONObject result) {
        traceSuccess();
        callback.onSuccess(result);
    }

    @Override
    public void onSuccessObject(final Object result) {
        runOnMainThread(() -> reportSuccessObject(result));
    }

    private void reportSuccessObject(Object result) {
        traceSuccess();
        callback.onSuccessObject(result);
    }


    /**
     * Treated as a failure because JsApiCallBack routes onError(String), fail(String) and onCancel
     * through onSuccessString. Those defaults reach this override, so onCancel logs "-1" as a
     * failure code before the wrapped callback gets it.
     */
    @Override
    public void onSuccessString(final String result) {
        runOnMainThread(() -> reportSuccessString(result));
    }

    private void reportSuccessString(String result) {
        logFailure(result);
        callback.onSuccessString(result);
    }

    @Override
    public void onError(final String error, final String message) {
        runOnMainThread(() -> reportError(error, message));
    }

    private void reportError(String error, String message) {
        logFailureWithDetail(error, message);
        callback.onError(error, message);
    }

    @Override
    public void onErrorWithData(final String error, final String message, final JSONObject result) {
        runOnMainThread(() -> reportErrorWithData(error, message, result));
    }

    private void reportErrorWithData(String error, String message, JSONObject result) {
        logFailureWithResult(error, message, result);
        callback.onErrorWithData(error, message, result);
    }

    @Override
    public void onEvent(JSONObject event) {
        runOnMainThread(() -> emitEvent(event));
    }

    private void emitEvent(JSONObject event) {
        callback.onEvent(event);
    }

    /**
     * Traces only when the call's params hold a non-empty "_apiName"; a null context, null params
     * or a missing key skips tracing without error.
     */
    private void traceSuccess() {
        String finalApiName = null;
        if (context != null && context.getParams() != null) {
            finalApiName = context.getParams().getString(API_NAME_KEY);
        }
        if (!TextUtils.isEmpty(finalApiName)) {
            buildDefaultTraceParams();
            TraceUtils.logWarning(TRACE_CATEGORY, finalApiName, buildDefaultTraceParams());
        }
    }

    private void logFailure(String message) {
        logFailureWithResult(message, null, null);
    }

    private void logFailureWithDetail(String error, String message) {
        logFailureWithResult(error, message, null);
    }

    /**
     * The error and message become the trace subtype and arguments. The web logger entry is
     * written even when no "_apiName" is found, with this proxy's apiName in its title.
     */
    private void logFailureWithResult(String error, String message, JSONObject result) {
        String finalApiName = null;
        if (context != null && context.getParams() != null) {
            finalApiName = context.getParams().getString(API_NAME_KEY);
        }
        if (!TextUtils.isEmpty(finalApiName)) {
            TraceUtils.logEventWithSubTypeAndArgs(TRACE_CATEGORY, finalApiName, error, message, buildTraceParams(result));
        }

        WebLogger.error("monitorAndLogFail: " + apiName, JSON.toJSONString(buildLogParams(result)));
    }

    /**
     * Anything thrown while filling the map, such as from null params, stops at that key and is
     * logged. The keys already put are still returned, so url and appId can appear without params
     * or time.
     */
    private Map<String, String> buildLogParams(JSONObject result) {
        Map<String, String> params = new HashMap<>(4);
        try {
            params.put("url", context.getUrl());
            params.put("appId", context.getAppId());
            params.put("params", context.getParams().toJSONString());
            if (result != null) {
                params.put("result", result.toJSONString());
            }
            params.put("time", TIME_FORMAT.format(new Date(startTime)));
        } catch (Throwable throwable) {
            WebLogger.infoWithThrowable("getLogParams", "", throwable);
        }
        return params;

    }

    private Map<String, String> buildDefaultTraceParams() {
        return buildTraceParams(null);
    }


    private Map<String, String> buildTraceParams(JSONObject result) {
        Map<String, String> params = new HashMap<>(4);
        try {
            params.put("localApiName", apiName);
            params.put("url", !TextUtils.isEmpty(context.getUrl()) ? Uri.parse(context.getUrl()).buildUpon().clearQuery().build().toString() : "");
            // The app id comes from the params key "appId" and falls back to "parentAppId" when
            // that is empty.
            String appId = context.getParams().getString("appId");
            params.put("appId", TextUtils.isEmpty(appId) ? context.getParams().getString("parentAppId") : appId);
            params.put("successRuntime", Long.toString(System.currentTimeMillis() - startTime));
        } catch (Throwable throwable) {
            WebLogger.infoWithThrowable("getTraceParams", "", throwable);
        }
        return params;
    }

    // Delivers the callback on the main thread
    private void runOnMainThread(SwitchMainThreadCallBack callBack) {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            ThreadPool.getInstance().post(callBack::success);
        } else {
            callBack.success();
        }
    }

    /**
     * A no-argument action; the report methods above are passed in as lambdas.
     */
    interface SwitchMainThreadCallBack {
        void success();
    }

}
