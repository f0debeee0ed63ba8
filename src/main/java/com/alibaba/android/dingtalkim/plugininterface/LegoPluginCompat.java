/*
 * Holds the group-type keys that plugins declare as business codes and maps some of them to
 * conversation checks. matchesGroupType returns false for a null conversation. It sends the
 * education, client, cooperative, meeting and videoConf keys to their utility checks and returns
 * false for every other key, including parent, safe_group and payGroup.
 */
package com.alibaba.android.dingtalkim.plugininterface;

import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.EduGroupUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.wukong.im.Conversation;

public class LegoPluginCompat {
    // 群分类
    // 教育群
    public static final String EDUCATION = "education";
    // 客服群
    public static final String CLIENT = "client";
    // 商务合作群
    public static final String COOPERATIVE = "cooperative";
    // 会议群
    public static final String MEETING = "meeting";
    // 学校家长群
    public static final String PARENT = "parent";
    // 学校家长学生群
    public static final String STUDENT_ACCOUNT_CLASSMATE = "student_account_classmate";
    // 泛安防群
    public static final String SAFE_GROUP = "safe_group";
    // 收付钱群类型
    public static final String PAY_GROUP = "payGroup";
    // 互联互通群
    public static final String INTERCONNECTION_GROUP = "interconnectionGroup";
    //视频会议群
    public static final String VIDEO_CONF = "videoConf";
    public static boolean matchesGroupType(String groupType, Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        // A switch on a String calls groupType.hashCode(), so a null groupType throws
        // NullPointerException instead of returning false.
        switch (groupType) {
            case EDUCATION:
                return EduGroupUtils.isEducationGroup(conversation);
            case CLIENT:
                return ConversationUtils.isClientGroup(conversation);
            case COOPERATIVE:
                return ConversationUtils.isCooperativeGroup(conversation);
            case MEETING:
                return ConversationUtils.isMeetingGroup(conversation);
            case VIDEO_CONF:
                // The video-conference check sits behind a gray switch, so with the switch off
                // even a video-conference group yields false.
                if(IMGrayUtil.isBaseImGrayEnabled()) {
                    return ConversationUtils.isVideoConfGroup(conversation);
                }
                return false;
            default:
                break;
        }
        return false;
    }
}
