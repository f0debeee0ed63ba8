/*
 * Wraps the list of parsed rich-text lines that make up one table cell's content.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.table;

import com.alibaba.android.dingtalkbase.widgets.richtext.LineInfo;

import java.util.List;

public class TableItemData {
    private List<LineInfo> lines;

    public void setLines(List<LineInfo> lines) {
        this.lines = lines;
    }

    public List<LineInfo> getLines() {
        return lines;
    }
}
