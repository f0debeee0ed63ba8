/*
 * Carries a cell's horizontal alignment string; the constants name the three values, and TableItem
 * defaults to left.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.table;

public class TableItemStyle {
    public static final String ALIGN_LEFT = "left";
    public static final String ALIGN_CENTER = "center";
    public static final String ALIGN_RIGHT = "right";

    private String align;

    public void setAlign(String align) {
        this.align = align;
    }

    public String getAlign() {
        return align;
    }
}
