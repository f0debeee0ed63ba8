package com.alibaba.android.dingtalkim.models;

import java.util.List;

/**
 * Asks the server which of the members to add to a cooperation group belong to no certified org.
 */
public class CoopGroupCheckMembersRequestObject {
    public String conversationId;
    public List<Long> memberIds;
}
