package com.alibaba.taurus.contactselect.components.groupmember;

import java.util.List;

/**
 * What the group member picker shows: the members of the conversation (or the given contact
 * list), in the order the presenter loaded them.
 */
public class GroupMemberSelectComponentVO {
    public List<GroupMemberSelectModel> members;
}
