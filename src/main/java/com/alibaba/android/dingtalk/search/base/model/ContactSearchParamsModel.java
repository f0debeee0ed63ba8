/*
 * Holds the inputs of one contact search: a keyword, a department id, the page index and size, and
 * two flags that choose local and online sources. Both source flags start true, while the numeric
 * fields start at zero and the keyword at null until set.
 */
package com.alibaba.android.dingtalk.search.base.model;

/**
 * 联系人搜索请求参数
 */

public class ContactSearchParamsModel {

    // 关键词
    private String keyword;

    //部门ID
    private long deptId;

    // 分页参数：页码
    private int pageIndex;

    // 分页参数：每一页的数量
    private int pageSize;

    // 是否在本地联系人中搜索
    private boolean searchLocal = true;

    // 是否在网络端中搜索
    private boolean searchOnline = true;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    public long getDeptId() {
        return deptId;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Stored as given with no range check, so a zero or negative value reaches whatever reads it
     * unchanged.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }


    public boolean isSearchLocal() {
        return searchLocal;
    }

    public void setSearchLocal(boolean searchLocal) {
        this.searchLocal = searchLocal;
    }

    public boolean isSearchOnline() {
        return searchOnline;
    }

    public void setSearchOnline(boolean searchOnline) {
        this.searchOnline = searchOnline;
    }
}
