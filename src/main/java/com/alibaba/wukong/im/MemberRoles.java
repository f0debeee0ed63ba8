package com.alibaba.wukong.im;

import com.alibaba.wukong.im.conversation.MemberRole;

import java.util.List;

/** A change to the members of a group: what kind of change, the members, and the new version. */
public interface MemberRoles {

    int getChangeType();

    List<MemberRole> getMemberList();

    long getMemberVersion();
}
