/*
 * Wraps an organization query result: request id, the returned items and the total count.
 */
package com.alibaba.taurus.model;

import java.util.List;

public class OrganizationListModel {
    public String requestId;

    public List<OrganizationItem> resultList;

    public int total;
}
