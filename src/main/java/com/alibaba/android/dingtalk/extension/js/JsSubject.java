/*
 * Base for an event source that JS can subscribe to by subject id. subscribe accepts at most one
 * JsResponse at a time, and only for a request whose subject id equals getSubjectId. Subclasses
 * then push events or failures through the stored response until release clears it.
 */
package com.alibaba.android.dingtalk.extension.js;

import android.text.TextUtils;

import org.json.JSONObject;

public abstract class JsSubject {
    private JsResponse mResponse;

    protected abstract void onRelease(JsRequest request);

    protected abstract void onSubscribe(JsRequest request, JsResponse response);

    /**
     * Returns null here, so a subclass needs to return a non-empty id, since
     * JsServicePlugin.registerSubject refuses an empty one.
     */
    public String getSubjectId() {
        return null;
    }

    public final void subscribe(JsRequest request, JsResponse response) {
        if (!TextUtils.equals(request.getSubjectId(), getSubjectId())) {
            // Code 1 matches JsResponse.NOT_SUPPORT, and the 2 below matches INVALID_PARAM.
            response.notifyFailed(1, "subject_id not support:" + getSubjectId());
        } else if (this.mResponse != null) {
            response.notifyFailed(2, "subject_id already subscribed.");
        } else {
            this.mResponse = response;
            onSubscribe(request, response);
        }
    }

    public final void release(JsRequest request) {
        // A release with a mismatched subject id is ignored, leaving the current subscriber in
        // place.
        if (TextUtils.equals(request.getSubjectId(), getSubjectId())) {
            this.mResponse = null;
            onRelease(request);
        }
    }

    /**
     * Before subscribe or after release there is no response, so events are dropped.
     */
    protected final void notifyEvent(JSONObject data) {
        if (this.mResponse != null) {
            this.mResponse.notifyEvent(data);
        }
    }

    protected final void notifyFailed(int code, String msg, JSONObject bizData) {
        if (this.mResponse != null) {
            this.mResponse.notifyFailed(code, msg, bizData);
        }
    }

    protected final void notifyFailed(int code, String msg) {
        if (this.mResponse != null) {
            this.mResponse.notifyFailed(code, msg, null);
        }
    }
}
