/*
 * Wraps a staff query result: request id, the returned staff and the total count.
 */
package com.alibaba.taurus.model;

import java.util.List;

public class StaffListModel {
    public String requestId;

    public List<SearchStaff> resultList;

    public int total;
}
