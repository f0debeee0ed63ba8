package com.alibaba.wukong.idl.im.models;

import java.io.Serializable;

/**
 * A request to join a group that waits for approval: the group, who applied and who invited, and,
 * once the orgs are confirmed, the members to add.
 */
public class AuditJoinGroupStatusModel implements Serializable {
    public String conversationId;
    public Long applyId;
    public Long inviter;
    public CoopGroupAddMembersRequestModel coopGroupAddMembersRequest;
}
