/*
 * Parses one table cell: its alignment goes into a TableItemStyle and its rich-text content into a
 * TableItemData of line infos. Header rows, body rows and the synthetic ellipsis row all create
 * their cells through this method.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.table;

import com.alibaba.android.dingtalkbase.utils.FastJsonUtils;
import com.alibaba.android.dingtalkbase.widgets.richtext.LineInfo;
import com.alibaba.android.dingtalkbase.widgets.richtext.RichTextEnvInfo;
import com.alibaba.android.dingtalkbase.widgets.richtext.RichTextUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class TableItem {
    private TableItemData data;
    private TableItemStyle style;

    public void setData(TableItemData data) {
        this.data = data;
    }

    public TableItemData getData() {
        return data;
    }

    public void setStyle(TableItemStyle style) {
        this.style = style;
    }

    public TableItemStyle getStyle() {
        return style;
    }

    public void parseJson(com.alibaba.fastjson.JSONObject columnJson, RichTextEnvInfo richTextEnvInfo) {
        com.alibaba.fastjson.JSONObject styleJson = FastJsonUtils.getJsonObject(columnJson, "style", (com.alibaba.fastjson.JSONObject)null);
        TableItemStyle style = new TableItemStyle();
        // Alignment falls back to "left" when absent; the string is stored as given and is not
        // checked against the TableItemStyle constants.
        String aligh = FastJsonUtils.getString(styleJson, "align", "left");
        style.setAlign(aligh);
        this.setStyle(style);
        // create data
        JSONArray jsonArray = FastJsonUtils.getJsonArray(columnJson, "content", null);
        TableItemData item = new TableItemData();
        // The content array, which may be null, goes to the shared rich-text line parser, so cell
        // bodies are parsed the same way as other rich-text lines.
        List<LineInfo> lines = RichTextUtils.parseLineItems(jsonArray, richTextEnvInfo);
        item.setLines(lines);
        this.setData(item);
    }
}
