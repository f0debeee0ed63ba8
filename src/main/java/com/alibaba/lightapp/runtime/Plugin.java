package com.alibaba.lightapp.runtime;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSBridge plugin: one namespace (such as "biz.util") whose @PluginAction methods a page calls.
 * The PluginManager that created it delivers the answers back to the page: a synchronous action
 * returns its ActionResponse, an async one answers later through success, fail or callback with
 * the request's callbackId.
 */
public class Plugin {

    private PluginManager pluginManager;
    private String service;

    void attach(PluginManager pluginManager, String service) {
        this.pluginManager = pluginManager;
        this.service = service;
    }

    public String getService() {
        return service;
    }

    /**
     * The context of the page that hosts this plugin; null before the plugin is attached.
     */
    public Context getContext() {
        if (pluginManager == null || pluginManager.getIPluginManagerContext() == null) {
            return null;
        }
        return pluginManager.getIPluginManagerContext().getContext();
    }

    /**
     * The error body the page receives: {"errorCode": code, "errorMessage": message}.
     */
    public static JSONObject buildErrorResult(int errorCode, String errorMessage) {
        JSONObject result = new JSONObject();
        try {
            result.put("errorCode", errorCode);
            result.put("errorMessage", errorMessage);
        } catch (JSONException ignored) {
            // put only throws for a null key or a non-finite number
        }
        return result;
    }

    public static JSONObject buildErrorResult(String errorCode, String errorMessage) {
        int code;
        try {
            code = Integer.parseInt(errorCode);
        } catch (NumberFormatException e) {
            code = 3;
        }
        return buildErrorResult(code, errorMessage);
    }

    /**
     * The app or mini app that made the call, or null when the request names neither.
     */
    public String getAppId(ActionRequest request) {
        if (request == null) {
            return null;
        }
        if (request.appInfo != null && request.appInfo.appId != null) {
            return request.appInfo.appId;
        }
        return request.miniAppInfo == null ? null : request.miniAppInfo.miniAppId;
    }

    /** The page URL without its fragment, so a single-page app's routes share one address. */
    protected String getOriginalUrl(String url) {
        if (url == null) {
            return null;
        }
        int hash = url.indexOf('#');
        return hash < 0 ? url : url.substring(0, hash);
    }

    public void callback(ActionResponse response, String callbackId) {
        if (pluginManager != null && response != null) {
            pluginManager.doCallbackToJs(response, callbackId);
        }
    }

    public void success(String callbackId) {
        callback(new ActionResponse(ActionResponse.Status.OK), callbackId);
    }

    public void success(Object result, String callbackId) {
        callback(toResponse(ActionResponse.Status.OK, result), callbackId);
    }

    public void fail(Object error, String callbackId) {
        callback(toResponse(ActionResponse.Status.ERROR, error), callbackId);
    }

    static ActionResponse toResponse(ActionResponse.Status status, Object message) {
        if (message instanceof JSONObject) {
            return new ActionResponse(status, (JSONObject) message);
        }
        if (message instanceof JSONArray) {
            return new ActionResponse(status, (JSONArray) message);
        }
        if (message instanceof Boolean) {
            return new ActionResponse(status, (Boolean) message);
        }
        if (message instanceof Integer || message instanceof Long) {
            return new ActionResponse(status, ((Number) message).longValue());
        }
        return new ActionResponse(status, message == null ? "" : String.valueOf(message));
    }

    /**
     * Sends an event of this plugin's namespace to the page, named "namespace.event".
     */
    public void emitEvent(String namespace, String event, JSONObject data) {
        if (pluginManager != null) {
            pluginManager.dispatchEvent(namespace + "." + event, data);
        }
    }

    /**
     * The answer of an action that this plugin does not serve.
     */
    protected ActionResponse unsupported(ActionRequest request) {
        return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(ActionResponse.Error.INVALID_ACTION.ordinal(),
                "unsupported action " + request.service + "." + request.action));
    }

    /**
     * Runs the task on the main thread: at once when called there, else posted to it.
     */
    public void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onDestroy() {
    }
}
