/*
 * Line model for a divider. Parsing reads only the "style" object into a DividerStyle and sets no
 * data, so the DividerData slot stays as LineInfo leaves it.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.divider;

import com.alibaba.android.dingtalkbase.widgets.richtext.LineInfo;
import com.alibaba.android.dingtalkbase.widgets.richtext.RichTextEnvInfo;
import com.alibaba.fastjson.JSONObject;

public class DividerLineInfo extends LineInfo<DividerData, DividerStyle> {
    public DividerLineInfo(int lineType) {
        super(lineType);
    }

    @Override
    public void parseJson(JSONObject jsonObject, RichTextEnvInfo richTextEnvInfo) {
        setStyle(DividerStyle.parse(jsonObject.getJSONObject("style")));
    }
}
