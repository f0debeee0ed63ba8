/*
 * Describes one app search hit. toAppUrlObj parses its JSON appUrl string into schema, url and
 * appId.
 */
package com.alibaba.taurus.model;

import android.text.TextUtils;

import com.alibaba.dinggov.util.GDLogUtil;

import org.json.JSONObject;

public class AppSearchModel {
    public String appType;
    public String showName;
    /**
     * Returns a new AppUrl on each call. An empty appUrl gives null fields, a missing key gives an
     * empty string through optString, and malformed JSON is logged and gives null fields.
     */
    public AppUrl toAppUrlObj() {
        AppUrl result = new AppUrl();
        if (TextUtils.isEmpty(appUrl)) {
            return result;
        }
        try {
            JSONObject jsonObject = new JSONObject(appUrl);
            result.schema = jsonObject.optString("schema");
            result.url = jsonObject.optString("url");
            result.appId = jsonObject.optString("appId");
        }catch (Exception e) {
            GDLogUtil.e("Search", "AppSearchModel", "toAppUrlObj exception: " + e.getMessage());
        }
        return result;
    }
    public String belongOrgName;
    public String appName;
    public String logoMediaId;
    public String appUrl;
    public String description;

    public static class AppUrl {
        public String schema;
        public String url;
        public String appId;
    }
}
