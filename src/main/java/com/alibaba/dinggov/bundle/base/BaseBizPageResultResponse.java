/*
 * Plain page-result holder: success flag, paging numbers, a typed data list, a cursor with a
 * hasMore flag, and a response code and message.
 */
package com.alibaba.dinggov.bundle.base;

import java.util.List;

public class BaseBizPageResultResponse<T> {

    public boolean success;

    /**
     * 总数量
     */
    public int totalSize;

    /**
     * 当前页码
     */
    public int currentPage;

    /**
     * 每页行数
     */
    public int pageSize;

    public List<T> data;

    public int cursor;

    public boolean hasMore;

    public String responseCode;

    public String responseMessage;
}
