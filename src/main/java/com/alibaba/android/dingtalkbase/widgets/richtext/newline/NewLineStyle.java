/*
 * Style of a newline line, holding one line height. fromJson starts from 17 and reads "lineHeight"
 * through RichTextUtils.getIntValue only when the style object exists and has that key.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.newline;

import com.alibaba.android.dingtalkbase.widgets.richtext.RichTextUtils;
import com.alibaba.fastjson.JSONObject;

public class NewLineStyle {

    private int lineHeight;

    public int getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public static NewLineStyle fromJson(JSONObject jsonStyle) {
        NewLineStyle style = new NewLineStyle();
        int lineHeight = 17;
        // A null style or missing key keeps 17, so the value is always set.
        if (null != jsonStyle && jsonStyle.containsKey("lineHeight")) {
            lineHeight = RichTextUtils.getIntValue(jsonStyle, "lineHeight", 17);
        }
        style.setLineHeight(lineHeight);
        return style;
    }
}
