/*
 * Turns an incoming IM message into notification text and delivers it asynchronously through a
 * Callback<String[]>. buildNotificationText first looks up the sender's display name through
 * NameInterfaceWrapper, then hands off to buildNotificationContent. If the lookup gives an invalid
 * result or throws, the msg_notification_default_user string is used as the name instead.
 * buildNotificationContent reads the notification-detail setting, the conversation's tag and type,
 * and the message content type to choose the text. Element 0 of the array is the body; when a
 * second element is present it is the sender name or the conversation title. A null result means
 * no text; the class keeps no state beyond its lazily created single instance.
 */
package com.alibaba.android.dingtalkim.notification;

import android.content.Context;
import android.text.TextUtils;

import com.almeto.android.dingtalk.redpackets.base.RedPacketInterface;
import com.almeto.android.dingtalk.redpackets.base.models.LuckyTimeRedPacketsPlanDo;
import com.almeto.android.dingtalk.redpackets.base.models.RedPacketsMessageBodyDo;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.models.NameWrapper;
import com.alibaba.android.dingtalkbase.models.dos.announce.AnnounceMessageDo;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.AlipayRedPacketsMessageBodyDo;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.base.model.LuckyTimeRedPacketsRemindDo;
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.models.MessageExtraPropertiesUtils;
import com.alibaba.android.dingtalkim.name.NameInterfaceWrapper;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.encrypt.utils.OpenEncryptUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.Map;

public class MessageNotificationTextBuilder {
    /**
     * Single shared instance, created on the first getInstance call; the builder has no other
     * fields, so callers share nothing but this reference.
     */
    private static MessageNotificationTextBuilder instance;

    /**
     * Creates the instance lazily with a double null check: the unlocked check skips the lock once
     * the instance is set, and the second check inside the class lock stops two racing callers
     * from each constructing one.
     */
    public static MessageNotificationTextBuilder getInstance() {
        if (instance == null) {
            synchronized (MessageNotificationTextBuilder.class) {
                if (instance == null) {
                    instance = new MessageNotificationTextBuilder();
                }
            }
        }
        return instance;
    }

    private MessageNotificationTextBuilder() {
    }


    /**
     * The result arrives later through callback rather than as a return value, because the sender
     * name is looked up asynchronously. unreadCount is passed on unchanged and drives both the
     * count wording and the zero-count early exit in buildNotificationContent.
     */
    public void buildNotificationText(final Context context, final Message message, final boolean isEncryptGroupConv, final int unreadCount, final Callback<String[]> callback) {
        // Without a context, message or conversation there is nothing to build, so a non-null
        // callback gets null at once; a null callback is simply skipped here.
        if (context == null || message == null || message.conversation() == null) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }

        final Conversation conversation = message.conversation();

        // The name scheme for the NOTIFICATION category is chosen per conversation and passed to
        // the lookup, so the same sender can be named differently in other places.
        DingtalkBaseConsts.NAME_SCHEME nameScheme = IMInterface.getInterfaceImpl().getNameScheme(conversation, DingtalkBaseConsts.NAME_SCHEME_CATEGORY.NOTIFICATION);

        // The lookup is keyed by conversation id, org id and sender id; each of its two terminal
        // outcomes leads to exactly one buildNotificationContent call, and progress updates are
        // ignored.
        NameInterfaceWrapper.getNameToShow2(conversation.conversationId(), ConversationUtils.getOrgId(conversation), message.senderId(), nameScheme,
                new Callback<NameWrapper>() {
                    @Override
                    public void onSuccess(NameWrapper result) {
                        // Only a non-null, valid NameWrapper supplies the name; otherwise the
                        // localized default user string stands in, so the text still has a sender.
                        if (result != null && result.isValid()) {
                            buildNotificationContent(context, result.getName(), message, isEncryptGroupConv, unreadCount, callback);
                        } else {
                            buildNotificationContent(context, context.getString(R.string.msg_notification_default_user), message, isEncryptGroupConv, unreadCount, callback);
                        }
                    }

                    @Override
                    public void onProgress(NameWrapper data, int progress) {

                    }

                    @Override
                    public void onException(String code, String reason) {
                        // A failed lookup is not passed on as an error: the notification is still
                        // built, using the default user name.
                        buildNotificationContent(context, context.getString(R.string.msg_notification_default_user), message, isEncryptGroupConv, unreadCount, callback);
                    }
                });
    }

    /**
     * Builds the String[] for callback and calls onSuccess exactly once per invocation unless
     * callback is null. Branches return either one element (count-only text) or two: the body plus
     * the sender for conversation type 1, or the body plus conversation.title() otherwise.
     */
    private void buildNotificationContent(Context context, String sender, Message message, boolean isEncryptGroupConv, int unreadCount, Callback<String[]> callback) {
        if (callback == null) {
            return;
        }
        // A zero unread count yields null instead of text and is traced with the sender and
        // message id; negative counts are not caught here.
        if (unreadCount == 0) {
            IMTraceUtils.trace("MessageNotificationTextBuilder", "unreadCount=0",
                    " sender=", sender,
                    " mid=", message.messageId());
            callback.onSuccess(null);
            return;
        }

        Conversation conversation = message.conversation();
        MessageContent content = message.messageContent();
        // Stays null or empty when the content type has no mapping or its body cannot be read; the
        // branch after the switch then falls back to a default text.
        String textContent = null;
        // when set, the group notification text is not prefixed with the sender name
        boolean isFaWen = false;
        // Conversation type 1 selects the branches that pair the text with the sender name; every
        // other type pairs it with the conversation title and puts the sender inside the text.
        boolean isPrivateChatConversation = conversation.type() == 1;
        // When this setting is off, no message content is shown and only the count-based strings
        // at the end are used.
        if (ContactInterface.getInterfaceImpl().getNotificationsSettingManager().isDetailShown()) {
            // Conversations with tag 4 get only the count text, even with details on, and no
            // second element.
            if (conversation.tag() == 4L) {
                callback.onSuccess(new String[]{context.getString(R.string.notification_content_not_detail, unreadCount)});
            } else if (message.messageType() == Message.MessageType.ENCRYPT) {
                if (isPrivateChatConversation) {
                    callback.onSuccess(new String[]{context.getString(R.string.notification_encrypt_content_not_detail, unreadCount), sender});
                } else {
                    // With more than one unread message, the single-message text is wrapped in
                    // and_notification_content_detail_count, which receives the count as a string.
                    if (unreadCount > 1) {
                        callback.onSuccess(new String[]{context.getString(R.string.and_notification_content_detail_count, String.valueOf(unreadCount),
                                        context.getString(R.string.msg_notification_encrypt_group_default, sender)),
                                conversation.title()});
                    } else {
                        callback.onSuccess(new String[]{context.getString(R.string.msg_notification_encrypt_group_default, sender),
                                conversation.title()});
                    }
                }
            } else {
                AnnounceMessageDo announceMessageDo;
                // Label placed in front of textContent for red-packet and plan/remind bodies. It
                // is dropped whenever textContent ends up empty, because the fallback texts ignore
                // it.
                String contentPrefix = "";
                // Maps each content type to a body text, mostly fixed tip strings; several type
                // codes share one tip, and types not listed leave textContent null.
                switch (content.type()) {
                    case 251:
                    case 2:
                        textContent = IMInterface.getInterfaceImpl().getNormalImageContentTips(content);
                        // The image tip from IMInterface wins when it is non-empty; otherwise the
                        // generic picture tip is used.
                        if(TextUtils.isEmpty(textContent)) {
                            textContent = context.getString(R.string.lst_msg_tip_pic);
                        }
                        break;
                    case 203:
                        textContent = context.getString(R.string.lst_msg_tip_pic);
                        break;
                    case 102:
                        textContent = context.getString(R.string.lst_msg_tip_share);
                        break;
                    case 1:
                        // Only a decryptable text message is read as TextContent; at-mentions in
                        // it are rewritten by replaceAtOpenIds using the message's atOpenIds map.
                        // An empty text leaves textContent null.
                        if (OpenEncryptUtils.isTextMessageDecryptable(message)){
                            MessageContent.TextContent textContent1  = (MessageContent.TextContent) content;
                            Map<Long, String> atOpenIds = message.atOpenIds();
                            if (!TextUtils.isEmpty(textContent1.text())) {
                                textContent = StringUtils.replaceAtOpenIds(textContent1.text(), atOpenIds);
                            }
                        }else {
                            // An undecryptable text is answered here with the default count or
                            // group text. The method then returns, so the shared branch below does
                            // not send a second result.
                            if (isPrivateChatConversation) {
                                callback.onSuccess(new String[]{context.getString(R.string.notification_content_not_detail, unreadCount), sender});
                            } else {
                                if (unreadCount > 1) {
                                    callback.onSuccess(new String[]{context.getString(R.string.and_notification_content_detail_count, String.valueOf(unreadCount),
                                                    context.getString(R.string.msg_notification_group_default, sender)),
                                            conversation.title()});
                                } else {
                                    callback.onSuccess(new String[]{context.getString(R.string.msg_notification_group_default, sender),
                                            conversation.title()});
                                }
                            }
                            return;
                        }
                        break;
                    case 4:
                    case 501:
                    case 502:
                    case 500:
                        textContent = context.getString(R.string.lst_msg_tip_file);
                        break;
                    case 252:
                    case 204:
                    case 3:
                        textContent = context.getString(R.string.lst_msg_tip_voice);
                        break;
                    case 253:
                    case 205:
                    case 103:
                        textContent = context.getString(R.string.lst_msg_tip_video);
                        break;
                    case 254:
                    case 206:
                    case 202:
                        textContent = context.getString(R.string.dt_im_lst_msg_tip_common_video);
                        break;
                    case 104:
                        textContent = context.getString(R.string.lst_msg_tip_gis);
                        break;
                    case 600:
                        textContent = context.getString(R.string.lst_msg_tip_namecard);
                        break;
                    case 400:
                        textContent = context.getString(R.string.lst_msg_tip_mail);
                        break;
                    case 1200:
                    case 1400:
                    case 1201:
                        // Any content that is not RobotMarkdownContent leaves textContent null.
                        if (content instanceof MessageContent.RobotMarkdownContent) {
                            MessageContent.RobotMarkdownContent robotMarkdownContent = (MessageContent.RobotMarkdownContent) content;
                            if (!TextUtils.isEmpty(robotMarkdownContent.title())) {
                                textContent = StringUtils.replaceAtOpenIds(robotMarkdownContent.title(), message.atOpenIds());
                            }

                            boolean isMarkdown = MsgDisplayType.isSupportedMarkdown(message);
                            // A non-empty title is kept only when the message supports markdown.
                            // In that case isFaWen is set for the RobotMarkdownNoAvatarExText
                            // display type, which drops the sender prefix. Otherwise textContent
                            // becomes empty and the default text is used.
                            if (!TextUtils.isEmpty(textContent) && isMarkdown) {
                                MsgDisplayType markType = DingtalkMessageUtils.getDisplayType(message);
                                isFaWen = markType == MsgDisplayType.RobotMarkdownNoAvatarExText;
                            } else {
                                textContent = "";
                            }
                        }
                        break;
                    case 700:
                        // The parsed body is used only if it has the expected class; a null or
                        // different result leaves textContent unchanged.
                        Object announceItem = DingtalkMessageUtils.parseMessageBody(message);
                        if (announceItem instanceof AnnounceMessageDo) {
                            announceMessageDo = (AnnounceMessageDo) announceItem;
                            if (!TextUtils.isEmpty(announceMessageDo.text)) {
                                textContent = announceMessageDo.text;
                            }
                        }
                        break;
                    case 905:
                        Object redPackContentItem = DingtalkMessageUtils.parseMessageBody(message);
                        if (redPackContentItem instanceof RedPacketsMessageBodyDo) {
                            RedPacketsMessageBodyDo redPacketsMessageBodyDo = (RedPacketsMessageBodyDo) redPackContentItem;
                            // The festival prefix resource is the default; a non-empty packageName
                            // replaces it, e.g. packageName "Spring" gives the prefix "[Spring]".
                            contentPrefix = context.getString(R.string.dt_session_list_festival_red_packet_prefix);
                            if (!TextUtils.isEmpty(redPacketsMessageBodyDo.packageName)) {
                                contentPrefix = "[" + redPacketsMessageBodyDo.packageName + "]";
                            }
                            // The description comes from RedPacketInterface, built from the
                            // congrats text and packet type, so its wording is decided there.
                            textContent = RedPacketInterface.getInterfaceImpl().getDefaultRedpacketsDesc(redPacketsMessageBodyDo.congrats, redPacketsMessageBodyDo.type);
                        }
                        break;
                    case 902:
                    case 901:
                        Object redPackItem = DingtalkMessageUtils.parseMessageBody(message);
                        if (redPackItem instanceof RedPacketsMessageBodyDo) {
                            RedPacketsMessageBodyDo redPacketsMessageBodyDo = (RedPacketsMessageBodyDo) redPackItem;
                            contentPrefix = context.getString(R.string.rimet_lucky_money);
                            textContent = RedPacketInterface.getInterfaceImpl().getDefaultRedpacketsDesc(redPacketsMessageBodyDo.congrats, redPacketsMessageBodyDo.type);
                        }
                        break;
                    case 900:
                        Object object = DingtalkMessageUtils.parseMessageBody(message);
                        if (object instanceof RedPacketsMessageBodyDo) {
                            RedPacketsMessageBodyDo redPackets = (RedPacketsMessageBodyDo) object;
                            contentPrefix = context.getString(R.string.rimet_enterprise_lucky_money);
                            textContent = RedPacketInterface.getInterfaceImpl().getDefaultRedpacketsDesc(redPackets.congrats, redPackets.type);
                        }
                        break;
                    case 904:
                        Object o = DingtalkMessageUtils.parseMessageBody(message);
                        if (o instanceof AlipayRedPacketsMessageBodyDo) {
                            AlipayRedPacketsMessageBodyDo redPackets = (AlipayRedPacketsMessageBodyDo) o;
                            contentPrefix = context.getString(R.string.rimet_alipay_lucky_money);
                            // Alipay packets use their own title field instead of a
                            // RedPacketInterface description.
                            textContent = redPackets.title;
                        }
                        break;
                    case 908:
                        Object redPacketsObj = DingtalkMessageUtils.parseMessageBody(message);
                        if (redPacketsObj instanceof RedPacketsMessageBodyDo) {
                            RedPacketsMessageBodyDo redPackets = (RedPacketsMessageBodyDo) redPacketsObj;
                            contentPrefix = context.getString(R.string.dt_redenvelop_enterprise_new_conversation_content_title);
                            textContent = RedPacketInterface.getInterfaceImpl().getDefaultRedpacketsDesc(redPackets.congrats, redPackets.type);
                        }
                        break;
                    case 906://计划消息
                        Object planObj = DingtalkMessageUtils.parseMessageBody(message);
                        if (planObj instanceof LuckyTimeRedPacketsPlanDo) {
                            LuckyTimeRedPacketsPlanDo item = (LuckyTimeRedPacketsPlanDo) planObj;
                            contentPrefix = context.getString(R.string.dt_redenvelop_luckytime_conversation_content_title);
                            // The plan text is built by MessageExtraPropertiesUtils from the
                            // sender name and timePlan. isFaWen keeps the group branch from adding
                            // another "sender:" prefix.
                            textContent = MessageExtraPropertiesUtils.buildLuckyTimePlanText(sender, item.timePlan);
                            isFaWen = true;
                        }
                        break;
                    case 907:
                        Object remindObj = DingtalkMessageUtils.parseMessageBody(message);
                        if (remindObj instanceof LuckyTimeRedPacketsRemindDo) {
                            LuckyTimeRedPacketsRemindDo item = (LuckyTimeRedPacketsRemindDo) remindObj;
                            contentPrefix = context.getString(R.string.dt_redenvelop_luckytime_conversation_content_title);
                            // Remind messages use their own content text and also set isFaWen, so
                            // no sender prefix is added.
                            textContent = item.content;
                            isFaWen = true;
                        }
                        break;
                    case 1300:
                        // Only the title of a LinkedContent in the first slot is used; an empty
                        // list or any other first element leaves textContent null.
                        if (content instanceof MessageContent.MultiMessageContent) {
                            MessageContent.MultiMessageContent multiMessageContent = (MessageContent.MultiMessageContent) content;
                            if (multiMessageContent.size() > 0) {
                                MessageContent.LinkedContent linkedContent = null;
                                if (multiMessageContent.contents().get(0) instanceof MessageContent.LinkedContent) {
                                    linkedContent = (MessageContent.LinkedContent) multiMessageContent.contents().get(0);
                                }
                                if (linkedContent != null) {
                                    textContent = linkedContent.title();
                                }
                            }
                        }
                        break;
                    // Unlisted types fall through with textContent still null, which gives the
                    // default text below.
                    default:
                }

                // Shared result for every content type that did not return early.
                if (isPrivateChatConversation) {
                    if (TextUtils.isEmpty(textContent)) {
                        // No usable body: the count-only text plus the sender.
                        callback.onSuccess(new String[]{context.getString(R.string.notification_content_not_detail, unreadCount), sender});
                    } else {
                        if (unreadCount > 1) {
                            callback.onSuccess(new String[]{context.getString(R.string.and_notification_content_detail_count, String.valueOf(unreadCount), contentPrefix + textContent), sender});
                        } else {
                            callback.onSuccess(new String[]{contentPrefix + textContent, sender});
                        }
                    }
                } else {
                    // In groups, an empty body falls back to msg_notification_group_default
                    // formatted with the sender.
                    if (TextUtils.isEmpty(textContent)) {
                        if (unreadCount > 1) {
                            callback.onSuccess(new String[]{context.getString(R.string.and_notification_content_detail_count, String.valueOf(unreadCount),
                                            context.getString(R.string.msg_notification_group_default, sender)),
                                    conversation.title()});
                        } else {
                            callback.onSuccess(new String[]{context.getString(R.string.msg_notification_group_default, sender),
                                    conversation.title()});
                        }
                    } else {
                        // Example: sender "Ann", textContent "hi", empty prefix, isFaWen false and
                        // unreadCount 3 give the inner text "Ann:hi". That text is formatted with
                        // "3" into the count string, and the conversation title is added; with
                        // unreadCount 1 the body is just "Ann:hi".
                        if (unreadCount > 1) {
                            callback.onSuccess(new String[]{context.getString(R.string.and_notification_content_detail_count, String.valueOf(unreadCount),
                                    contentPrefix + (isFaWen ? "" : sender + ":") + textContent), conversation.title()});
                        } else {
                            callback.onSuccess(new String[]{contentPrefix + (isFaWen ? "" : sender + ":") + textContent,
                                    conversation.title()});
                        }
                    }
                }
            }
        } else if (isEncryptGroupConv) {//只显示条数
            callback.onSuccess(new String[]{context.getString(R.string.notification_encrypt_content_not_detail, unreadCount)});
        } else {
            callback.onSuccess(new String[]{context.getString(R.string.notification_content_not_detail, unreadCount)});
        }
    }
}
