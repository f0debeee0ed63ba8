/*
 * Base type for a private-cloud SDK entry point: every lifecycle, channel and API hook does
 * nothing by default and the scheme and web host queries return null, so subclasses override only
 * what they support.
 */
package com.alibaba.android.rimet.exclusive;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

/**
 * App 专有云入口类
 */
public abstract class AbsExclusiveSdkEntry {

    public void onLogin() {}

    public void onAttachToApplication(Context context) {}

    public void releaseChannel(String cmd, JSONObject jsonObject) {}

    /**
     * The default neither stores nor calls the callback.
     */
    public void createChannel(String cmd, JSONObject jsonObject, Callback callback) {}

    public void invokeApi(JSONObject jsonObject, Callback callback) {}

    public void onLogout() {}

    public void onApplicationCreate(Context context) {}

    public void onPreApplicationCreate(Context context) {}

    /**
     * 获取中间件支持的 scheme 或host
     */
    public List<String> getSupportExclusiveScheme() {
        // Null means no schemes are offered, so callers have to handle it.
        return null;
    }

    /**
     * 获取中间件支持的 web url 域名
     */
    public List<String> getSupportExclusiveWebHost() {
        return null;
    }

}
