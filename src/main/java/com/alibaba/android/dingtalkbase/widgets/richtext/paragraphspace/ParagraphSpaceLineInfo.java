/*
 * Parses a paragraph-space line by reading only its "style" object into ParagraphSpaceStyle; no
 * data is set, and a missing "style" passes null to fromJson.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.paragraphspace;

import com.alibaba.android.dingtalkbase.widgets.richtext.LineInfo;
import com.alibaba.android.dingtalkbase.widgets.richtext.RichTextEnvInfo;
import com.alibaba.fastjson.JSONObject;

public class ParagraphSpaceLineInfo extends LineInfo<ParagraphSpaceData, ParagraphSpaceStyle> {

    public ParagraphSpaceLineInfo(int type) {
        super(type);
    }

    @Override
    public void parseJson(JSONObject json, RichTextEnvInfo richTextEnvInfo) {
        setStyle(ParagraphSpaceStyle.fromJson(json.getJSONObject("style")));
    }
}
