/*
 * Parses a code block's margins and paddings from a style JSON object, with a default for each
 * missing key.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.code;

import com.alibaba.android.dingtalkbase.utils.FastJsonUtils;
import com.alibaba.fastjson.JSONObject;

/**
 * CodeBlock 的 padding和margin属性集合
 */
public class CodeStyle {
    public float topPadding;
    public float leftPadding;
    public float rightPadding;
    public float bottomPadding;
    public float topMargin;
    public float leftMargin;
    public float rightMargin;
    public float bottomMargin;

    /**
     * Each key is read on its own, so a partial object mixes given and default values:
     * {"leftMargin": 12} gives leftMargin 12, rightMargin 0, top and bottom margins 8, and every
     * padding 8.
     */
    public static CodeStyle fromJson(JSONObject styleJson) {
        CodeStyle codeStyle = new CodeStyle();
        // 默认padding和上下margin为8，左右margin为0
        codeStyle.topMargin = FastJsonUtils.getFloat(styleJson, "topMargin", 8);
        codeStyle.leftMargin = FastJsonUtils.getFloat(styleJson, "leftMargin", 0);
        codeStyle.bottomMargin = FastJsonUtils.getFloat(styleJson, "bottomMargin", 8);
        codeStyle.rightMargin = FastJsonUtils.getFloat(styleJson, "rightMargin", 0);

        codeStyle.topPadding = FastJsonUtils.getFloat(styleJson, "topPadding", 8);
        codeStyle.leftPadding = FastJsonUtils.getFloat(styleJson, "leftPadding", 8);
        codeStyle.bottomPadding = FastJsonUtils.getFloat(styleJson, "bottomPadding", 8);
        codeStyle.rightPadding = FastJsonUtils.getFloat(styleJson, "rightPadding", 8);
        return codeStyle;
    }
}
