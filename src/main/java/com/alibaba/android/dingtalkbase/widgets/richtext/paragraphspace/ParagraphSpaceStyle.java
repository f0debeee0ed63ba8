/*
 * Style of a paragraph-space line holding one gap value. fromJson keeps 0 unless the style object
 * exists and has a "gap" key.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.paragraphspace;

import com.alibaba.android.dingtalkbase.widgets.richtext.RichTextUtils;
import com.alibaba.fastjson.JSONObject;

public class ParagraphSpaceStyle {

    private int gap;

    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public static ParagraphSpaceStyle fromJson(JSONObject jsonStyle) {
        ParagraphSpaceStyle style = new ParagraphSpaceStyle();
        int gap = 0;
        // A null style or absent key leaves gap at 0.
        if (null != jsonStyle && jsonStyle.containsKey("gap")) {
            gap = RichTextUtils.getIntValue(jsonStyle, "gap", 0);
        }
        style.setGap(gap);
        return style;
    }
}
