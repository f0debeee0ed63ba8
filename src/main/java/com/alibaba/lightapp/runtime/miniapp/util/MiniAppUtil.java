package com.alibaba.lightapp.runtime.miniapp.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.ariver.legacy.nx.WorkerApiConfig;

import dingtalk.alipay.mobile.h5container.api.H5BridgeContext;

/**
 * Helpers of the mini app JSAPIs: the error answer of a call, and which calls may be synchronous.
 */
public final class MiniAppUtil {

    private MiniAppUtil() {
    }

    /** Answers the call with {error: code}. */
    public static void callBackErrorBridge(H5BridgeContext context, int error) {
        callBackErrorBridge(context, error, null);
    }

    /** Answers the call with {error: code, errorMessage: message}; no context, no answer. */
    public static void callBackErrorBridge(H5BridgeContext context, int error, String errorMessage) {
        if (context == null) {
            return;
        }
        JSONObject result = new JSONObject();
        result.put("error", error);
        if (errorMessage != null) {
            result.put("errorMessage", errorMessage);
        }
        context.sendBridgeResult(result);
    }

    /** Whether the worker may call the action synchronously (it is in the config's sync list). */
    public static boolean hasSyncApiPermission(String action) {
        return !TextUtils.isEmpty(action) && WorkerApiConfig.getSyncJsApiList().contains(action);
    }
}
