/*
 * Holds a list item's prefix text and the nested lines parsed from its content array; either may
 * stay null.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.list;

import com.alibaba.android.dingtalkbase.widgets.richtext.LineInfo;

import java.util.List;

public class ListData {

    private String prefix;
    private List<LineInfo> content;

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setContent(List<LineInfo> content) {
        this.content = content;
    }

    public List<LineInfo> getContent() {
        return content;
    }
}
