/*
 * Wraps a group query result: request id, the returned groups and the total count.
 */
package com.alibaba.taurus.model;

import java.util.List;

public class GroupListModel {
    public String requestId;

    public List<GroupList> resultList;

    public int total;
}
