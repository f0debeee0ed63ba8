package com.alibaba.lightapp.runtime;

import org.json.JSONObject;

/**
 * One JSBridge call handed to a plugin action: the plugin (service) and action names, the
 * arguments, the token its answer goes back under, and where the call came from.
 */
public class ActionRequest {
    /**
     * The plugin's namespace, such as "biz.util".
     */
    public String service;
    public String action;
    public JSONObject args;
    public String callbackId;
    /**
     * The page the call came from.
     */
    public String url;
    /**
     * The kind of container that made the call; the plugins compare it with 2 (mini app) and 3.
     */
    public int fromType;
    public AppInfo appInfo;
    public MiniAppInfo miniAppInfo;

    public static class AppInfo {
        public String appId;
    }

    public static class MiniAppInfo {
        public String miniAppId;
    }
}
