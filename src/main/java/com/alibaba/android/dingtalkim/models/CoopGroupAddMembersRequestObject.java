package com.alibaba.android.dingtalkim.models;

import java.util.List;

/**
 * Adds members to a cooperation group together with the orgs the user confirmed.
 */
public class CoopGroupAddMembersRequestObject {
    public String conversationId;
    public List<Long> orgIds;
    public List<Long> memberIds;
}
