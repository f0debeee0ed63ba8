/*
 * Maps AIM SDK group members to GroupNickObject entries. It copies the conversation id and
 * nickname, adds pinyin when a helper is supplied, and parses the member's uid text into a numeric
 * open id. The list form converts each member in order.
 */
package com.alibaba.taurus.im.group;

import com.alibaba.android.ark.AIMGroupMember;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.im.GroupNickObject;
import com.alibaba.wukong.im.groupnick.ConvertPinyinManager;

import java.util.ArrayList;

public class GroupMemberConverter {

    private static final String logTag = "ImBizConverter";

    public static GroupNickObject toGroupNick(AIMGroupMember member, ConvertPinyinManager.ConvertPinyinHelper pinyinHelper) {
        GroupNickObject nick = new GroupNickObject();

        nick.setConversationId(member.cid);
        nick.setGroupNick(member.groupNick);
        if (pinyinHelper != null) {
            nick.setGroupNickPinyin(pinyinHelper.convertToPinyin(member.getGroupNick()));
        }
        // A uid that is not numeric is logged and skipped, leaving the open id at the object's
        // default. The nick is still returned.
        if (member.uid != null) {
            try {
                nick.setOpenId(Long.parseLong(member.uid.uid));
            } catch (Exception e) {
                IMLogger.logError(logTag, e.getMessage());
            }
        }
        return nick;
    }

    public static ArrayList<GroupNickObject> toGroupNicks(ArrayList<AIMGroupMember> aimGroupMembers, ConvertPinyinManager.ConvertPinyinHelper pinyinHelper) {
        // Null or empty input yields an empty list, never null. The capacity matches the input
        // size.
        ArrayList<GroupNickObject> groupNickObjects = new ArrayList<>(aimGroupMembers == null ? 0 : aimGroupMembers.size());
        if (aimGroupMembers != null && aimGroupMembers.size() > 0) {
            for (AIMGroupMember aimGroupMember : aimGroupMembers) {
                groupNickObjects.add(toGroupNick(aimGroupMember, pinyinHelper));
            }
        }
        return groupNickObjects;
    }
}
