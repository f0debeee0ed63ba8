/*
 * Base for a JS API handler: invoke does nothing by default, and subclasses answer requests
 * through the given JsResponse. When a handler needs another screen's result,
 * startActivityForResult launches it from the request's Activity and files the response under the
 * request code. The owning JsServicePlugin later finds the waiting module by that code, and
 * onActivityResult removes the entry.
 */
package com.alibaba.android.dingtalk.extension.js;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.dingtalk.extension.plugin.JsServicePlugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class JsModule {
    /**
     * Set by JsServicePlugin.registerJsApi; while it is null, launches still work but no start
     * listener is told.
     */
    private JsServicePlugin mServicePlugin;

    public void setServicePlugin(JsServicePlugin servicePlugin) {
        this.mServicePlugin = servicePlugin;
    }

    public void invoke(JsRequest request, JsResponse response) {
    }

    /**
     * Pending responses keyed by request code; a second launch with the same code replaces the
     * earlier response.
     */
    private final Map<Integer, JsResponse> mOnActivityResultMap = new ConcurrentHashMap();

    public final boolean startActivityForResult(JsRequest request, JsResponse response, Intent intent, int requestCode) {
        if (request == null || response == null || intent == null) {
            return false;
        }
        // Only an Activity can start for a result, so any other context returns false without
        // launching or storing anything.
        if (request.context instanceof Activity) {
            ((Activity) request.context).startActivityForResult(intent, requestCode);
            this.mOnActivityResultMap.put(Integer.valueOf(requestCode), response);
            if (!(this.mServicePlugin == null || this.mServicePlugin.getOnStartActivityListener() == null)) {
                this.mServicePlugin.getOnStartActivityListener().onStartActivityForResult(requestCode);
            }
            return true;
        }
        return false;
    }

    public final boolean isWaitingActivityResult(int requestCode) {
        return this.mOnActivityResultMap.containsKey(Integer.valueOf(requestCode));
    }

    public final JsResponse getActivityResultResponse(int requestCode) {
        return this.mOnActivityResultMap.get(Integer.valueOf(requestCode));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, JsResponse response) {
        // A subclass that overrides this without calling super leaves the request code marked as
        // waiting.
        this.mOnActivityResultMap.remove(Integer.valueOf(requestCode));
    }
}
