/*
 * Turns one table line of rich-text JSON into a TableData and a TableStyle. Headers are parsed
 * first, because their widest item count fixes the column count that each body row is then trimmed
 * to. Body rows are capped by a configured limit. When rows are cut, one extra row of "..." cells
 * is appended, and it takes its background and cell styles from the first body row. The table
 * style is read last, from the line's style object.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.table;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.Module;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.FastJsonUtils;
import com.alibaba.android.dingtalkbase.widgets.richtext.LineInfo;
import com.alibaba.android.dingtalkbase.widgets.richtext.RichTextEnvInfo;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TableLineInfo extends LineInfo<TableData, TableStyle> {

    public TableLineInfo(int type) {
        super(type);
    }

    @Override
    public void parseJson(com.alibaba.fastjson.JSONObject lineJson, RichTextEnvInfo richTextEnvInfo) {
        com.alibaba.fastjson.JSONObject dataJson = FastJsonUtils.getJsonObject(lineJson, "data", (com.alibaba.fastjson.JSONObject)null);
        TableData tableData = new TableData();
        JSONArray jsonHeader = FastJsonUtils.getJsonArray(dataJson, "head", (JSONArray)null);
        JSONArray jsonBody = FastJsonUtils.getJsonArray(dataJson, "body", (JSONArray)null);
        int columnsCount = 0;
        List<TableHeader> headers = new ArrayList<>();
        // With no head array, columnsCount stays 0 and every body row ends up with no cells.
        if (jsonHeader != null && jsonHeader.size() > 0) {
            int headSize = jsonHeader.size();

            for(int i = 0; i < headSize; ++i) {
                com.alibaba.fastjson.JSONObject headJson = FastJsonUtils.getJsonObjectAt(jsonHeader, i, (com.alibaba.fastjson.JSONObject)null);
                if (headJson != null) {
                    TableHeader header = new TableHeader();
                    header.parseJson(headJson, richTextEnvInfo);
                    int itemSize = header.getItems().size();
                    // Example: heads with 3 and 4 items give 4 columns.
                    if (itemSize > columnsCount) {
                        columnsCount = itemSize;
                    }

                    headers.add(header);
                }
            }
        }

        tableData.setHeaders(headers);
        tableData.setColumnCount(columnsCount);
        // Example: with a limit of 50, a body of 80 rows parses the first 50 and sets hasEllipsis;
        // a body of 30 parses all 30 and adds no ellipsis row.
        int lineSize = getRowLimit();
        boolean hasEllipsis = false;
        List<TableRow> tableRows = new ArrayList<>();
        if (jsonBody != null && jsonBody.size() > 0) {
            int size = jsonBody.size();
            if (size <= lineSize) {
                lineSize = size;
            } else {
                hasEllipsis = true;
            }

            for(int j = 0; j < lineSize; ++j) {
                com.alibaba.fastjson.JSONObject rowJson = FastJsonUtils.getJsonObjectAt(jsonBody, j, (com.alibaba.fastjson.JSONObject)null);
                // Null entries within the limit are skipped but still use up a slot, so fewer rows
                // than the limit may be produced.
                if (rowJson != null) {
                    TableRow row = new TableRow();
                    row.parseJson(rowJson, columnsCount, richTextEnvInfo);
                    tableRows.add(row);
                }
            }
            // The non-empty check keeps tableRows.get(0) below in range; if every kept entry was
            // null, no ellipsis row is added.
            if (hasEllipsis && !tableRows.isEmpty()) {
                JSONObject ellipsisLine = createEllipsisContent();
                JSONArray columnArray = new JSONArray();
                for (int i = 0; i < columnsCount; i++) {
                    // The same object is added once per column, giving one "..." cell in each
                    // column.
                    columnArray.add(ellipsisLine);
                }
                com.alibaba.fastjson.JSONObject rowJson = new JSONObject();
                rowJson.put("content", columnArray);
                TableRow row = new TableRow();
                TableRow lastRow = tableRows.get(0);
                row.parseJson(rowJson, columnsCount, richTextEnvInfo);
                row.setBackgroundColor(lastRow.getBackgroundColor());
                List<TableItem> lastRowItems = lastRow.getItems();
                List<TableItem> rowItems = row.getItems();
                int itemSize = lastRowItems.size();
                // Copying each cell's style by column index lines the dots up with the first row's
                // alignment.
                for (int i = 0; i < itemSize; i++) {
                    rowItems.get(i).setStyle(lastRowItems.get(i).getStyle());
                }
                tableRows.add(row);
            }
        }
        tableData.setRows(tableRows);
        this.setData(tableData);

        TableStyle tableStyle = new TableStyle();
        tableStyle.applyJson(FastJsonUtils.getJsonObject(lineJson, "style", (com.alibaba.fastjson.JSONObject) null), richTextEnvInfo);
        this.setStyle(tableStyle);
    }

    /**
     * After the first read, the row limit is cached for the whole process, so getRowLimit does not
     * pick up later config changes.
     */
    private static Integer rowLimit;

    /**
     * Builds a cell JSON in the same shape as server cells: a content array with one text node
     * whose data.text is "...".
     */
    private JSONObject createEllipsisContent() {
        JSONObject ellipsisLine = new JSONObject();
        JSONObject dataMap = new JSONObject();
        dataMap.put("text", "...");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("data", dataMap);
        jsonObject.put("type", "text");
        JSONArray contentArray = new JSONArray();
        contentArray.add(jsonObject);
        ellipsisLine.put("content", contentArray);
        return ellipsisLine;
    }

    private static int getRowLimit() {
        Integer limit = rowLimit;
        if (limit == null) {
            // Reads the limit from the IM module config, using "50" as the default string and 50
            // as the conversion fallback.
            String v = GaeaConfigInterface.getInstance().getString(Module.IM.getValue(), "rich_text_table_row_limit_android", "50");
            limit = ConvertVoUtil.toInt(v, 50);
            rowLimit = limit;
        }
        return limit;
    }

}
