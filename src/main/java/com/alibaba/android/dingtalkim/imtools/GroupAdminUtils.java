package com.alibaba.android.dingtalkim.imtools;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Member;

import java.util.List;

/**
 * Roles in a group: its owner (getOwnerId) and its admins (getAdmins, as uid strings). A manager
 * is either of them.
 */
public class GroupAdminUtils {

    private static long currentUid() {
        return IMEngine.getUid();
    }

    public static boolean supportsAdmin(Conversation conversation) {
        return conversation != null && conversation.type() == Conversation.TYPE_GROUP;
    }

    public static boolean isAdminEnabled(Conversation conversation) {
        return supportsAdmin(conversation);
    }

    public static boolean isGroupOwner(Conversation conversation, long uid) {
        return supportsAdmin(conversation) && uid > 0 && conversation.getOwnerId() == uid;
    }

    public static boolean isGroupOwner(Conversation conversation) {
        return isGroupOwner(conversation, currentUid());
    }

    public static boolean isCurrentUserOwner(Conversation conversation) {
        return isGroupOwner(conversation);
    }

    public static boolean isCurrentUserGroupOwner(Conversation conversation) {
        return isGroupOwner(conversation);
    }

    public static boolean isGroupAdmin(Conversation conversation, long uid) {
        if (!supportsAdmin(conversation) || uid <= 0) {
            return false;
        }
        List<String> admins = conversation.getAdmins();
        return admins != null && admins.contains(String.valueOf(uid));
    }

    public static boolean isGroupAdmin(Conversation conversation) {
        return isGroupAdmin(conversation, currentUid());
    }

    public static boolean isGroupAdmin(Conversation conversation, Member member) {
        return member != null && (member.roleType() == Member.RoleType.ADMIN
                || member.user() != null && isGroupAdmin(conversation, member.user().openId()));
    }

    public static boolean isAdminMember(Conversation conversation, Member member) {
        return isGroupAdmin(conversation, member);
    }

    public static boolean isAdmin(Conversation conversation, long uid) {
        return isGroupAdmin(conversation, uid);
    }

    public static boolean isAdmin(Conversation conversation) {
        return isGroupAdmin(conversation);
    }

    public static boolean isCurrentUserAdmin(Conversation conversation) {
        return isGroupAdmin(conversation);
    }

    public static boolean isGroupManager(Conversation conversation) {
        return isGroupOwner(conversation) || isGroupAdmin(conversation);
    }

    public static boolean isCurrentUserManager(Conversation conversation) {
        return isGroupManager(conversation);
    }

    public static boolean isOwnerOrAdmin(Conversation conversation) {
        return isGroupManager(conversation);
    }

    /** Whether the role (the user's, or read from the conversation when it is null) may manage. */
    public static boolean hasAdminRole(Member.RoleType roleType, Conversation conversation, boolean ownerCounts) {
        if (roleType == Member.RoleType.ADMIN || ownerCounts && roleType == Member.RoleType.MASTER) {
            return true;
        }
        return roleType == null && (isGroupAdmin(conversation) || ownerCounts && isGroupOwner(conversation));
    }

    public static String getCid(Conversation conversation) {
        return conversation == null ? null : conversation.conversationId();
    }
}
