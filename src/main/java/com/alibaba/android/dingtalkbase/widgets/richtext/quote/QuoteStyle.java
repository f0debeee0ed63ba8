/*
 * Holds the quote border's light and dark color strings. fromJson returns a style with both null
 * when the JSON is null, and JSONObject.getString yields null for a missing key, so either color
 * may be null.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.quote;

import com.alibaba.fastjson.JSONObject;

public class QuoteStyle {

    private String borderLightColor;
    private String borderDarkColor;

    public String getBorderLightColor() {
        return borderLightColor;
    }

    public void setBorderLightColor(String borderLightColor) {
        this.borderLightColor = borderLightColor;
    }

    public String getBorderDarkColor() {
        return borderDarkColor;
    }

    public void setBorderDarkColor(String borderDarkColor) {
        this.borderDarkColor = borderDarkColor;
    }

    public static QuoteStyle fromJson(JSONObject jsonStyle) {
        QuoteStyle style = new QuoteStyle();
        if (null == jsonStyle) {
            return style;
        }
        style.setBorderLightColor(jsonStyle.getString("borderLightColor"));
        style.setBorderDarkColor(jsonStyle.getString("borderDarkColor"));
        return style;
    }
}
