/*
 * Wraps a list line's raw style JSON plus a margin value. fromJson reads "margin" with 5.0 as its
 * default, and setRawStyle swaps a null object for an empty one, so getRawStyle is non-null after
 * any setRawStyle call.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.list;

import com.alibaba.android.dingtalkbase.utils.FastJsonUtils;
import com.alibaba.fastjson.JSONObject;

public class ListStyle {

    private JSONObject rawStyle;
    private float margin;

    public JSONObject getRawStyle() {
        return rawStyle;
    }

    public void setRawStyle(JSONObject rawStyle) {
        this.rawStyle = rawStyle;
        if (null == this.rawStyle) {
            this.rawStyle = new JSONObject();
        }
    }

    public void setMargin(float margin) {
        this.margin = margin;
    }

    public float getMargin() {
        return margin;
    }

    public static ListStyle fromJson(JSONObject jsonStyle) {
        ListStyle style = new ListStyle();
        style.setRawStyle(jsonStyle);
        style.setMargin(FastJsonUtils.getFloat(jsonStyle, "margin", 5.0F));
        return style;
    }
}
