/*
 * Holds the parsed form of one table: header rows, body rows, a column count and maps for column
 * widths and row heights. All fields are plain accessors; TableLineInfo fills headers, rows and
 * column count but not the width and height maps.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.table;

import android.util.SparseArray;

import java.util.List;

public class TableData {
    private List<TableRow> rows;
    /**
     * Equals the largest item count among the headers; each body row is cut to at most this many
     * cells.
     */
    private int columnCount;
    private List<TableHeader> headers;
    private SparseArray<Integer> columnWidths;
    private SparseArray<Integer> rowHeights;

    public void setColumnWidths(SparseArray<Integer> columnWidths) {
        this.columnWidths = columnWidths;
    }

    public SparseArray<Integer> getColumnWidths() {
        return columnWidths;
    }

    public SparseArray<Integer> getRowHeights() {
        return rowHeights;
    }

    public void setRowHeights(SparseArray<Integer> rowHeights) {
        this.rowHeights = rowHeights;
    }

    public void setColumnCount(int columns) {
        this.columnCount = columns;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setHeaders(List<TableHeader> headers) {
        this.headers = headers;
    }

    public List<TableHeader> getHeaders() {
        return headers;
    }


    public void setRows(List<TableRow> rows) {
        this.rows = rows;
    }

    public List<TableRow> getRows() {
        return rows;
    }
}
