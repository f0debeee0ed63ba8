/*
 * Receives the message loaded by ChatMsgActivityForwardMessageLoader and chooses how to forward
 * it. Recalled or shielded messages stop with a toast. Type 1500 content goes through a batch
 * forward. Other content is first turned into a sendMessage: the first linked item, a transformed
 * message, a built forward message, a markdown title as text, or the message itself. It then gets
 * the tag-4 attribute and encryption attributes, and is forwarded either by forwardWithTransform
 * for cards or by sendTo. Each engine callback is wrapped through the event butler with the
 * activity.
 */
package com.alibaba.android.dingtalkim.activities;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.forward.statistic.ForwardStatisticImpl;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.imtools.SendNameAppenderImpl;
import com.alibaba.android.dingtalkim.models.MessageExtraPropertiesUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageService;

import java.util.ArrayList;
import java.util.List;

class ChatMsgActivityForwardMessageCallback implements Callback {
    /**
     * This is the loader: this.parent.conversation is the target and this.parent.parent is the
     * conversation callback holding the cid, the activity and the settings.
     */
    final ChatMsgActivityForwardMessageLoader parent;

    ChatMsgActivityForwardMessageCallback(ChatMsgActivityForwardMessageLoader parent) {
        this.parent = parent;
    }

    public void onMessageProgress(Message message, int progress) {
    }

    @Override
    public void onException(String code, String reason) {
        // A failed load only fails the statistic; it shows no toast and sends no appendInfo.
        ForwardStatisticImpl.INSTANCE.fail(code, reason);
    }

    @Override
    public void onProgress(Object data, int progress) {
        onMessageProgress((Message) data, progress);
    }

    @Override
    public void onSuccess(Object data) {
        forwardMessage((Message) data);
    }

    public void forwardMessage(Message message) {
        // A null message ends the flow with no toast and no statistic call.
        if (message != null) {
            // Recall is checked before shielding, so a message that is both recalled and shielded
            // shows the recall toast.
            if (message.recallStatus() != 0) {
                AndTools.showToast(this.parent.parent.activity.getString(R.string.msg_forward_failed_recall));
                return;
            }
            if (message.shieldStatus() != 0) {
                AndTools.showToast(this.parent.parent.activity.getString(R.string.dt_message_shielded_tip));
            } else if (message.messageContent() != null) {
                // Type 1500 skips the conversion and attribute steps below; it is wrapped in a
                // one-element list and batch-forwarded to the target conversation id.
                if (message.messageContent().type() == 1500) {
                    List<Message> messages = new ArrayList<>(1);
                    messages.add(message);
                    IMEngine.getIMService(MessageService.class).forwardWithTransformBatch(messages, this.parent.conversation.conversationId(), DoraemonTools.newCallback(new ChatMsgActivityBatchForwardCallback(this), Callback.class, this.parent.parent.activity));
                    return;
                }
                Message sendMessage = null;
                // Types 201 and 101 are cast to multi-message content. If that content is empty,
                // the original message is forwarded as it is.
                if (message.messageContent().type() == 201 || message.messageContent().type() == 101) {
                    // Only the first linked item is forwarded
                    MessageContent.MultiMessageContent multiContent = (MessageContent.MultiMessageContent) message.messageContent();
                    if (multiContent.size() > 0) {
                        // The first entry is cast to LinkedContent and rebuilt as a new linked
                        // message from its url, title, text and picture url.
                        MessageContent.LinkedContent content = (MessageContent.LinkedContent) multiContent.contents().get(0);
                        sendMessage = IMEngine.getIMService(MessageBuilder.class).buildLinkedMessage(content.url(), content.title(), content.text(), content.picUrl());
                    } else {
                        sendMessage = message;
                    }
                } else if (!IMGrayUtil.isOaForwardPermissionEnabled() && (message.messageContent().type() == 301 || message.messageContent().type() == 300)) {
                    sendMessage = MessageExtraPropertiesUtils.transformForwardMessage(message);
                } else if (message.messageContent().type() == 1201) {
                    sendMessage = MessageUtils.buildForwardMessage(message);
                } else if (message.messageContent().type() == 1200 && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_markdown_reply_filter_src", false) && (message.messageContent() instanceof MessageContent.RobotMarkdownContent)) {
                    String markdownTittle = ((MessageContent.RobotMarkdownContent) message.messageContent()).title();
                    if (!TextUtils.isEmpty(markdownTittle)) {
                        sendMessage = IMEngine.getIMService(MessageBuilder.class).buildTextMessage(markdownTittle);
                    } else {
                        sendMessage = message;
                    }
                } else {
                    sendMessage = message;
                }
                // sendMessage is null here only when a transform or builder call returned null,
                // and then nothing is sent.
                if (sendMessage != null) {
                    // Card detection looks at the original message, not the converted one.
                    boolean isCardMessage = MessageUtils.isCardMessage(message);
                    // Target conversations with tag 4 get attribute 1 added to the outgoing
                    // message.
                    if (this.parent.conversation.tag() == 4) {
                        IMEngine.getIMService(MessageBuilder.class).appendAttributes(sendMessage, 1);
                    }
                    // Whether to encrypt is decided from the original message's content and the
                    // target conversation.
                    this.parent.parent.appendEncryptAttributes(message, sendMessage, this.parent.conversation);
                    if (isCardMessage && IMGrayUtil.isFineCardForwardEnabled()) {
                        // The card path forwards the original message to the cid stored in the
                        // conversation callback, not to this.parent.conversation.
                        IMEngine.getIMService(MessageService.class).forwardWithTransform(message, this.parent.parent.cid, ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new ChatMsgActivityCardForwardCallback(this), Callback.class, this.parent.parent.activity));
                    } else {
                        // Otherwise the converted message is sent to the target conversation with
                        // a SendNameAppenderImpl.
                        sendMessage.sendTo(this.parent.conversation, new SendNameAppenderImpl(), ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new ChatMsgActivityForwardSendCallback(this), Callback.class, this.parent.parent.activity));
                    }
                }
            }
        }
    }
}
