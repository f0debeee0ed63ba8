/*
 * One page of group members, with a flag for further pages.
 */
package com.alibaba.taurus.im.base.model.group;

import java.io.Serializable;
import java.util.List;

public class GroupMemberReadInfo implements Serializable {
    public boolean hasMore;
    public List<GroupMember> data;
}
