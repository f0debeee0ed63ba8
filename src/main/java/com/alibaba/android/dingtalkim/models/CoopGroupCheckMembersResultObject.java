package com.alibaba.android.dingtalkim.models;

import java.util.List;

/**
 * The cooperation-group member check: the members with no certified org, and the orgs that join
 * the group with the others.
 */
public class CoopGroupCheckMembersResultObject {
    public List<Long> uncertifiedUids;
    public List<OrgIdNameObject> orgs;
}
