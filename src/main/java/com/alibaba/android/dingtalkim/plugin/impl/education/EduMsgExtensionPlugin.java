/*
 * Decides which education chat messages are marked read automatically and clears unread state by
 * viewing messages under the EDUCATION biz type. Messages from teachers get their own pressed and
 * normal bubble drawables.
 */
package com.alibaba.android.dingtalkim.plugin.impl.education;

import com.alibaba.android.dingtalk.plugin.annotation.Customized;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.EduGroupUtils;
import com.alibaba.android.dingtalkim.plugin.constant.UpdateToViewBizType;
import com.alibaba.android.dingtalkim.plugin.extension.IMsgExtensionPlugin;
import com.alibaba.android.dingtalkim.plugin.impl.education.util.EduClassInfoManager;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.Map;

@Customized(bizCode = "education")
public class EduMsgExtensionPlugin implements IMsgExtensionPlugin {

    private static final String logTag = "EduMsgExtensionPlugin";

    /**
     * Returns true exactly when it has called read(). A message stays unread only if it has a
     * conversation, read status is not hidden for the org, the class has known teacher roles and
     * the sender is not one of them.
     */
    @Override
    public boolean markReadIfNeeded(Message message) {
        if (message.conversation() == null) {
            message.read();
            return true;
        }

        // When the gray switch hides read status for this org, read tracking is skipped and every
        // message is marked read.
        if (IMGrayUtil.isEduReadStatusHidden(ConversationUtils.getOrgId(message.conversation()))) {
            message.read();
            return true;
        }

        Map<Long, EduClassInfoManager.TeacherRole> teacherRoleMap = EduClassInfoManager.getInstance().getTeacherRoles(message.conversation());
        // With no teacher roles known there is no way to tell teachers from others, so the message
        // is marked read.
        if (teacherRoleMap == null || teacherRoleMap.isEmpty()) {
            message.read();
            return true;
        }
        // The role map is keyed by user id, so a sender found in it is a teacher, and teachers'
        // messages are always marked read.
        if (teacherRoleMap.containsKey(message.senderId())) {
            message.read();
            return true;
        }

        return false;
    }

    @Override
    public void clearUnreadCount(Conversation conversation, boolean isIncludeRemind) {
        if (conversation == null) {
            return;
        }

        // Only the latest message is viewed; an empty conversation leaves nothing to clear.
        Message message = conversation.latestMessage();
        if (message == null) {
            return;
        }

        // Viewing the latest message under the education type is the step the trace below records
        // as a forced unread-count clear.
        message.viewMessage(UpdateToViewBizType.EDUCATION.getValue());

        TraceUtils.trace("im", null, StringUtils.concat(new String[]{"force clear unreadcount cid:", conversation.conversationId(),
                " msg:", String.valueOf(message.messageId())}));
    }

    @Override
    public void markViewed(Message message) {
        message.viewMessage(UpdateToViewBizType.EDUCATION.getValue());
    }

    @Override
    public int getPressedBubbleResource(Message message) {
        // 0 means no custom drawable: null messages and non-teacher messages both return it, and
        // only teacher messages get a resource id.
        int resId = 0;
        if (message == null) {
            return resId;
        }

        if (EduGroupUtils.isTeacherMessage(message)) {
            resId = R.drawable.im_chatfrom_teacher_bg_pressed;
        }

        return resId;
    }

    @Override
    public int getNormalBubbleResource(Message message) {
        int resId = 0;
        if (message == null) {
            return resId;
        }

        if (EduGroupUtils.isTeacherMessage(message)) {
            resId = R.drawable.im_chatfrom_teacher_bg_normal;
        }

        return resId;
    }
}
