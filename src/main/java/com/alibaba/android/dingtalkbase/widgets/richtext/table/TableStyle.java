/*
 * Holds table layout values: cell width bounds, cell padding, outer margins, border width and a
 * line color token. Fields start at built-in defaults, and applyJson overwrites only those whose
 * keys appear in the style JSON, so a partial style keeps the remaining defaults. borderWidth has
 * no key in applyJson and always keeps its default.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.table;

import com.alibaba.android.dingtalkbase.utils.FastJsonUtils;
import com.alibaba.android.dingtalkbase.widgets.richtext.RichTextEnvInfo;
import com.alibaba.fastjson.JSONObject;

public class TableStyle {

    /**
     * The defaults 44 and 160 bound each cell's width unless cellMinWidth or cellMaxWidth override
     * them.
     */
    private float minCellWidth = 44f;
    private float maxCellWidth = 160f;
    //  单元格左右上下padding值
    private float cellLeftMargin = 12f;
    private float cellRightMargin = 12f;
    private float cellTopMargin = 6f;
    private float cellBottomMargin = 6f;
    /**
     * Stays null unless applyJson runs on a non-null style.
     */
    private String lineColor;

    // 表格margin值
    private float borderWidth = 0.5f;
    /**
     * The outer margins default to none at the sides and 12 above and below the table.
     */
    private float leftMargin = 0f;
    private float rightMargin = 0f;
    private float topMargin = 12f;
    private float bottomMargin = 12f;

    public float getBorderWidth() {
        return borderWidth;
    }

    public float getLeftMargin() {
        return leftMargin;
    }

    public float getRightMargin() {
        return rightMargin;
    }

    public float getTopMargin() {
        return topMargin;
    }

    public float getBottomMargin() {
        return bottomMargin;
    }

    public float getMinCellWidth() {
        return minCellWidth;
    }

    public float getMaxCellWidth() {
        return maxCellWidth;
    }

    public float getCellLeftMargin() {
        return cellLeftMargin;
    }

    public float getCellRightMargin() {
        return cellRightMargin;
    }

    public float getCellTopMargin() {
        return cellTopMargin;
    }

    public float getCellBottomMargin() {
        return cellBottomMargin;
    }

    public String getLineColor() {
        return lineColor;
    }

    public void applyJson(JSONObject styleJson, RichTextEnvInfo richTextEnvInfo) {
        // A null style, such as when the line JSON has no style object, returns here and keeps
        // every default, including a null line color.
        if (styleJson == null) {
            return;
        }
        // Each key is read as a boxed Float with a null default, so a missing key leaves the field
        // alone while an explicit 0 still overrides it.
        Float minCellWidth = FastJsonUtils.getFloatObject(styleJson, "cellMinWidth", null);
        if (minCellWidth != null) {
            this.minCellWidth = minCellWidth;
        }
        Float maxCellWidth = FastJsonUtils.getFloatObject(styleJson, "cellMaxWidth", null);
        if (maxCellWidth != null) {
            this.maxCellWidth = maxCellWidth;
        }
        Float cellLeftMargin = FastJsonUtils.getFloatObject(styleJson, "cellLeftMargin", null);
        if (cellLeftMargin != null) {
            this.cellLeftMargin = cellLeftMargin;
        }
        Float cellRightMargin = FastJsonUtils.getFloatObject(styleJson, "cellRightMargin", null);
        if (cellRightMargin != null) {
            this.cellRightMargin = cellRightMargin;
        }
        Float cellTopMargin = FastJsonUtils.getFloatObject(styleJson, "cellTopMargin", null);
        if (cellTopMargin != null) {
            this.cellTopMargin = cellTopMargin;
        }
        Float cellBottomMargin = FastJsonUtils.getFloatObject(styleJson, "cellBottomMargin", null);
        if (cellBottomMargin != null) {
            this.cellBottomMargin = cellBottomMargin;
        }
        Float leftMargin = FastJsonUtils.getFloatObject(styleJson, "leftMargin", null);
        if (leftMargin != null) {
            this.leftMargin = leftMargin;
        }
        Float rightMargin = FastJsonUtils.getFloatObject(styleJson, "rightMargin", null);
        if (rightMargin != null) {
            this.rightMargin = rightMargin;
        }
        Float topMargin = FastJsonUtils.getFloatObject(styleJson, "topMargin", null);
        if (topMargin != null) {
            this.topMargin = topMargin;
        }
        Float bottomMargin = FastJsonUtils.getFloatObject(styleJson, "bottomMargin", null);
        if (bottomMargin != null) {
            this.bottomMargin = bottomMargin;
        }

        // Unlike the float fields, lineColor is assigned even when the token is missing.
        String lineColor = FastJsonUtils.getString(styleJson, "lineColorToken", null);
        this.lineColor = lineColor;
    }
}
