/*
 * Holds one page of query results: the page index and size, the records on that page, and the
 * total count across all pages. Each value is set and read through plain accessors, with no checks
 * and nothing derived.
 */
package com.alibaba.dinggov.taurus.network.model;

import java.util.List;

/**
 * 数据返回视图
 *
 */
public class PageResult<T> {

    /**
     * 页号
     */
    private int pageIndex;

    /**
     * 页码大小
     */
    private int pageSize;

    /**
     * 当前页记录
     */
    private List<T> records;

    /**
     * 查询数据总数
     */
    private int totalCount;

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Returns the same list that was set, or null if setRecords was never called.
     */
    public List<T> getRecords() {
        return records;
    }

    public void setRecords(List<T> records) {
        this.records = records;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
