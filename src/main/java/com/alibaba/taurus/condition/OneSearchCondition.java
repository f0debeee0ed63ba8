/*
 * Holds the parameters of one search request as a mutable, chainable object. create returns an
 * empty instance, and each setter stores its value and returns the same object, for example
 * create().setKeyword(k).setPageIndex(1).setPageSize(20). No value is checked or defaulted, so
 * unset fields stay 0, null or false.
 */
package com.alibaba.taurus.condition;

import java.util.List;

public class OneSearchCondition {
    private int pageIndex;
    private int pageSize;
    private String keyword;
    private String sortOrder;
    private String sortField;

    /**
     * setTypes stores the given list reference itself, so later changes to that list show through
     * this condition.
     */
    private List<String> types;
    /**
     * Start and end times are kept as plain strings and returned as given; no format is enforced
     * here.
     */
    private String startTime;
    private String endTime;
    private boolean exactMatch;

    public int getPageIndex() {
        return pageIndex;
    }

    public OneSearchCondition setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public int getPageSize() {
        return pageSize;
    }

    public OneSearchCondition setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public String getKeyword() {
        return keyword;
    }

    public OneSearchCondition setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public OneSearchCondition setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }

    public List<String> getTypes() {
        return types;
    }

    public OneSearchCondition setTypes(List<String> types) {
        this.types = types;
        return this;
    }

    public String getStartTime() {
        return startTime;
    }

    public OneSearchCondition setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public String getSortField() {
        return sortField;
    }

    public OneSearchCondition setSortField(String sortField) {
        this.sortField = sortField;
        return this;
    }

    public String getEndTime() {
        return endTime;
    }

    public OneSearchCondition setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    public boolean isExactMatch() {
        return exactMatch;
    }

    public OneSearchCondition setExactMatch(boolean exactMatch) {
        this.exactMatch = exactMatch;
        return this;
    }

    /**
     * Gives the same result as the no-argument constructor: every field starts at its Java
     * default.
     */
    public static OneSearchCondition create() {
        return new OneSearchCondition();
    }
}
