/*
 * Builds one header row from its JSON object: an optional background color token read from
 * style.bgColorToken, then one TableItem per object in the content array. Cells are parsed in
 * order through TableItem.parseJson with the shared environment info.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.table;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.FastJsonUtils;
import com.alibaba.android.dingtalkbase.widgets.richtext.RichTextEnvInfo;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TableHeader {
    private List<TableItem> items;
    private String backgroundColor;

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setItems(List<TableItem> items) {
        this.items = items;
    }

    public List<TableItem> getItems() {
        return items;
    }

    public void parseJson(com.alibaba.fastjson.JSONObject headJson, RichTextEnvInfo richTextEnvInfo) {
        // The list is assigned at the end even when content is missing, so after parsing getItems
        // returns an empty list rather than null; TableLineInfo counts header cells without a null
        // check.
        List<TableItem> items = new ArrayList<>();
        com.alibaba.fastjson.JSONObject style = FastJsonUtils.getJsonObject(headJson, "style", (com.alibaba.fastjson.JSONObject)null);
        if (style != null) {
            String backgroundColor = FastJsonUtils.getString(style, "bgColorToken", null);
            // An empty or missing token leaves any earlier background color unchanged.
            if (!TextUtils.isEmpty(backgroundColor)) {
                setBackgroundColor(backgroundColor);
            }
        }

        com.alibaba.fastjson.JSONArray array = FastJsonUtils.getJsonArray(headJson, "content", null);
        if (array != null) {
            int size = array.size();

            for(int i = 0; i < size; ++i) {
                com.alibaba.fastjson.JSONObject childJson = FastJsonUtils.getJsonObjectAt(array, i, (com.alibaba.fastjson.JSONObject)null);
                // Entries that are not objects are skipped, so a content array of 5 entries with
                // one non-object yields 4 items and counts as 4 columns.
                if (childJson != null) {
                    TableItem item = new TableItem();
                    item.parseJson(childJson, richTextEnvInfo);
                    items.add(item);
                }
            }
        }

        this.setItems(items);
    }
}
