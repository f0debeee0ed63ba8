/*
 * Wraps one JS call: the caller's Context plus a JSONObject of parameters, with getters that read
 * fixed keys out of it. The bundle id comes from "bundle_id", falling back to "app_id", and a
 * non-empty result is cached. The subject id falls back from "subject_id" to "channel".
 */
package com.alibaba.android.dingtalk.extension.js;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

public final class JsRequest {
    public static final String KEY_API = "api";
    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_BUNDLE_ID = "bundle_id";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_REQUEST_PARAMS = "request_params";
    public static final String KEY_SUBJECT_ID = "subject_id";
    private String bundleId;
    public Context context;
    public JSONObject params;

    public JsRequest(Context context, JSONObject params) {
        this.context = context;
        this.params = params;
    }

    @Deprecated
    public String getAppId() {
        return getBundleId();
    }

    /**
     * A cached or explicitly set id wins. Otherwise the params are read, and only a non-empty
     * answer is cached, so an empty one is looked up again on the next call.
     */
    public String getBundleId() {
        if (!TextUtils.isEmpty(this.bundleId)) {
            return this.bundleId;
        }
        String bundleIdInternal = getBundleIdInternal();
        if (TextUtils.isEmpty(bundleIdInternal)) {
            return bundleIdInternal;
        }
        this.bundleId = bundleIdInternal;
        return bundleIdInternal;
    }

    private String getBundleIdInternal() {
        if (this.params == null) {
            return null;
        }
        // optString returns an empty string for a missing key, so the emptiness check below covers
        // both absent and blank values.
        String value = this.params.optString(KEY_BUNDLE_ID);
        if (TextUtils.isEmpty(value)) {
            return this.params.optString(KEY_APP_ID);
        }
        return value;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public String getApi() {
        if (this.params == null) {
            return null;
        }
        // Null only when params is null; a missing key gives an empty string.
        return this.params.optString(KEY_API);
    }

    public String getSubjectId() {
        if (this.params == null) {
            return null;
        }
        String subjectId = this.params.optString(KEY_SUBJECT_ID);
        if (TextUtils.isEmpty(subjectId)) {
            return this.params.optString(KEY_CHANNEL);
        }
        return subjectId;
    }
}
