/*
 * Reports network outcomes to TraceUtils under "network", keyed by the request URL's path. Gateway
 * responses are traced as failures, or as successes on a background executor. Anet and Taurus
 * responses are traced only when the status is not 200. Codes in the logout list are never traced
 * as failures, and reportLogoutEvent traces a separate logout event with both tokens attached.
 */
package com.alibaba.dinggov.taurus.network.util;

import android.net.Uri;
import android.text.TextUtils;

import anetwork.channel.Response;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.network.api.AecpGatewayResponse;
import com.alibaba.dinggov.bundle.foundation.network.interceptor.AecpGatewayInterceptor;
import com.alibaba.dinggov.foundation.account.CommonAccountService;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.network.IResponse;

import java.util.HashMap;
import java.util.Map;

public class NetworkTraceUtils {
    private static final String CODE_KEY = "code";
    private static final String RUNTIME_KEY = "successRuntime";
    private static final String EVENT_SUB_TYPE_KEY = "eventSubType";
    private static final String REQUEST_ID_KEY = "requestId";
    private static final String LOGOUT_EVENT_NAME = "network_error_code_logout_event";
    /**
     * The log tag is the gateway interceptor's class name, so error logs written here appear under
     * that tag.
     */
    private static final String TAG = AecpGatewayInterceptor.class.getName();

    public static void reportAecpResponse(int code, String desc, final String url,
                                          AecpGatewayResponse aecpResponse,
                                          final long runtime, String requestId,
                                          final String subType) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String newUrl = url;
        Uri tUri = Uri.parse(url);
        if (!TextUtils.isEmpty(tUri.getPath())) {
            newUrl = tUri.getPath();
        }

        // With no gateway response, a non-zero, non-200 code is traced with desc; for example, 500
        // gives code "500". A code of 0 or 200 is traced as "99" with the message "aecpResponse is
        // null".
        if (aecpResponse == null) {
            String code_ret = "99";
            String errorMsg = desc;
            if (code != 0 && code != 200) {
                code_ret = String.valueOf(code);
            } else {
                errorMsg = "aecpResponse is null";
            }
            Map args = new HashMap();
            args.put(REQUEST_ID_KEY, requestId);
            TraceUtils.traceFail("network", newUrl, code_ret, errorMsg, args);
            return;

        } else if (!aecpResponse.success) {
            Map args = new HashMap();
            args.put(CODE_KEY, aecpResponse.Code);
            args.put(REQUEST_ID_KEY, requestId);
            // The gateway error code is turned into text before the list check, and a failure with
            // a listed code is not traced at all.
            if (!isLogoutErrorCode(String.valueOf(aecpResponse.errorCode))) {
                TraceUtils.traceFail("network", newUrl, aecpResponse.errorCode, aecpResponse.errorMsg, args);
            }

        } else {
            // newUrl is reassigned above, so the anonymous Runnable needs this final copy to
            // capture it.
            final String urlPath = newUrl;
            // Success tracing runs later on the single executor, off the caller's thread. The
            // runtime and sub-type are attached only when runtime is zero or more.
            ThreadPool.getInstance().getSingleExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    Map args = new HashMap();
                    if (runtime >= 0) {
                        args.put(RUNTIME_KEY, runtime + "");
                        args.put(EVENT_SUB_TYPE_KEY, subType);
                    }
                    TraceUtils.traceSuccess("network", urlPath, args);
                }
            });
        }
        return;

    }


    static public void reportAnetResponse(String url, Response anetResponse) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        int resultCode = anetResponse.getStatusCode();
        String newUrl = url;
        Uri tUri = Uri.parse(url);
        if (!TextUtils.isEmpty(tUri.getPath())) {
            newUrl = tUri.getPath();
        }
        // A 200 status is not traced. Any other status is traced as a failure unless it is in the
        // logout list, and it is logged as an error either way.
        if (resultCode != 200) {
            if (!isLogoutErrorCode(String.valueOf(anetResponse.getStatusCode()))) {
                TraceUtils.traceFail("network", newUrl, String.valueOf(anetResponse.getStatusCode()), anetResponse.getDesc(), null);
            }
            GDLogUtil.e("Network", TAG, "errorCode:" + anetResponse.getStatusCode() + ", errorMsg:" + anetResponse.getDesc());
        }
    }

    static public void reportTaurusResponse(String url, IResponse taurusResponse) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        int resultCode = taurusResponse.getStatusCode();
        String newUrl = url;
        Uri tUri = Uri.parse(url);
        if (!TextUtils.isEmpty(tUri.getPath())) {
            newUrl = tUri.getPath();
        }
        // Same rule as reportAnetResponse, applied to the Taurus response's status and
        // description.
        if (resultCode != 200) {
            if (!isLogoutErrorCode(String.valueOf(taurusResponse.getStatusCode()))) {
                TraceUtils.traceFail("network", newUrl, String.valueOf(taurusResponse.getStatusCode()), taurusResponse.getDesc(), null);
            }
            GDLogUtil.e("Network", TAG, "errorCode:" + taurusResponse.getStatusCode() + ", errorMsg:" + taurusResponse.getDesc());
        }
    }

    // Error codes that are not reported as network failures; a null code counts as one of them.
    private static boolean isLogoutErrorCode(String code) {
        if (code == null) {
            return true;
        }
        // Codes must match as exact strings, so "1206" matches but " 1206" or "01206" does not.
        switch (code) {
            case "1206":
            case "1207":
            case "210011":
            case "240123":
            case "210023":
            case "210100":
            case "210025":
            case "20011":
            case "-200":
                return true;
            default:
                return false;
        }
    }

    public static void handleAecpResponse(String url, AecpGatewayResponse gatewayResponse) {

    }

    public static void reportLogoutEvent(String code, String errorMsg, String requestToken) {
        // Nothing is traced unless both the code and the message are non-empty.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(errorMsg)) {
            return;
        }
        Map<String, String> args = new HashMap<>();
        CommonAccountService commonAccountService = BundlePlatform.getService(
                CommonAccountService.class);
        if (commonAccountService != null) {
            // Tokens are attached only when both are non-empty; otherwise the event is traced with
            // an empty argument map.
            if (!TextUtils.isEmpty(commonAccountService.getToken())
                    && !TextUtils.isEmpty(requestToken)) {
                args.put("requestToken", requestToken);
                args.put("localToken", commonAccountService.getToken());
            }
        }
        // The event name stands where the URL path goes, so every logout event is grouped under
        // that one name rather than by request.
        TraceUtils.traceFail("network", LOGOUT_EVENT_NAME, code, errorMsg, args);
    }
}
