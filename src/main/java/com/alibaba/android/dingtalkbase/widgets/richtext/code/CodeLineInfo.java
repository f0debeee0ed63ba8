/*
 * Line-info type for a code block. parseJson builds its CodeData from the JSON's data.text and
 * subTypeExt.lang and its CodeStyle from style, and the class also holds a CodeBlockView for a
 * one-time hand-off.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.code;

import com.alibaba.android.dingtalkbase.utils.FastJsonUtils;
import com.alibaba.android.dingtalkbase.widgets.richtext.LineInfo;
import com.alibaba.android.dingtalkbase.widgets.richtext.RichTextEnvInfo;
import com.alibaba.fastjson.JSONObject;

/**
 * 代码块实现类
 */
public class CodeLineInfo extends LineInfo<CodeData, CodeStyle> {

    private CodeBlockView blockView;

    public CodeLineInfo(int type) {
        super(type);
    }

    public void setBlockView(CodeBlockView blockView) {
        this.blockView = blockView;
    }

    /**
     * Returns the held view and clears the field, so each view set with setBlockView is handed out
     * once; a second call returns null.
     */
    public CodeBlockView takeBlockView() {
        CodeBlockView blockView = this.blockView;
        this.blockView = null;
        return blockView;
    }

    @Override
    public void parseJson(JSONObject json, RichTextEnvInfo envInfo) {
        JSONObject subTypeExt = FastJsonUtils.getJsonObject(json, "data", null);
        setData(CodeData.fromJson(subTypeExt));
        JSONObject subTypeExtLang = FastJsonUtils.getJsonObject(json, "subTypeExt", null);
        // The label is set after fromJson because CodeData.fromJson reads only the text.
        getData().setLabel(FastJsonUtils.getString(subTypeExtLang, "lang", null));
        CodeStyle codeStyle = CodeStyle.fromJson(FastJsonUtils.getJsonObject(json, "style", null));
        setStyle(codeStyle);
    }
}
