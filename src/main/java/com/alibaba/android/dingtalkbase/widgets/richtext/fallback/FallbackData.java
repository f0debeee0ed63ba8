/*
 * Holds one string read from the "fallbackText" key. parse returns an empty holder, with null
 * text, when given a null object, so callers always get an instance.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.fallback;

import com.alibaba.fastjson.JSONObject;

public class FallbackData {
    private String fallbackText;

    public void setFallbackText(String fallbackText) {
        this.fallbackText = fallbackText;
    }

    public String getFallbackText() {
        return fallbackText;
    }

    public static FallbackData parse(JSONObject jsonObject) {
        FallbackData data = new FallbackData();
        if (jsonObject != null) {
            data.setFallbackText(jsonObject.getString("fallbackText"));
        }
        return data;
    }
}
