/*
 * Maps a conversation to the business code that the plugin framework uses to pick plugins.
 * fromConversation tests the conversation against a fixed list of group kinds and takes the first
 * match. If none match, it falls back to a code stored on the conversation itself. The result is
 * stored once and returned unchanged by getBizCode.
 */
package com.alibaba.android.dingtalkim.plugin.biz;

import com.alibaba.android.dingtalk.plugin.biz.BizCode;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.EduGroupUtils;
import com.alibaba.android.dingtalkim.plugin.constant.Industry;
import com.alibaba.wukong.im.Conversation;

public class IMBizCode implements BizCode {
    /**
     * This can be null. See fromConversation for the cases.
     */
    private final String bizCode;

    private IMBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    /**
     * The checks run in priority order: pay group, education, client, cooperative, meeting, safe
     * group, interconnection, video conference. A conversation that is both a pay group and an
     * education group yields "payGroup", because the first true test wins. If none match, the code
     * is the conversation's extension under pluginBizCode. If conversation is null, the code is
     * null. PARENT, STUDENT_ACCOUNT_CLASSMATE and DEFAULT can only arrive through that extension.
     */
    public static IMBizCode fromConversation(Conversation conversation) {
        String bizCode =
                ConversationUtils.isPayGroup(conversation)
                        ? Industry.PAY_GROUP
                        : EduGroupUtils.isEduGroup(conversation)
                                ? Industry.EDUCATION
                                : ConversationUtils.isClientGroup(conversation)
                                        ? Industry.CLIENT
                                        : ConversationUtils.isCooperativeGroup(conversation)
                                                ? Industry.COOPERATIVE
                                                : ConversationUtils.isMeetingGroup(conversation)
                                                        ? Industry.MEETING
                                                        : ConversationUtils.isSafeGroup(conversation)
                                                                ? Industry.SAFE_GROUP
                                                                : ConversationUtils.isInterconnectionGroup(conversation)
                                                                        ? Industry.INTERCONNECTION_GROUP
                                                                        : ConversationUtils.isVideoConfGroup(conversation)
                                                                                ? Industry.VIDEO_CONF
                                                                                : conversation != null
                                                                                        ? conversation.extension(Industry.PLUGIN_BIZ_CODE)
                                                                                        : null;
        return new IMBizCode(bizCode);
    }

    @Override
    public String getBizCode() {
        return this.bizCode;
    }
}
