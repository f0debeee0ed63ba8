/*
 * Declares the conversions UserConverter delegates to: a MemberRole from an id string and a model,
 * Member objects from roles either one at a time or through a callback, a MemberRoles group with a
 * type and count, and user ids from a string map.
 */
package com.alibaba.wukong.im.user;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.im.models.MemberRoleModel;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.MemberRoles;
import com.alibaba.wukong.im.conversation.MemberRole;

import java.util.List;
import java.util.Map;

public interface UserConverterProxy {
    public MemberRole toMemberRole(String cid, MemberRoleModel memberRoleModel);

    public void toMembers(List<MemberRole> memberRoles, boolean content, Callback<List<Member>> listener);

    public Member toMember(MemberRole memberRole);

    public Member toMemberWithFlag(MemberRole memberRole, boolean isSimple);

    public MemberRoles toMemberRoles(int chatType, List<MemberRole> memberRoles, long count);

    public List<Long> toUserIds(Map<String, String> members);
}
