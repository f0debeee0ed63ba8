package com.alibaba.android.dingtalkim.models;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.chat.member.MemberObject;

/**
 * A user as shown inside one conversation: the user's profile, the org whose names apply, and
 * the display name and its pinyin there (null until resolved).
 */
public class ConversationUserProfileObject {
    public UserProfileObject user;
    public long orgId;
    public String name;
    public String pinyin;

    /** The profile alone; the display name is resolved later. */
    public static ConversationUserProfileObject fromProfile(UserProfileObject profile) {
        ConversationUserProfileObject object = new ConversationUserProfileObject();
        object.user = profile;
        return object;
    }

    /** The name and pinyin that the member list holds; the profile is attached later. */
    public static ConversationUserProfileObject fromMember(MemberObject member) {
        ConversationUserProfileObject object = new ConversationUserProfileObject();
        object.name = member.getName();
        object.pinyin = member.getPinyin();
        return object;
    }
}
