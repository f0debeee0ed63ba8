/*
 * Holds a group member's robot flag, group nickname, role and user in public fields that callers
 * set directly and the Member getters return unchanged; customRoleIds always returns null.
 */
package com.alibaba.wukong.im.adapter.member;

import com.alibaba.wukong.im.GroupNickObject;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.User;

import java.util.List;

public class MemberImpl implements Member {
    public boolean mIsRobot;
    public GroupNickObject mGroupNickObject;
    public RoleType mRoleType;
    public User mUser;

    @Override
    public boolean isRobot() {
        return mIsRobot;
    }

    @Override
    public GroupNickObject groupNick() {
        return mGroupNickObject;
    }

    @Override
    public RoleType roleType() {
        return mRoleType;
    }

    @Override
    public User user() {
        return mUser;
    }

    @Override
    public List<Long> customRoleIds() {
        return null;
    }
}
