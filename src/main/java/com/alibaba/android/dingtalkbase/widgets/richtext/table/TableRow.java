/*
 * Builds one body row from its JSON: an optional background color token and up to columnsCount
 * cells parsed through TableItem. TableLineInfo calls it both for real rows and for the synthetic
 * ellipsis row.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.table;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.FastJsonUtils;
import com.alibaba.android.dingtalkbase.widgets.richtext.RichTextEnvInfo;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TableRow {
    private List<TableItem> items;

    private String backgroundColor;

    public void setItems(List<TableItem> items) {
        this.items = items;
    }

    public List<TableItem> getItems() {
        return items;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void parseJson(com.alibaba.fastjson.JSONObject rowJson, int columnsCount, RichTextEnvInfo richTextEnvInfo) {
        // Items is assigned at the end even when content is absent, so callers get an empty list
        // and can read its size without a null check.
        List<TableItem> items = new ArrayList<>();
        com.alibaba.fastjson.JSONObject style = FastJsonUtils.getJsonObject(rowJson, "style", (com.alibaba.fastjson.JSONObject)null);
        if (style != null) {
            String backgroundColor = FastJsonUtils.getString(style, "bgColorToken", (String)null);
            if (!TextUtils.isEmpty(backgroundColor)) {
                setBackgroundColor(backgroundColor);
            }
        }

        com.alibaba.fastjson.JSONArray columnsJson = FastJsonUtils.getJsonArray(rowJson, "content", (JSONArray)null);
        if (columnsJson != null) {
            // 保护策略： 如果列数多于表头数的话裁减之
            int size = Math.min(columnsJson.size(), columnsCount);

            for(int i = 0; i < size; ++i) {
                com.alibaba.fastjson.JSONObject columnJson = FastJsonUtils.getJsonObjectAt(columnsJson, i, (com.alibaba.fastjson.JSONObject)null);
                // A non-object entry inside the window is dropped, so the later cells shift left
                // into its column.
                if (columnJson != null) {
                    TableItem item = new TableItem();
                    item.parseJson(columnJson, richTextEnvInfo);
                    items.add(item);
                }
            }
        }

        this.setItems(items);
    }
}
