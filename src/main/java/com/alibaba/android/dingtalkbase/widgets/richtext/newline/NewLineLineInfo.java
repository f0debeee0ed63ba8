/*
 * Parses a newline line by reading only its "style" object into NewLineStyle; no data object is
 * set, and a missing "style" key reaches fromJson as null.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.newline;

import com.alibaba.android.dingtalkbase.widgets.richtext.LineInfo;
import com.alibaba.android.dingtalkbase.widgets.richtext.RichTextEnvInfo;
import com.alibaba.fastjson.JSONObject;

public class NewLineLineInfo extends LineInfo<NewLineData, NewLineStyle> {

    public NewLineLineInfo(int type) {
        super(type);
    }

    @Override
    public void parseJson(JSONObject json, RichTextEnvInfo richTextEnvInfo) {
        setStyle(NewLineStyle.fromJson(json.getJSONObject("style")));
    }
}
