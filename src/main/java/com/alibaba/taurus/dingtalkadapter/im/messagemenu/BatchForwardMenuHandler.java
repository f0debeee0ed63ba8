/*
 * Forward action of the message multi-select menu. canHandle decides whether each message may be
 * picked, based on send status, content type and whether the conversation is restricted. handle
 * launches the forward activity in batch mode for the chosen set. Up to ten messages are placed in
 * the intent whole. Larger selections are sent as two parallel lists, one of message ids and one
 * of content types, along with the conversation and its id.
 */
package com.alibaba.taurus.dingtalkadapter.im.messagemenu;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkim.activities.ModularMsgForwardActivity;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.ExtensionUtil;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * 消息-展开-批量转发
 */
public class BatchForwardMenuHandler implements MessageMoreMenu.MessageMoreMenuHandler {
    private static final String TAG = "BatchForwardMenuHandler";

    /**
     * The activity is the context both for building the intent and for starting the forward
     * screen.
     */
    private Activity activity;

    public BatchForwardMenuHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(Conversation conversation, Collection<Message> messages) {
        // An empty selection is logged as an error and no screen is started.
        if (CollectionUtils.isEmpty(messages)) {
            IMLogger.logError(TAG, "message list to batch forward is empty!");
            return;
        }
        IMLogger.logWarn(TAG, "start batch forward:" + messages.size());
        Intent intent = new Intent(activity, ModularMsgForwardActivity.class);
        intent.putExtra("intent_key_im_forward_mode", 3);
        // Small selections are passed whole, larger ones only as message ids and types
        if (messages.size() <= 10) {
            intent.putExtra("batch_forward_messages", new ArrayList<Message>(messages));
        } else {
            // Both lists come from walking the same collection in order, so they line up by index;
            // for example, 12 selected messages give 12 ids and 12 types.
            intent.putExtra("batch_forward_messages_id", collectMessageIds(messages));
            intent.putExtra("key_msg_types", collectMessageTypes(messages));
        }
        // The conversation object and its id are added in both branches, after the message
        // payload.
        intent.putExtra("chat_converstion", conversation);
        intent.putExtra("conversation_id", conversation.conversationId());
        activity.startActivity(intent);
    }

    private ArrayList<Long> collectMessageIds(Collection<Message> messages) {
        Iterator<Message> iterator = messages.iterator();
        ArrayList<Long> messageIds = new ArrayList<Long>(messages.size());
        while (iterator.hasNext()) {
            messageIds.add(iterator.next().messageId());
        }
        return messageIds;
    }

    private ArrayList<String> collectMessageTypes(Collection<Message> messages) {
        Iterator<Message> iterator = messages.iterator();
        ArrayList<String> messageTypes = new ArrayList<String>(messages.size());
        while (iterator.hasNext()) {
            // Each content type is turned into a string by concatenation, so type 1 becomes "1".
            messageTypes.add("" + iterator.next().messageContent().type());
        }
        return messageTypes;
    }

    @Override
    public boolean canHandle(Message message) {
        // Messages with no content, or not in SENT status, can never be picked.
        if (message == null || message.messageContent() == null) {
            return false;
        }
        if (message.status() != Message.MessageStatus.SENT) {
            return false;
        }
        int type = message.messageContent().type();

        // In a restricted conversation only types 1 and 2 pass; the deleted-flag and canForward
        // checks below are never reached for such messages.
        if (ConversationUtils.isRestrictedConversation(message.conversation())) {
            return (type == 1) || (type == 2);
        } else {
            // Types 6003 and 6002 pass only when the extension does not mark the message as
            // deleted.
            if (type == 6003 || type == 6002) {
                return !ExtensionUtil.isDeleted(message);
            } else if (type == 1205) {
                // Type 1205 defers entirely to MessageUtils.canForward.
                return MessageUtils.canForward(message);
            } else {
                // Any other type passes only if it is in this fixed list; a type such as 3 is
                // rejected.
                return (type == 1) || (type == 2)
                    || (type == 103) || (type == 202)
                    || (type == 102) || (type == 6000)
                    || (type == 6005) || (type == 600)
                    || (type == 6003) || (type == 6002)
                    || (type == 104);
            }
        }
    }

    @Override
    public String getFilterTitle(Collection<Message> messages) {
        // The same title is returned for any selection, read from the application's resources
        // rather than the activity's.
        return DinggovAppContext.getApplication().getResources().getString(R.string.message_more_forward_filter);
    }
}
