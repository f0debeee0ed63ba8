/*
 * Holds a code block's text and its language label.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.code;

import com.alibaba.android.dingtalkbase.utils.FastJsonUtils;
import com.alibaba.fastjson.JSONObject;

/**
 * CodeBlock中的数据信息。
 */
public class CodeData {

    private String label;

    private String text;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLabel() {
        return label;
    }

    public String getText() {
        return text;
    }

    /**
     * Reads only the text field; the label stays null until set separately, as
     * CodeLineInfo.parseJson does from subTypeExt.lang.
     */
    public static CodeData fromJson(JSONObject jsonObject){
        CodeData codeData = new CodeData();
        codeData.text = FastJsonUtils.getString(jsonObject,"text",null);
        return codeData;
    }
}
