package com.alibaba.android.dingtalkim.utils;

import com.alibaba.wukong.im.GroupNickObject;
import com.alibaba.wukong.im.Member;

import java.util.ArrayList;
import java.util.List;

/** Conversions of the engine's member data for local storage. */
public class ConvertUtils {

    /** The group nicks that the members carry; members without one are left out. */
    public static List<GroupNickObject> toGroupNicks(List<Member> members) {
        List<GroupNickObject> nicks = new ArrayList<>();
        if (members == null) {
            return nicks;
        }
        for (Member member : members) {
            GroupNickObject nick = member == null ? null : member.groupNick();
            if (nick != null) {
                nicks.add(nick);
            }
        }
        return nicks;
    }
}
