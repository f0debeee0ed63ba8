/*
 * Adjusts the titles and descriptions shown for a chat with oneself, identified either by
 * conversation id or by comparing a uid with the current user. It also decides whether a message
 * in the self single chat should be filtered because it carries an org marker that matches none of
 * the current user's organizations. All of these lookups go through DingtalkBase's current uid and
 * the app context from Doraemon.
 */
package com.alibaba.android.dingtalkim.utils;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.im.Message;

public class IMMeUtil {

    /**
     * 个人会话标题
     */
    public static String getMeChatTitle(String cid, String name) {
         // The name is wrapped in the me-chat format only when it is non-empty and the
         // conversation is the user's own; otherwise it is returned unchanged, including null.
         if (!TextUtils.isEmpty(name) && com.alibaba.android.dingtalkim.imtools.ConversationUtils.isMeConversation(cid)) {
             return Doraemon.getContext().getString(R.string.dt_me_chat_format, name);
         }
        return name;
    }

    /**
     * 个人会话描述
     */
    public static String getMeChatDescription(String cid, String name) {
        // Unlike the title, the description is replaced even when name is empty.
        if (com.alibaba.android.dingtalkim.imtools.ConversationUtils.isMeConversation(cid)) {
            return Doraemon.getContext().getString(R.string.dt_me_chat_desc);
        }
        return name;
    }

    public static String getMeChatTitleForUser(long uid, String name) {
        // Same rule as getMeChatTitle, but the self check compares uid with the current user's id.
        if (!TextUtils.isEmpty(name) && DingtalkBase.getInstance().getDDContext().getCurrentUid() == uid) {
            return Doraemon.getContext().getString(R.string.dt_me_chat_format, name);
        }
        return name;
    }

    public static String getMeChatDescriptionForUser(long uid, String name) {
        if (DingtalkBase.getInstance().getDDContext().getCurrentUid() == uid) {
            return Doraemon.getContext().getString(R.string.dt_me_chat_desc);
        }
        return name;
    }

    /**
     * 自己与自己的单聊会话中，是否为需要过滤的跨组织消息
     */
    public static boolean isSelfConversationMessage(Message msg) {
        if (msg == null || msg.conversation() == null) {
            return false;
        }
        final long currentUserId = DingtalkBase.getInstance().getDDContext().getCurrentUid();
        // The self single chat id is the current uid twice, joined by a colon; uid 123 gives
        // "123:123".
        if (!TextUtils.equals(msg.conversation().conversationId(), (currentUserId + ":" + currentUserId))) {
            return false;
        }
        // Checked only after the conversation matches, so the gray switch is consulted just for
        // self-chat messages.
        if (!IMGrayUtil.isMeChatFilterEnabled()) {
            return false;
        }
        //密信不处理
        if (msg.messageType() == Message.MessageType.ENCRYPT) {
            return false;
        }
        //  只处理 extension 中含有 "owner_flag" 字段的消息
        if (msg.extension() != null && msg.extension().containsKey("owner_flag")) {
            //owner_flag 为 orgId，属于当前用户所在的某个组织时不过滤
            final long orgId = ConvertVoUtil.parseLong((String) msg.extension().get("owner_flag"));
            // The parsed org id is compared with each org in the current user's profile.
            final UserProfileExtensionObject userProfile =
                UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
            if (userProfile != null && userProfile.orgEmployees != null) {
                for (OrgEmployeeExtensionObject employee : userProfile.orgEmployees) {
                    if(employee == null || employee.orgId != orgId){
                        continue;
                    }
                    // The marker names one of the user's organizations, so the message is kept.
                    return false;
                }
            }
            //其他情况都需要过滤
            return true;
        }
        // Messages without an owner_flag key are never filtered.
        return false;
    }
}
