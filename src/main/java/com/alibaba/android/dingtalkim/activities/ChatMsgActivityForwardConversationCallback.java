/*
 * Starts the forward chain once the target conversation is delivered. onSuccess passes the
 * conversation to forwardToConversation, which, when the activity has a current conversation,
 * hands a ChatMsgActivityForwardMessageLoader to IMRealmUtils' realm check. That loader fetches
 * the message, and later callbacks finish the flow using the final fields held here. A failure to
 * obtain the conversation records the failure and always shows the error toast, with no 101008
 * exception and no appendInfo send.
 */
package com.alibaba.android.dingtalkim.activities;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.encrypt.EncryptManager;
import com.alibaba.android.dingtalkim.forward.ForwardAppendInfo;
import com.alibaba.android.dingtalkim.forward.statistic.ForwardStatisticImpl;
import com.alibaba.android.dingtalkim.utils.IMRealmUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageSendInfo;

/**
 * Resolves the target conversation. The nested callbacks read its fields, appendInfo, cid,
 * messageId and showSuccessTip, through their parent chains.
 */
class ChatMsgActivityForwardConversationCallback implements Callback {
    final ChatMsgActivity activity;
    final ForwardAppendInfo appendInfo;
    final String cid;
    /**
     * This is the id of the message to forward; the loader reads it from the activity's current
     * conversation, not from the target.
     */
    final long messageId;
    final boolean showSuccessTip;

    ChatMsgActivityForwardConversationCallback(ChatMsgActivity activity, long messageId, String cid, boolean showSuccessTip, ForwardAppendInfo appendInfo) {
        this.activity = activity;
        this.messageId = messageId;
        this.cid = cid;
        this.showSuccessTip = showSuccessTip;
        this.appendInfo = appendInfo;
    }

    /**
     * Progress is ignored.
     */
    public void onConversationProgress(Conversation conversation, int progress) {
    }

    @Override
    public void onException(String code, String reason) {
        ForwardStatisticImpl.INSTANCE.fail(code, reason);
        AndTools.showToast(this.activity.getString(R.string.msg_forward_failed, new Object[]{DingtalkBase.getInstance().getErrorConverter().convert(code, reason)}));
    }

    @Override
    public void onProgress(Object data, int progress) {
        onConversationProgress((Conversation) data, progress);
    }

    @Override
    public void onSuccess(Object data) {
        forwardToConversation((Conversation) data);
    }

    public void forwardToConversation(Conversation conversation) {
        // Without a source conversation the message cannot be loaded, so the forward silently
        // stops here with no toast or statistic.
        if (this.activity.conversation != null) {
            // The loader is handed to the realm check together with the source conversation info
            // and the target conversation, to be run afterwards.
            IMRealmUtils.runAfterRealmCheck(this.activity.getHostActivity(), 1, this.activity.getConversationInfo(), conversation, new ChatMsgActivityForwardMessageLoader(this, conversation));
        }
    }

    final void appendEncryptAttributes(Message oriMsg, Message forwardMsg, Conversation conv) {
        // Encryption is checked on the conversation passed in, which the message callback supplies
        // as the target.
        boolean encrypted = EncryptManager.getInstance().isEncryptedChecked(conv, false);
        boolean canSafeForward = true;
        // Only text content of type 1 forwarded into an encrypted conversation qualifies. For
        // example, an image going into an encrypted chat, or text going into a plain chat, leaves
        // forwardMsg untouched.
        if (!encrypted || !(oriMsg.messageContent() instanceof MessageContent.TextContent) || oriMsg.messageContent().type() != 1) {
            canSafeForward = false;
        }
        if (canSafeForward) {
            MessageSendInfo sendInfo = new MessageSendInfo();
            sendInfo.messageType = Message.MessageType.ENCRYPT;
            // The original message's extension goes into the send info along with the ENCRYPT
            // type.
            sendInfo.extension = oriMsg.extension();
            IMEngine.getIMService(MessageBuilder.class).appendAttributes(forwardMsg, sendInfo);
        }
    }
}
