/*
 * Holds one page of app search hits with the overall hit count.
 */
package com.alibaba.taurus.model;

import java.util.List;

public class AppSearchListResult {
    public int totalCount;
    public List<AppSearchModel> data;
}
