/*
 * Cursor paging input: the start cursor, the page size and whether to return the total size.
 */
package com.alibaba.taurus.todo.model.agency.basic;

public class TodoPageQueryDto {

    public long startCursor;

    public int pageSize;

    public boolean returnTotalSize;
}
