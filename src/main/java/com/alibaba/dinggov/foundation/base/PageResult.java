/*
 * Holds one page of index-paged results: items, page index, page size and total count. Whether
 * more pages remain is either set directly or derived from the other values on first read.
 */
package com.alibaba.dinggov.foundation.base;

import java.util.List;

public class PageResult<T> {

    private List<T> items;

    private int pageIndex;
    private int pageSize;
    private int totalCount;
    private Boolean hasMoreCache;

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<T> getItems() {
        return items;
    }

    public boolean isHasMore() {
        // Computed once and cached; for example, pageIndex 2, pageSize 20 and totalCount 45 give
        // 40 < 45, so true. Later setters do not refresh the cache, but setHasMore(null) makes the
        // next read recompute it.
        if (hasMoreCache == null) {
            hasMoreCache = pageIndex * pageSize < totalCount;
        }
        return hasMoreCache;
    }

    public void setItems(List<T> items) {
        this.items = items;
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

    public void setHasMore(Boolean hasMore) {
        this.hasMoreCache = hasMore;
    }
}
