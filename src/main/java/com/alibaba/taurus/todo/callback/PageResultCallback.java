/*
 * Holds one page of results: the items, a cursor and whether more pages remain.
 */
package com.alibaba.taurus.todo.callback;

import java.util.List;

public class PageResultCallback<T> {

    public List<T> data;
    public int cursor;
    public boolean hasMore;
}
