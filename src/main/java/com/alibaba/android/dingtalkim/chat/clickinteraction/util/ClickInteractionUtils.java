/*
 * Static rules deciding whether a chat message gets a click-interaction row, whether a tap counts
 * as a click, and what content the row shows. isInteractable and shouldShowInteraction gate on
 * message type and gray switches, with shouldShowInteraction first excluding restricted
 * conversations; clickIfAllowed uses a wider type list and marks the message clicked; the content
 * getters delegate to InteractionContentFactory.
 */
package com.alibaba.android.dingtalkim.chat.clickinteraction.util;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkim.chat.clickinteraction.bean.BaseInteractionContent;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.MessageExternalKt;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.wukong.im.Message;

public class ClickInteractionUtils {

    /**
     * 消息是否支持交互
     */
    public static boolean isInteractable(Message message) {
        if (message == null || ConversationUtils.isClickInteractionDisabled(message.conversation())) {
            return false;
        }
        // These five types are interactable whenever the conversation allows it; link cards and
        // read receipts depend on the gray switches below.
        if (MessageUtils.isLikeMessage(message) ||
                MessageUtils.isFileMessage(message) ||
                MessageUtils.isLinkMessage(message) ||
                MessageUtils.isMailMessage(message) ||
                MessageUtils.isDingMessage(message)) {
            return true;
        }

        if (MessageExternalKt.hasLinkCard(message) && IMGrayUtil.isMixTextLinkCardReadEnabled()) {
            return true;
        }

        if (MessageUtils.isReadReceiptMessage(message)) {
            return IMGrayUtil.isMsgClickInteractionReadV3Enabled();
        }

        return false;
    }

    /**
     * 消息是否支持点击交互，支持时执行点击
     */
    public static boolean clickIfAllowed(Message message) {
        if (message == null || ConversationUtils.isClickInteractionDisabled(message.conversation())) {
            return false;
        }

        // 消息不是自己发送的，才允许点击交互
        boolean actualInteractable = message.senderId() != DingtalkBase.getInstance().getDDContext().getCurrentUid()
                && (MessageUtils.isLikeMessage(message)
                || MessageUtils.isFileMessage(message)
                || MessageUtils.isLinkMessage(message)
                || MessageUtils.isVoteMessage(message)
                || MessageUtils.isTaskMessage(message)
                || MessageUtils.isDingMessage(message)
                || MessageExternalKt.hasLinkCard(message));

        if (actualInteractable) {
            // Marks the message clicked only when the check passed; the return value tells the
            // caller whether it happened.
            message.click();
            return true;
        }
        return false;
    }

    /**
     * 获取消息交互内容
     */
    public static BaseInteractionContent getInteractionContent(Message message, boolean isComposeTarget) {
        return InteractionContentFactory.INSTANCE.create(message, isComposeTarget);
    }


    /**
     * 获取消息交互内容文案
     */
    public static String getInteractionText(Message message, boolean isGroupChat) {
        String text = null;
        // Uses false for isComposeTarget and returns null when the factory gives no content.
        BaseInteractionContent interactionContent = InteractionContentFactory.INSTANCE.create(message, false);
        if (interactionContent != null) {
            text = interactionContent.getStatusText(isGroupChat);
        }
        return text;
    }

    /**
     * 是否显示交互行
     * @param message 消息
     * @return boolean
     */
    public static boolean shouldShowInteraction(Message message) {
        if (isHiddenConversation(message)) {
            return false;
        }
        // 这些类型由灰度开关决定，其他类型看是否可交互
        if (MessageUtils.isDingMessage(message)
                || (MessageUtils.isTaskMessage(message) && !MessageUtils.isTaskFinished(message))
                || MessageUtils.isReadReceiptMessage(message)
                || MessageUtils.isMailMessage(message)) {
            return IMGrayUtil.isMsgClickInteractionReadV3Enabled();
        }
        return isInteractable(message);
    }

    private static boolean isHiddenConversation(Message message) {
        // A restricted conversation hides the row unless it is an education group chat; a null
        // message is never treated as hidden here.
        return message != null && ConversationUtils.isRestrictedConversation(message.conversation()) && !IMGrayUtil.isEduGroupChat(message.conversation());
    }
}
