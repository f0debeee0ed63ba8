/*
 * Holds the inputs of one JS API call: the calling activity, its JSON params, app id, page URL,
 * async flag and scene, plus deprecated web view, client and event handles. Values are collected
 * on the nested Builder and copied in by build(). After that the context offers only getters, so
 * it does not change once built. No field is required: any field never set stays null, or false
 * for async.
 */
package com.alibaba.taurus.web.jsapi;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;

public final class JsApiContext {
    private Activity activity;
    private JSONObject params;
    private String appId;
    private String url;
    /**
     * The deprecated handles are still copied by the constructor and returned by their getters
     * like any other field.
     */
    @Deprecated
    private APWebView webView;
    private boolean async;
    @Deprecated
    private APWebViewClient webViewClient;
    @Deprecated
    private H5Event h5Event;
    private String scene;

    public Activity getActivity() {
        return this.activity;
    }

    public JSONObject getParams() {
        return this.params;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getUrl() {
        return this.url;
    }

    public APWebView getWebView() {
        return this.webView;
    }

    public boolean getAsync() {
        return this.async;
    }

    public APWebViewClient getWebViewClient() {
        return this.webViewClient;
    }

    public H5Event getH5Event() {
        return this.h5Event;
    }

    public String getScene() {
        return this.scene;
    }

    /**
     * Private, so build() is the only way to create a context. It reads the builder's fields at
     * that moment, so later setter calls do not affect a context that is already built.
     */
    private JsApiContext(Builder builder) {
        this.activity = builder.activity;
        this.appId = builder.appId;
        this.url = builder.url;
        this.params = builder.params;
        this.webView = builder.webView;
        this.async = builder.async;
        this.webViewClient = builder.webViewClient;
        this.h5Event = builder.h5Event;
        this.scene = builder.scene;
    }

    /**
     * Joins the parts with no separator: url "a", appId "b" and null params give
     * "url:aappId:bparams:null". Activity, scene and the deprecated fields are left out.
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("url:").append(this.url).append("appId:").append(this.appId).append("params:").append(this.params);
        return result.toString();
    }

    /**
     * Each setter returns the same builder for chaining, and a repeated setter keeps the last
     * value. One builder can build several contexts, and these share the same params object.
     */
    public static final class Builder {
        private Activity activity;
        private JSONObject params;
        private String appId;
        private String url;
        private APWebView webView;
        private boolean async;
        private APWebViewClient webViewClient;
        private H5Event h5Event;
        private String scene;

        public Builder setH5Event(H5Event h5Event) {
            this.h5Event = h5Event;
            return this;
        }

        public Builder setAsync(boolean async) {
            this.async = async;
            return this;
        }

        public Builder setParams(JSONObject params) {
            this.params = params;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setScene(String scene) {
            this.scene = scene;
            return this;
        }

        public JsApiContext build() {
            return new JsApiContext(this);
        }

        public Builder setWebView(APWebView webView) {
            this.webView = webView;
            return this;
        }

        public Builder setWebViewClient(APWebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }
    }
}
