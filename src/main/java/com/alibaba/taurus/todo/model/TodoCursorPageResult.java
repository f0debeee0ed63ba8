/*
 * Holds one page of Attendee results, the cursor for the following page and whether more remain.
 * Each accessor only reads or writes a public field.
 */
package com.alibaba.taurus.todo.model;

import java.util.List;

public class TodoCursorPageResult {
    public List<Attendee> data;
    public int nextCursor;
    public boolean hasMore;

    /**
     * Reads and writes the data field under a different name, and returns the stored list itself.
     */
    public List<Attendee> getModelList() {
        return data;
    }

    public void setModelList(List<Attendee> data) {
        this.data = data;
    }

    /**
     * Reads and writes nextCursor under the shorter name cursor.
     */
    public int getCursor() {
        return nextCursor;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setCursor(int nextCursor) {
        this.nextCursor = nextCursor;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
