/*
 * Holds one page of cursor-paged results: the items, an int cursor, and a hasMore flag. Unlike
 * PageResult, hasMore here is only ever set and never derived.
 */
package com.alibaba.dinggov.foundation.base;

import java.util.List;

public class CursorPageResult<T> {

    private List<T> items;

    private int cursor;

    private boolean hasMore;

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public int getCursor() {
        return cursor;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
