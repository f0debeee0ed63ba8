/*
 * Runs a JSAPI plugin action through a PluginManager built on a MockPluginManagerContext and turns
 * its responses into ICallback calls. call converts fastjson parameters to org.json, takes the
 * domain id from the __appxDomain argument, points the mock context at a URL built from that id
 * and executes the action. The overridden doCallbackToJs maps OK responses to onSuccess and ERROR
 * responses to onFail. The callback lives in one field, so each call replaces the receiver of any
 * earlier pending call's responses. The lifecycle methods forward host activity events to the
 * plugin manager.
 */
package com.alibaba.lightapp.runtime;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.lightapp.runtime.ariver.resource.bizpreload.impl.task.mock.MockPluginManagerContext;
import com.alibaba.lightapp.runtime.feature.SwitchManager;
import com.alibaba.lightapp.runtime.isolate.plugin.permission.PIPermissionManager;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alibaba.lightapp.runtime.permission.JsapiPermissionManager;

import org.json.JSONObject;

public class MockPluginJsapiCaller {
    /**
     * Overwritten by every call and read by doCallbackToJs when a response arrives. Responses from
     * an earlier call that is still running therefore go to the newest callback.
     */
    private ICallback mCallBack;
    private PluginManager mPluginManager;
    /**
     * Used by callbackFail when the error body cannot supply its own code and message.
     */
    private static final int DEFAULT_ERROR_CODE = 3;
    private static final String DEFAULT_ERROR_MESSAGE = "error unknown";
    private static final String TAG = "MockH5JsapiCaller";

    public interface ICallback {
        void onSuccess(Object result);
        void onFail(String errorCode, String errorMsg);
    }

    public MockPluginJsapiCaller() {
        initPluginManager();
    }

    private void initPluginManager() {
        IPluginManagerContext mockPluginManagerContext = new MockPluginManagerContext();
        // create PluginManager
        mPluginManager = new PluginManager(mockPluginManagerContext) {
            @Override
            public void doCallbackToJs(ActionResponse actionResponse, String callbackToken) {
                // Before the first call there is no callback, and the response is dropped.
                if (mCallBack == null) {
                    return;
                }
                // callback
                ActionResponse.Status status = actionResponse.getStatus();
                Object responseMessage = actionResponse.getMessage();
                // NO_RESULT is only furtherResponse's placeholder: the plugin's real answer
                // follows through its callback, so the placeholder is not reported.
                if (ActionResponse.Status.OK == status) {
                    mCallBack.onSuccess(responseMessage);
                } else if (ActionResponse.Status.ERROR == status) {
                    callbackFail(responseMessage, mCallBack);
                }
            }

            // Plugin events are not passed to the ICallback.
            @Override
            public void dispatchEvent(String eventName, JSONObject eventParams) {
                // ignore
            }
        };

        //这里获取action的service
        PermissionService actionService = PIPermissionManager.INSTANCE.getActionService();
        // Uses the isolated action service when one exists. Otherwise JsapiPermissionManager is
        // used only while the gray switch is open, and if the switch is closed no permission
        // service is set here.
        if (actionService == null) {
            if (SwitchManager.isGrayOpen("ga_6545x_isolate_permission_android")) {
                mPluginManager.setPermissionService(JsapiPermissionManager.getInstance());
            }
        } else {
            mPluginManager.setPermissionService(actionService);
        }
    }

    public void call(String api, String method, com.alibaba.fastjson.JSONObject params, ICallback callback) {
        mCallBack = callback;
        JSONObject requestArgs = genRequestArgs(params);
        // The client id is the current time in milliseconds, so two calls in the same millisecond
        // share it.
        String placeholderClientId = String.valueOf(System.currentTimeMillis());
        // optString returns an empty string for a missing key, so an absent domain is caught by
        // the isEmpty check below.
        String domainId = requestArgs.optString("__appxDomain");
        String host = "https://" + domainId + ".eco.dingtalkapps.com/index.html";

        if (mPluginManager == null || TextUtils.isEmpty(domainId)) {
            // A String is passed here, so callbackFail reports the default code "3" with "error
            // unknown" rather than this text.
            callbackFail("appxDomain is null", callback);
            return;
        }

        // 设置url
        IPluginManagerContext ipluginManagerContext = mPluginManager.getIPluginManagerContext();
        // Only the mock context gets the URL built from the domain; any other context keeps its
        // own.
        if (ipluginManagerContext instanceof MockPluginManagerContext) {
            ((MockPluginManagerContext)ipluginManagerContext).setUrl(host);
        }

        ActionRequest.MiniAppInfo miniAppInfo = new ActionRequest.MiniAppInfo();
        miniAppInfo.miniAppId = domainId;
        // exec function
        mPluginManager.exec(host, api, method, requestArgs.toString(), placeholderClientId,
                true, 4, miniAppInfo, null, host);
    }

    /**
     * Reads errorCode and errorMessage from a JSONObject body. For
     * {"errorCode":5,"errorMessage":"x"} it reports "5" and "x". With errorCode 5 but no
     * errorMessage, getString throws after the code is already 5, so it reports "5" and "error
     * unknown". A body that is not a JSONObject reports "3" and "error unknown".
     */
    private void callbackFail(Object responseMessage, ICallback callback) {
        if (callback == null) {
            return;
        }
        int errCode = DEFAULT_ERROR_CODE;
        String errorMsg = DEFAULT_ERROR_MESSAGE;
        if (responseMessage instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) responseMessage;
            try {
                errCode = jsonObject.getInt("errorCode");
                errorMsg = jsonObject.getString("errorMessage");
            } catch (Throwable t) {
                MiniLogger.tracePreload(TAG,"parse fail res throws:", t.getMessage(), ", msg =", responseMessage);
            }
        }
        callback.onFail(String.valueOf(errCode), errorMsg);
    }

    private JSONObject genRequestArgs(com.alibaba.fastjson.JSONObject params) {
        JSONObject requestArgs = new JSONObject();
        // Null params yield an empty object, which has no __appxDomain, so call fails on the
        // domain check.
        if (params == null) {
            return requestArgs;
        }

        // 复制为新的org.json对象
        try {
            // Copies the params into a new org.json object by writing them to JSON text and
            // parsing that text. A parse failure is logged and falls back to the empty object.
            return new JSONObject(params.toJSONString());
        } catch (Throwable t) {
            MiniLogger.tracePreload(TAG, "genRequestArgs throws:", t.getMessage(),", params =", params);
        }
        return requestArgs;
    }

    /**
     * This and each following lifecycle method forward the host event to the matching
     * PluginManager handler.
     */
    public void onCreate() {
        if (mPluginManager != null) {
            mPluginManager.handleCreate();
        }
    }

    public void onResume() {
        if (mPluginManager != null) {
            mPluginManager.handleResume();
        }
    }

    public void onNewIntent(Intent intent) {
        if (mPluginManager != null) {
            mPluginManager.handleNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (mPluginManager != null) {
            mPluginManager.handleActivityResult(requestCode, resultCode, intent);
        }
    }

    public void onPause() {
        if (mPluginManager != null) {
            mPluginManager.handlePause();
        }
    }

    public void onDestroy() {
        if (mPluginManager != null) {
            mPluginManager.handleDestroy();
        }
    }
}
