/*
 * Wraps the JSON of a node's style; setJson, and therefore fromJson, replaces null with an empty
 * JSONObject, so getJson is non-null once set.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.text;

import com.alibaba.fastjson.JSONObject;

public class TextNodeStyle {

    private JSONObject json;

    public JSONObject getJson() {
        return json;
    }

    public void setJson(JSONObject json) {
        this.json = json;
        if (this.json == null) {
            this.json = new JSONObject();
        }
    }

    public static TextNodeStyle fromJson(JSONObject json) {
        TextNodeStyle style = new TextNodeStyle();
        style.setJson(json);
        return style;
    }
}
