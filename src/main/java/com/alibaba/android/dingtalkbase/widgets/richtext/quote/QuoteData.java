/*
 * Holds the nested lines shown inside a quote, as parsed from the quote's content array.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.quote;

import com.alibaba.android.dingtalkbase.widgets.richtext.LineInfo;

import java.util.List;

public class QuoteData {

    private List<LineInfo> lines;

    public void setLines(List<LineInfo> lines) {
        this.lines = lines;
    }

    public List<LineInfo> getLines() {
        return lines;
    }
}
