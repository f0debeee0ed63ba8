package com.alibaba.dinggov.bundle.contact.condition;

/**
 * One page of a contact list query: where the page starts (index or cursor), its size, and the
 * search and owner fields that the list endpoints take.
 */
public class PageContactCondition {
    public String startIndex;
    public String nextIndex;
    public String cursor;
    public Integer pageSize = 20;
    public Boolean returnTotalSize = true;
    public String keyword;
    public String searchKey;
    public String tenantId;
    public String accessToken;
    public String domainCode;
    public String sceneCode;
    public String myTenantId;
    public String myUserId;
    public String searchFirstAlphabet;
}
