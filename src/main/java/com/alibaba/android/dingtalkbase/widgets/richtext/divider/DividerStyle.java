/*
 * Holds a divider's four float margins and its line thickness, filled by parse from a fastjson
 * style object.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.divider;

import com.alibaba.android.dingtalkbase.utils.FastJsonUtils;
import com.alibaba.fastjson.JSONObject;

public class DividerStyle {
    private float marginTop;
    private float marginBottom;
    private float marginLeft;
    private float marginRight;
    /**
     * Fixed at 0.5 for every instance: there is no setter, and parse reads no thickness key.
     */
    private float thickness = 0.5f;

    public void setMarginTop(float marginTop) {
        this.marginTop = marginTop;
    }

    public void setMarginBottom(float marginBottom) {
        this.marginBottom = marginBottom;
    }

    public void setMarginLeft(float marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setMarginRight(float marginRight) {
        this.marginRight = marginRight;
    }

    public float getMarginTop() {
        return marginTop;
    }

    public float getMarginBottom() {
        return marginBottom;
    }

    public float getMarginLeft() {
        return marginLeft;
    }

    public float getMarginRight() {
        return marginRight;
    }

    public float getThickness() {
        return thickness;
    }

    /**
     * Each margin falls back to 0 when its key is absent, per the default passed to
     * FastJsonUtils.getFloat. For example, {"marginTop":8} yields a top margin of 8 and 0 for the
     * other three.
     */
    public static DividerStyle parse(JSONObject styleObj) {
        DividerStyle style = new DividerStyle();
        style.setMarginTop(FastJsonUtils.getFloat(styleObj, "marginTop", 0.0f));
        style.setMarginBottom(FastJsonUtils.getFloat(styleObj, "marginBottom", 0.0f));
        style.setMarginLeft(FastJsonUtils.getFloat(styleObj, "marginLeft", 0.0f));
        style.setMarginRight(FastJsonUtils.getFloat(styleObj, "marginRight", 0.0f));
        return style;
    }
}
