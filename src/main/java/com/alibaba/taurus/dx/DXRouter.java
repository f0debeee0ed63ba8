/*
 * Routes URL strings into app actions. processUrl first rejects anything that is not http(s) or
 * prefixed with "openAction:" or "jsapi:". http(s) URLs open through WebService, after an optional
 * VPN step. "openAction:" URLs become a startRequest JS API call, except that the
 * reject-join-group path first shows a reason dialog. "jsapi:" URLs call the named JS API only if
 * it passes a config whitelist. Every JS API call goes through callJsApi, which binds the current
 * top activity and logs each outcome.
 */
package com.alibaba.taurus.dx;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.dinggov.util.UrlUtil;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.im.utils.StringUtils;
import com.alibaba.taurus.uikit.widget.dialog.TaurusDialog;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.jsapi.WebJsApiRegister;
import com.alibaba.taurus.web.service.WebService;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class DXRouter {

    private static final String TAG = "DXRouter";

    private static final String OPEN_ACTION_PREFIX = "openAction:";

    private static final String JSAPI_PREFIX = "jsapi:";

    /**
     * Strips the prefix, parses the rest as a URI and uses its path as the API name. For example,
     * "jsapi:toast?text=hi" yields the name "toast" and the args {text:"hi"}, and "toast" is
     * always allowed.
     */
    private static void handleJsApiAction(String url) {
        try {
            Uri uri = Uri.parse(url.substring(JSAPI_PREFIX.length()));
            JSONObject args = new JSONObject();
            Set<String> keys = uri.getQueryParameterNames();
            if (!keys.isEmpty()) {
                for (String key : keys) {
                    // getQueryParameter returns the decoded first value, so a repeated key keeps
                    // only its first occurrence.
                    String value = uri.getQueryParameter(key);
                    args.put(key, value);
                }
            }

            String apiName = uri.getPath();
            if (TextUtils.isEmpty(apiName)) {
                IMLogger.logError(TAG, "process jsapi apiName is empty");
                return;
            }

            if (!isJsApiAllowed(apiName)) {
                return;
            }

            // No callback is passed, so the result is only logged inside callJsApi.
            callJsApi(apiName, args, null);
        } catch (Exception e) {
            IMLogger.logException(TAG, "process openAction exception", e);
        }
    }

    private static void handleOpenAction(String url) {
        try {
            // The URI path becomes the apiName inside a request for startRequest. For example,
            // "openAction:/im/rejectJoinGroup?groupId=1" becomes {apiName:"/im/rejectJoinGroup",
            // params:{groupId:"1"}}.
            Uri uri = Uri.parse(url.substring(OPEN_ACTION_PREFIX.length()));
            JSONObject args = new JSONObject();
            Set<String> keys = uri.getQueryParameterNames();
            if (!keys.isEmpty()) {
                for (String key : keys) {
                    String value = uri.getQueryParameter(key);
                    args.put(key, value);
                }
            }
            JSONObject request = new JSONObject();
            request.put("apiName", uri.getPath());
            request.put("params", args);

            // When the dialog is shown, the request is sent later from its send button, so sending
            // now would duplicate it.
            if (showRejectGroupDialog(uri, request)) return;

            callJsApi("startRequest", request, null);
        } catch (Exception e) {
            IMLogger.logException(TAG, "process openAction exception", e);
        }
    }

    private static void handleOpenLinkAction(String url) {
        try {
            JSONObject request = new JSONObject();
            request.put("url", url);
            callJsApi("openLink", request, null);
        } catch (Exception e) {
            IMLogger.logException(TAG, "process openAction exception", e);
        }
    }

    /**
     * Copies the query parameters into a Bundle only to look for needVpn. The URL itself is passed
     * on unchanged.
     */
    private static void handleHttpUrl(Context context, String url) {
        try {
            WebService navService = BundlePlatform.getService(WebService.class);
            if (navService == null) {
                IMLogger.logError(TAG, "WebService is null");
                return;
            }

            Uri uri = Uri.parse(url);
            Set<String> keys = uri.getQueryParameterNames();
            if (!keys.isEmpty()) {
                Bundle params = new Bundle();
                for (String key : keys) {
                    String value = uri.getQueryParameter(key);
                    params.putString(key, value);
                }

                // When a VPN is needed, the page opens only inside the enableVpn success callback.
                // Returning here avoids opening it twice.
                if (handleNeedVpn(context, uri, params)) return;

                navService.finishPageLegacy(context, url);
            } else {
                navService.finishPageLegacy(context, url);
            }
        } catch (Exception e) {
            IMLogger.logException(TAG, "process http(s) exception", e);
        }
    }

    /**
     * The branches run in this order: http(s) first, then openAction:, then jsapi:.
     */
    public static void processUrl(String url) {
        IMLogger.logDebug(TAG, "processUrl = " + url);

        if (!isRoutableUrl(url)) {
            IMLogger.logError(TAG, "process url not supported: " + url);
            return;
        }

        if (UrlUtil.isHttpUrl(url)) {
            // This falls back to the application context when there is no live top activity.
            ContextWrapper context = DinggovAppContext.getApplication();
            WeakReference<Activity> ref = AppStateTracker.getInstance().getTopActivity();
            if (ref != null) {
                Activity activity = ref.get();
                if (activity != null) {
                    context = activity;
                }
            }
            handleHttpUrl(context, url);
            return;
        }

        if (url.startsWith(OPEN_ACTION_PREFIX)) {
            handleOpenAction(url);
            return;
        }

        if (url.startsWith(JSAPI_PREFIX)) {
            handleJsApiAction(url);
            return;
        }

        handleOpenLinkAction(url);
    }

    private static boolean isRoutableUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            IMLogger.logError(TAG, "process url is empty");
            return false;
        }

        return UrlUtil.isHttpUrl(url) || url.startsWith(OPEN_ACTION_PREFIX) || url.startsWith(JSAPI_PREFIX);
    }

    /**
     * The top activity is resolved at call time and may be null; it is handed to the JS API
     * through JsApiContext. The service is looked up by API name, and an unknown name is only
     * logged. The wrapper logs every outcome before forwarding it to tmpCallback when one is
     * given.
     */
    private static void callJsApi(String apiName, JSONObject params, JsApiCallBack tmpCallback) {

        WeakReference<Activity> ref = AppStateTracker.getInstance().getTopActivity();
        Activity activity = ref != null ? ref.get() : null;

        JsApiContext context = new JsApiContext.Builder()
                .setParams(params)
                .setActivity(activity)
                .build();

        JsApiService service = WebJsApiRegister.findService(apiName);
        if (service == null) {
            IMLogger.logError(TAG, "not found jsapi service: " + apiName);
            return;
        }

        JsApiCallBack callback = new JsApiCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                // A null success result is neither logged nor forwarded to tmpCallback.
                if (result == null) return;
                IMLogger.logInfo(TAG, apiName + "=" + result.toJSONString());

                if (tmpCallback != null) {
                    tmpCallback.onSuccess(result);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                IMLogger.logError(TAG, (apiName + " failed: " + errorCode + "," + errorMessage));

                if (tmpCallback != null) {
                    tmpCallback.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onErrorWithData(String errorCode, String errorMessage, JSONObject errorData) {
                IMLogger.logError(TAG, (apiName + " failed: " + errorCode + "," + errorMessage + "," + errorData));

                if (tmpCallback != null) {
                    tmpCallback.onErrorWithData(errorCode, errorMessage, errorData);
                }
            }
        };

        service.process(apiName, context, callback);
    }

    /**
     * Returns true only when needVpn parses as true. Boolean.parseBoolean accepts only "true"
     * ignoring case, so "1" or "yes" returns false and the caller opens the page directly.
     */
    private static boolean handleNeedVpn(Context context, Uri uri, Bundle bundle) {
        if (context == null || bundle == null || uri == null) return false;
        Object needVpn = bundle.get("needVpn");
        if (needVpn != null && Boolean.parseBoolean(needVpn.toString())) {
            callJsApi("enableVpn", null, new JsApiCallBack() {
                @Override
                public void onSuccess(JSONObject result) {
                    WebService navService = BundlePlatform.getService(WebService.class);
                    if (navService == null) {
                        IMLogger.logError(TAG, "navService is null");
                        return;
                    }
                    // This reopens the full original URL, including the needVpn parameter, using
                    // the context captured when the call was made.
                    navService.finishPageLegacy(context, uri.toString());
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    ToastUtil.showToast(DinggovAppContext.getApplication(), "VPN Connect Error");
                }

                @Override
                public void onErrorWithData(String errorCode, String errorMessage, JSONObject errorData) {
                    ToastUtil.showToast(DinggovAppContext.getApplication(), "VPN Connect Error");
                }
            });
            return true;
        }
        return false;
    }

    /**
     * This only acts on the path "/im/rejectJoinGroup" when a top activity exists; otherwise it
     * returns false and the caller sends the request at once. The reason input is limited to 50
     * characters.
     */
    private static boolean showRejectGroupDialog(Uri uri, JSONObject request) {
        if (uri == null || request == null) return false;
        AppStateTracker.getInstance().getTopActivity();
        Activity activity = getCurrentActivity();
        if ("/im/rejectJoinGroup".equals(uri.getPath()) && activity != null) {
            TaurusDialog.Builder dialog = new TaurusDialog.Builder(activity);
            dialog.setCancelable(true)
                    .setInputMaxLength(50)
                    .setInputHint(DinggovAppContext.getApplication().getResources().getString(R.string.im_group_apply_refuse_reason_hint))
                    .setTitle(DinggovAppContext.getApplication().getResources().getString(R.string.im_group_apply_refuse_dialog_title))
                    .setNegativeButton(DinggovAppContext.getApplication().getResources().getString(R.string.im_cancel), (dialogInterface, i) -> {
                        dismissDialog(dialogInterface, i);
                    })
                    .setPositiveButton(DinggovAppContext.getApplication().getResources().getString(R.string.dialog_send), (dialogInterface, i) -> {
                        sendRejectRequest(request, dialog, dialogInterface, i);
                    })
                    .show();
            return true;
        }
        return false;
    }

    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Adds the typed reason into the params object that handleOpenAction stored as a JSONObject,
     * then sends the whole request to startRequest.
     */
    private static void sendRejectRequest(JSONObject request, TaurusDialog.Builder dialog, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        JSONObject params = (JSONObject) request.get("params");
        params.put("reason", dialog.getInputText());
        request.put("params", params);
        callJsApi("startRequest", request, null);
    }

    /**
     * "toast" is always allowed. Any other name must appear in the comma-separated config value
     * dx_call_jsapi_white_list. Entries are not trimmed, so in "toast, openLink" the entry "
     * openLink" does not match "openLink". Without a ConfigService, every name except toast is
     * denied.
     */
    private static boolean isJsApiAllowed(String apiName) {
        if ("toast".equals(apiName)) return true;
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService == null) {
            return false;
        }

        try {
            String can = configService.getStringConfigOrDefault("dx_call_jsapi_white_list", "");
            if (!TextUtils.isEmpty(can)) {
                List<String> list = Arrays.asList(can.split(","));
                if (list.contains(apiName)) return true;
            }
        } catch (Exception e) {
            IMLogger.logException(TAG, "checkJsapiCanExecute " + apiName, e);
        }

        IMLogger.logError(TAG, StringUtils.INSTANCE.concat("checkJsapiCanExecute ", apiName, " not support"));
        return false;
    }

    private static Activity getCurrentActivity() {
        WeakReference<Activity> ref = AppStateTracker.getInstance().getTopActivity();
        return ref != null ? ref.get() : null;
    }

}
