package com.alibaba.dinggov.bundle.contact.condition;

/** One page of the contact applications sent to the user. */
public class PageContactApplyCondition {
    public String startIndex;
    public int pageSize = 20;
    public boolean needDetail;
    public boolean returnTotalSize = true;
    public boolean returnUnReadNum;
    public String queryTenantId;
    public String queryUserId;
}
