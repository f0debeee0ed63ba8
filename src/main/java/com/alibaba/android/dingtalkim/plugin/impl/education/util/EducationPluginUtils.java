package com.alibaba.android.dingtalkim.plugin.impl.education.util;

import com.alibaba.android.dingtalkim.imtools.EduGroupUtils;
import com.alibaba.wukong.im.Conversation;

/** When the education plugins (online coach menus) take over the chat's default behaviour. */
public class EducationPluginUtils {

    private EducationPluginUtils() {
    }

    /** Online coaching runs in education groups, the ones whose plugins carry the education biz code. */
    public static boolean isOnlineCoachEnabled(Conversation conversation) {
        return EduGroupUtils.isEduGroup(conversation);
    }
}
