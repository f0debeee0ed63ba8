package com.alibaba.android.dingtalkim.imtools;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.models.dos.DoUtils;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.base.model.MiniAppDo;
import com.alibaba.android.dingtalkim.base.model.SystemLinkDo;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Facts about a message read from its content type, creator, status and extension.
 * Content types: 1 text, 2/251 image, 3/252 audio, 4/6000 file, 101/201/1300 multi link,
 * 102/1301 link, 103/104/253 location, 202/254 video, 300/301 work notice, 400/6005 forwarded
 * together, 500 space, 503/504 server recall, 600 name card, 900-908 red packets, 1101 call result,
 * 1200/1202/1204/1400 robot markdown, 1201 action card, 1205 reply, 2950 interactive card,
 * 6001 group announcement, 6002-6004/6008 space files, 6007 ding, 6009 card, 100/9999 system.
 */
public class MessageUtils {

    private static int type(Message message) {
        MessageContent content = message == null ? null : message.messageContent();
        return content == null ? -1 : content.type();
    }

    private static boolean typeIn(Message message, int... types) {
        int type = type(message);
        for (int t : types) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }

    private static boolean extTrue(Message message, String key) {
        String value = message == null ? null : message.extension(key);
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    // ---- sender ----

    public static boolean isSentBySelf(Message message) {
        return message != null && message.senderId() == IMEngine.getUid();
    }

    public static boolean isSelfSent(Message message) {
        return isSentBySelf(message);
    }

    public static boolean isSelfMessage(Message message) {
        return isSentBySelf(message);
    }

    public static boolean isSentByMe(Message message) {
        return isSentBySelf(message);
    }

    public static boolean isToMessage(Message message) {
        return isSentBySelf(message);
    }

    public static boolean isSystemMessage(Message message) {
        return message != null && (message.creatorType() == Message.CreatorType.SYSTEM || typeIn(message, 100, 9999));
    }

    public static long getSenderRoleId(Message message) {
        return message == null ? 0L : message.getAtMyRoleId();
    }

    public static String getConversationId(Message message) {
        return message == null || message.conversation() == null ? null : message.conversation().conversationId();
    }

    public static long getOrgId(Message message) {
        return message == null ? 0L : ConversationUtils.getOrgId(message.conversation());
    }

    // ---- content kinds ----

    public static boolean isTextMessage(Message message) {
        return type(message) == 1;
    }

    public static boolean isTextMsg(Message message) {
        return isTextMessage(message);
    }

    public static boolean isImageMessage(Message message) {
        return message != null && message.messageContent() instanceof MessageContent.ImageContent;
    }

    public static boolean isImageMsg(Message message) {
        return isImageMessage(message);
    }

    public static boolean isPhotoMessage(Message message) {
        return isImageMessage(message) && !isEmotionContent(message.messageContent());
    }

    /** Stickers are images of picture type 2. */
    public static boolean isEmotionContent(MessageContent content) {
        return content instanceof MessageContent.ImageContent && ((MessageContent.ImageContent) content).picType() == 2;
    }

    public static boolean isSpecialImageMessage(Message message) {
        return isImageMessage(message) && isEmotionContent(message.messageContent());
    }

    public static boolean isAudioMessage(Message message) {
        return message != null && message.messageContent() instanceof MessageContent.AudioContent;
    }

    public static boolean isAudioMsg(Message message) {
        return isAudioMessage(message);
    }

    public static boolean isVideoMessage(Message message) {
        return message != null && message.messageContent() instanceof MessageContent.VideoContent;
    }

    public static boolean isVideoMsg(Message message) {
        return isVideoMessage(message);
    }

    public static boolean isCommonVideoMessage(Message message) {
        return message != null && message.messageContent() instanceof MessageContent.CommonVideoContent;
    }

    public static boolean isShortVideoMessage(Message message) {
        return isVideoMessage(message) && !isCommonVideoMessage(message);
    }

    public static boolean isFileType(int type) {
        return type == 4 || type == 6000;
    }

    public static boolean isFileMessage(Message message) {
        return isFileType(type(message)) || (message != null && message.messageContent() instanceof MessageContent.FileContent);
    }

    public static boolean isNormalFile(Conversation conversation, Message message) {
        return !isFileMessage(message) || !ConversationUtils.isBurnChat(conversation); // only files are checked
    }

    public static boolean isMultiFileMessage(Message message) {
        return message != null && message.messageContent() instanceof MessageContent.MultiMessageContent;
    }

    public static boolean isSavableFile(Message message) {
        return isFileMessage(message) && !isProtectedMessage(message);
    }

    public static boolean isLinkMessage(Message message) {
        return typeIn(message, 102, 1301);
    }

    public static boolean isLinkMsg(Message message) {
        return isLinkMessage(message);
    }

    public static boolean isLinkedContentMessage(Message message) {
        return message != null && message.messageContent() instanceof MessageContent.LinkedContent;
    }

    public static boolean isMailMessage(Message message) {
        return "mail".equals(message == null ? null : message.extension("biz_type"));
    }

    public static boolean isNameCardMessage(Message message) {
        return type(message) == 600;
    }

    public static boolean isRedPacketMessage(Message message) {
        int type = type(message);
        return type >= 900 && type <= 908;
    }

    public static boolean isLuckyTimeUpdateMessage(Message message) {
        return type(message) == 905;
    }

    public static boolean isTemplateMessage(Message message) {
        MessageContent content = message == null ? null : message.messageContent();
        return content instanceof MessageContent.TextContent
                && !TextUtils.isEmpty(((MessageContent.TextContent) content).templateId());
    }

    public static boolean isRichTextMessage(Message message) {
        return message != null && message.messageContent() instanceof MessageContent.RichTextMessageContent;
    }

    public static boolean isReplyMessage(Message message) {
        return message != null && (type(message) == 1205 || message.messageContent() instanceof MessageContent.ReplyMessageContent);
    }

    public static boolean isInteractiveCardMessage(Message message) {
        return message != null && (type(message) == 2950 || message.messageContent() instanceof MessageContent.InteractiveCardContent);
    }

    public static boolean isCardMessage(Message message) {
        return typeIn(message, 1201, 6009) || isInteractiveCardMessage(message);
    }

    public static boolean isElegantCardMessage(Message message) {
        return type(message) == 1201;
    }

    public static boolean isCardInTabMode(Message message) {
        return isCardMessage(message) && extTrue(message, "card_tab_mode");
    }

    public static boolean isDingMessage(Message message) {
        return type(message) == 6007 || "ding".equals(message == null ? null : message.extension("biz_type"));
    }

    /**
     * A sent text to everyone of a group (@all): it can go out to the members once more, as a
     * group announcement or a DING.
     */
    public static boolean canConvertToMultiConversation(Message message) {
        return message != null && message.isAtAll()
                && message.messageContent() instanceof MessageContent.TextContent
                && message.conversation() != null && message.conversation().type() == Conversation.TYPE_GROUP
                && message.status() == Message.MessageStatus.SENT;
    }

    public static boolean isDingCardMessage(Message message) {
        return message != null && message.messageContent() instanceof MessageContent.DingCardContent;
    }

    public static boolean isDingTextMessage(Message message) {
        return isTextMessage(message) && isDingMessage(message);
    }

    public static boolean isVoteMessage(Message message) {
        return "vote".equals(message == null ? null : message.extension("biz_type"));
    }

    public static boolean isTaskMessage(Message message) {
        return "task".equals(message == null ? null : message.extension("biz_type"));
    }

    public static boolean isTaskFinished(Message message) {
        return isTaskMessage(message) && extTrue(message, "task_finished");
    }

    public static boolean isDocMessage(Message message) {
        return !TextUtils.isEmpty(message == null ? null : message.extension("doc_readonly"));
    }

    public static boolean isDocReadOnly(Message message) {
        return extTrue(message, "doc_readonly");
    }

    public static boolean isMarkdownType(int type) {
        return type == 1200 || type == 1202 || type == 1204 || type == 1400;
    }

    public static boolean isCombineMsgType(int type) {
        return type == 400 || type == 6005;
    }

    public static boolean isCombineCardMsgType(int type) {
        return type == 6009;
    }

    public static boolean isAggregatedMsgType(int type) {
        return isCombineMsgType(type);
    }

    public static boolean isAggregatedCardMsgType(int type) {
        return isCombineCardMsgType(type);
    }

    public static boolean isCopyableType(int type) {
        return type == 1 || type == 1205 || isMarkdownType(type);
    }

    public static boolean isUserSpaceType(int type) {
        return type == 500 || type == 6002 || type == 6003 || type == 6004 || type == 6008;
    }

    // ---- space ----

    public static boolean isSpaceMessage(Message message) {
        return isUserSpaceType(type(message));
    }

    public static boolean isUserSpaceMessage(Message message) {
        return isSpaceMessage(message);
    }

    public static boolean isCSpaceMessage(Message message) {
        return isSpaceMessage(message);
    }

    public static boolean isSpaceFileMessage(Message message) {
        return typeIn(message, 6003, 6008);
    }

    public static boolean isCloudFileMessage(Message message) {
        return isSpaceFileMessage(message);
    }

    public static boolean isLocalSpaceMessage(Message message) {
        return type(message) == 500;
    }

    public static boolean isSpaceDocMessage(Message message) {
        return isSpaceFileMessage(message) && isDocMessage(message);
    }

    public static boolean isSpaceImageMessage(Message message) {
        SpaceDo spaceDo = getSpaceDo(message);
        return spaceDo != null && spaceDo.picWidth > 0 && spaceDo.duration <= 0;
    }

    public static boolean isSpaceFileImageMessage(Message message) {
        return isSpaceFileMessage(message) && isSpaceImageMessage(message);
    }

    /** The space file the message carries, parsed from its content. */
    public static SpaceDo getSpaceDo(Message message) {
        if (!isSpaceMessage(message)) {
            return null;
        }
        Object object = DingtalkMessageUtils.getMessageObject(message);
        if (object instanceof SpaceDo) {
            return (SpaceDo) object;
        }
        if (object == null) {
            return null;
        }
        SpaceDo spaceDo = JSON.parseObject(JSON.toJSONString(object), SpaceDo.class);
        DingtalkMessageUtils.setMessageObject(message, spaceDo);
        return spaceDo;
    }

    public static SpaceDo getVideoSpaceDo(Message message) {
        SpaceDo spaceDo = getSpaceDo(message);
        return spaceDo != null && spaceDo.duration > 0 ? spaceDo : null;
    }

    public static SpaceDo parseCloudSpaceDo(Message message) {
        return getSpaceDo(message);
    }

    public static String getSpaceExtra(Message message) {
        return message == null ? null : message.extension("space_extra");
    }

    public static boolean isPreviewBlocked(SpaceDo spaceDo) {
        return spaceDo != null && spaceDo.isEncrypt();
    }

    public static boolean isSingleMemberPermit(SpaceDo spaceDo) {
        return spaceDo != null && spaceDo.privateTag == 1;
    }

    public static MiniAppDo getMiniAppDo(Message message) {
        Object object = DingtalkMessageUtils.getMessageObject(message);
        return object instanceof MiniAppDo ? (MiniAppDo) object : null;
    }

    public static SystemLinkDo getSystemLink(Message message) {
        return DingtalkMessageUtils.getSystemLink(message);
    }

    // ---- state ----

    public static boolean isMessageRecalled(Message message) {
        return message != null && message.recallStatus() != 0;
    }

    public static boolean isRecalledOrShielded(Message message) {
        return isMessageRecalled(message) || (message != null && message.shieldStatus() != 0);
    }

    public static boolean isServerRecallType(int type, boolean includePreview) {
        return type == 503 || type == 504 || (includePreview && type == 502);
    }

    public static boolean needServerRecall(Message message) {
        return isServerRecallType(type(message), false);
    }

    public static boolean isEncryptedMessage(Message message) {
        return message != null && message.messageType() == Message.MessageType.ENCRYPT;
    }

    public static boolean isProtectedMessage(Message message) {
        return isEncryptedMessage(message) || typeIn(message, 251, 252, 253, 254);
    }

    public static boolean isProtectionModeMessage(Message message) {
        return isProtectedMessage(message) && !message.isDecrypted();
    }

    public static boolean shouldProtectContent(Message message) {
        return isProtectionModeMessage(message);
    }

    public static boolean shouldFilter(Message message) {
        return isProtectionModeMessage(message);
    }

    public static boolean isPreviewMessage(Message message) {
        return message != null && message.previewStatus() != null && message.previewStatus() != Message.MessagePreviewStatus.COMPLETE;
    }

    public static boolean isPreviewFileMessage(Message message) {
        return isPreviewMessage(message) && (isFileMessage(message) || isSpaceMessage(message));
    }

    public static boolean isInMsgPreview(Message message) {
        return isPreviewMessage(message);
    }

    public static boolean hasExpireState(Message message) {
        return message != null && !TextUtils.isEmpty(message.extension("expire_time"));
    }

    public static boolean isExpiredByState(Message message) {
        if (!hasExpireState(message)) {
            return false;
        }
        try {
            return Long.parseLong(message.extension("expire_time")) < System.currentTimeMillis();
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isAtMeMessage(Message message) {
        return message != null && (message.isAt() || message.isAtAll());
    }

    public static boolean isAtMyRole(Message message) {
        return message != null && message.isAtMyRole();
    }

    public static boolean isSpecialAttentionMessage(Message message) {
        return extTrue(message, "special_attention");
    }

    public static boolean isReadReceiptMessage(Message message) {
        return message != null && message.receiverCount() > 0 && !isSystemMessage(message);
    }

    public static boolean showsReadStatus(Message message) {
        return isSentBySelf(message) && isReadReceiptMessage(message)
                && !ConversationUtils.isReadStatusDisabled(message.conversation());
    }

    public static boolean shouldShowStatus(Message message) {
        return showsReadStatus(message);
    }

    public static boolean isCustomReadMessage(Message message) {
        return extTrue(message, "custom_read");
    }

    public static boolean isSpecialReadMessage(Message message) {
        return isCustomReadMessage(message) || isAudioMessage(message);
    }

    public static boolean skipsRead(Message message) {
        return message == null || isSentBySelf(message) || message.iHaveRead();
    }

    public static void readCustomMessage(Message message) {
        if (message != null && !message.iHaveRead()) {
            message.read();
        }
    }

    public static void markAudioPlayed(Message message) {
        if (isAudioMessage(message)) {
            message.updateLocalExtension("audio_played", "1");
            if (!message.iHaveRead()) {
                message.read();
            }
        }
    }

    public static boolean isClaimMessage(Message message) {
        return "claim".equals(message == null ? null : message.extension("biz_type"));
    }

    public static boolean isClaimResultMessage(Message message) {
        return "claim_result".equals(message == null ? null : message.extension("biz_type"));
    }

    public static String getClaimName(Message message) {
        return message == null ? null : message.extension("claim_name");
    }

    public static boolean isEnterGroupMessage(Message message) {
        return isSystemMessage(message) && "enter_group".equals(message.extension("sys_type"));
    }

    public static boolean isGroupAuthMessage(Message message) {
        return isSystemMessage(message) && "group_auth".equals(message.extension("sys_type"));
    }

    public static boolean isGroupUpgradeMessage(Message message) {
        return isSystemMessage(message) && "group_upgrade".equals(message.extension("sys_type"));
    }

    public static boolean isGroupUpgradeTipIgnored(Message message) {
        return message != null && "1".equals(message.localExtras() == null ? null : message.localExtras().get("upgrade_tip_ignored"));
    }

    public static boolean isInvitationDisabled(Message message) {
        return extTrue(message, "invite_disabled");
    }

    public static boolean isInvitationHidden(Message message) {
        return ConversationUtils.isRestrictedConversation(message == null ? null : message.conversation());
    }

    public static boolean isLikeMessage(Message message) {
        return "like".equals(message == null ? null : message.extension("biz_type"));
    }

    public static boolean isPraiseMessage(Message message) {
        return "praise".equals(message == null ? null : message.extension("biz_type"));
    }

    public static boolean isGlobalTagHidden(Message message) {
        return isSystemMessage(message) || isMessageRecalled(message);
    }

    public static boolean isTagExcludedMessage(Message message) {
        return isSystemMessage(message) || isProtectionModeMessage(message);
    }

    public static boolean isUntaggableMessage(Message message) {
        return isTagExcludedMessage(message);
    }

    public static boolean isSingleTagOnlyMessage(Message message) {
        return isCardMessage(message);
    }

    public static boolean isInteractionDeprecated(Message message) {
        return isSystemMessage(message) || isMessageRecalled(message);
    }

    public static boolean shouldHideClickInteraction(Message message) {
        return isInteractionDeprecated(message)
                || ConversationUtils.isClickInteractionDisabled(message == null ? null : message.conversation());
    }

    public static boolean shouldHideOperations(Message message) {
        return isSystemMessage(message) || isMessageRecalled(message);
    }

    public static boolean supportsOperations(Message message) {
        return message != null && !shouldHideOperations(message);
    }

    public static boolean shouldHideContent(MessageContent content) {
        return content == null;
    }

    public static boolean isAtSpanExcluded(Message message) {
        return !isTextMessage(message) && !isReplyMessage(message);
    }

    public static boolean shouldSkipAtSpan(Message message) {
        return isAtSpanExcluded(message);
    }

    public static boolean shouldSkipTopicSourceCheck(Message message) {
        return message == null || TextUtils.isEmpty(message.extension("topicSourceCid"));
    }

    public static boolean isSupportedMessage(Message message) {
        return message != null && message.messageContent() != null;
    }

    public static boolean isMessageSupported(Conversation conversation, Message message) {
        return conversation != null && isSupportedMessage(message) && !isSystemMessage(message);
    }

    // ---- menus ----

    public static boolean isMenuRestricted(Message message) {
        return message == null || isSystemMessage(message) || isMessageRecalled(message)
                || message.status() == Message.MessageStatus.SENDING;
    }

    public static boolean isCopyableMessage(Message message) {
        return isCopyableType(type(message)) && !isProtectionModeMessage(message);
    }

    public static boolean canCopyOnLongClick(Message message) {
        return isCopyableMessage(message);
    }

    public static boolean isCopyBlocked(Message message) {
        return ConversationUtils.isBurnChat(message == null ? null : message.conversation());
    }

    public static boolean isOptimizedCopyMessage(Message message) {
        return isCopyableMessage(message) || isLinkMessage(message);
    }

    public static boolean isOptimizedCopyExcluded(Message message) {
        return isCopyBlocked(message);
    }

    /** copyContent is what the chat would copy; a message without it copies only if copyable. */
    public static boolean canCopy(Message message, Object copyContent) {
        return message != null && !isCopyBlocked(message) && (copyContent != null || isCopyableMessage(message));
    }

    public static boolean isForwardable(Message message) {
        return message != null && !isSystemMessage(message) && !isMessageRecalled(message)
                && !isProtectionModeMessage(message) && !ConversationUtils.isBurnChat(message.conversation())
                && message.status() == Message.MessageStatus.SENT;
    }

    public static boolean k(Message message) {
        return isForwardable(message);
    }

    /** Messages that a forwarded-together record leaves out: system tips and recalled ones. */
    public static boolean aA(Message message) {
        return isSystemMessage(message) || isMessageRecalled(message);
    }

    public static boolean canForward(Message message) {
        return isForwardable(message);
    }

    public static boolean isForwardSupported(Message message) {
        return isForwardable(message);
    }

    public static boolean isAlwaysMultiSelectable(Message message) {
        return isTextMessage(message) || isImageMessage(message);
    }

    public static boolean isMultiSelectExcluded(Message message) {
        return isSystemMessage(message) || isMessageRecalled(message);
    }

    public static boolean isMultiSelectBlocked(Message message) {
        return isMultiSelectExcluded(message);
    }

    public static boolean supportsMultiSelect(Message message) {
        return message != null && !isMultiSelectExcluded(message);
    }

    public static boolean isDeleteRestricted(Message message) {
        return message == null || message.status() == Message.MessageStatus.SENDING;
    }

    public static boolean isDeletableMessage(Message message) {
        return !isDeleteRestricted(message);
    }

    public static boolean isDeleteOnlyMessage(Message message) {
        return isMessageRecalled(message) || (message != null && message.status() == Message.MessageStatus.OFFLINE);
    }

    public static boolean isRecallAllowed(Message message) {
        return isSentBySelf(message) && !isSystemMessage(message) && !isMessageRecalled(message);
    }

    /** A message of the user's own that the shell's menu may take back: any content the user sent (text, picture, file, card...). */
    public static boolean isRecallableCustomMessage(Message message) {
        return isRecallAllowed(message) && message.messageContent() != null;
    }

    public static boolean canRecallCombined(Message message) {
        return isRecallAllowed(message) && isCombineMsgType(type(message));
    }

    public static boolean canShield(Message message) {
        return message != null && !isSentBySelf(message) && !isSystemMessage(message) && message.shieldStatus() == 0;
    }

    public static boolean isReplyHidden(Message message) {
        return isSystemMessage(message) || ConversationUtils.isReplyForbidden(message == null ? null : message.conversation());
    }

    public static boolean supportsReply(Message message) {
        return message != null && !isReplyHidden(message) && !isMessageRecalled(message);
    }

    public static boolean isSaveAllowed(Conversation conversation, Message message) {
        return !ConversationUtils.isBurnChat(conversation) && (isFileMessage(message) || isSpaceMessage(message)
                || isImageMessage(message) || isVideoMessage(message));
    }

    public static boolean isSupportMsgToNote(Message message) {
        return isTextMessage(message) || isImageMessage(message) || isAudioMessage(message)
                || isVideoMessage(message) || isLinkMessage(message);
    }

    public static boolean canSaveToNote(Message message) {
        return isSupportMsgToNote(message) && !isProtectionModeMessage(message);
    }

    public static boolean canUseLocalFile(Message message) {
        return isSentBySelf(message);
    }

    // ---- text ----

    public static String getMessageText(Message message) {
        MessageContent content = message == null ? null : message.messageContent();
        if (content instanceof MessageContent.TextContent) {
            return ((MessageContent.TextContent) content).text();
        }
        if (content instanceof MessageContent.RobotMarkdownContent) {
            return ((MessageContent.RobotMarkdownContent) content).text();
        }
        return "";
    }

    /** The text with "@uid" turned back into "@nick". */
    public static String getDisplayText(Message message) {
        String text = getMessageText(message);
        return message == null ? text : ChatUtil.replaceAtOpenIds(text, message.atOpenIds());
    }

    public static String getMessageDisplayText(Message message) {
        return getDisplayText(message);
    }

    public static String bf(Message message) {
        return getDisplayText(message);
    }

    public static String getOriginalAtText(Message message, String content) {
        return message == null ? content : ChatUtil.formatAtText(content, message.atOpenIds(), null, ' ');
    }

    public static String getTranslatedText(Message message) {
        return message == null || message.localExtras() == null ? null : message.localExtras().get("translate_text");
    }

    public static String buildDisplayText(Message message, String title) {
        return TextUtils.isEmpty(title) ? getDisplayText(message) : title;
    }

    public static String formatSummary(Message message, String title) {
        return buildDisplayText(message, title);
    }

    public static String buildSummary(Message message, String title) {
        return formatSummary(message, title);
    }

    public static String getTextSummary(Message message) {
        return getDisplayText(message);
    }

    public static String getMessageSummary(Message message) {
        MessageContent content = message == null ? null : message.messageContent();
        if (content instanceof MessageContent.ForwardCombineContent) {
            return ((MessageContent.ForwardCombineContent) content).title();
        }
        if (content instanceof MessageContent.RobotMarkdownContent) {
            return buildDisplayText(message, ((MessageContent.RobotMarkdownContent) content).title());
        }
        return getDisplayText(message);
    }

    public static String getInteractiveCardSummary(Message message) {
        return getMessageSummary(message);
    }

    public static String getImageSummary(MessageContent content) {
        return isEmotionContent(content) ? "[Sticker]" : "[Image]";
    }

    public static String getMultiSummary(MessageContent.MultiMessageContent content) {
        StringBuilder summary = new StringBuilder();
        if (content != null && content.contents() != null) {
            for (MessageContent part : content.contents()) {
                if (part instanceof MessageContent.TextContent) {
                    summary.append(((MessageContent.TextContent) part).text());
                } else if (part instanceof MessageContent.ImageContent) {
                    summary.append(getImageSummary(part));
                }
            }
        }
        return summary.toString();
    }

    public static String getDingCardSummary(Message message, MessageContent.DingCardContent content) {
        return content == null ? getDisplayText(message) : content.content();
    }

    public static CharSequence formatDingText(Message message, SpannableString text) {
        return text == null ? getDisplayText(message) : text;
    }

    public static ArrayList<Integer> getMessageTypes(List<Message> messages) {
        ArrayList<Integer> types = new ArrayList<>();
        if (messages != null) {
            for (Message message : messages) {
                types.add(type(message));
            }
        }
        return types;
    }

    // ---- building ----

    /**
     * A system tip at the time given, drawn as the system row: its object is the plain system link (type 9999,
     * style 100), which its extension carries too, so that each member's copy of it is the same tip.
     */
    public static Message createSystemMessage(Conversation conversation, String text, long timeMillis) {
        MessageBuilder builder = IMEngine.getIMService(MessageBuilder.class);
        Message message = builder.appendAttributes(builder.buildTextMessage(text, timeMillis), Message.CreatorType.SYSTEM);
        SystemLinkDo link = new SystemLinkDo();
        link.type = 9999;
        link.style = 100;
        DingtalkMessageUtils.setSystemLink(message, link);
        builder.appendAttributes(message, 0L, DoUtils.Do2StringMap(link));
        DingtalkMessageUtils.markSystemMessage(message);
        return message;
    }

    /** A new text message with the same text, to send elsewhere. */
    public static Message buildForwardMessage(Message message) {
        if (!isTextMessage(message)) {
            return null;
        }
        return IMEngine.getIMService(MessageBuilder.class).buildTextMessage(getMessageText(message), message.atOpenIds());
    }

    /** Messages forwarded together are sent as their own combined content. */
    public static Message transformCombineMessage(Message message) {
        return message;
    }

    public static void prepareMessage(Message message) {
        if (message != null && isProtectedMessage(message) && !message.isDecrypted()) {
            message.tryToDecryptSync();
        }
    }

    public static void handleBeforeFavoriteEmotion(Message message) {
        prepareMessage(message);
    }

    public static String getImageUrl(Message message) {
        MessageContent content = message == null ? null : message.messageContent();
        return content instanceof MessageContent.ImageContent ? MediaIdUtils.toUrl(((MessageContent.ImageContent) content).url()) : null;
    }

    /** Remembers the urls a message showed, for the image browser of the activity. */
    public static void recordImageUrls(Activity activity, Message message, String[] urls) {
        if (message != null && urls != null) {
            message.updateLocalExtension("shown_urls", TextUtils.join(",", urls));
        }
    }

    /**
     * Puts a media request's auth params into both the request params and the request headers of
     * the image property, each in a copy of its own.
     */
    public static void applyAuthParams(ChatMsgImageCalculator.ImageProperty property, Map<String, String> authParams) {
        if (property == null || authParams == null) {
            return;
        }
        property.requestParams = new HashMap<String, String>(authParams);
        property.requestHeaders = new HashMap<String, String>(authParams);
    }

    /** Records in the IM trace which image a screen loads for a message (the message may be null). */
    public static void traceImageLoad(Activity activity, String scene, Message message, int index, String url) {
        com.alibaba.android.dingtalkim.utils.IMTraceUtils.trace("MessageUtils", "load image, scene:", scene,
                ", activity:", activity == null ? null : activity.getClass().getSimpleName(),
                ", msgId:", message == null ? null : message.messageId(), ", index:", index, ", url:", url);
    }
}
