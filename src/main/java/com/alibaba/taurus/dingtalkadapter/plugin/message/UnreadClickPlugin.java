package com.alibaba.taurus.dingtalkadapter.plugin.message;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpChatMsgUnread;
import com.alibaba.taurus.im.IMRouterConstants;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * The unread count under a message of one's own: it shows for sent messages of single and group
 * chats, and a click opens the message's read and unread member list. The message comes through
 * setMessage; the open-service model handed to onMessageUnread carries nothing more.
 */
@RegisterPlugin("im_chat_unread_click")
public class UnreadClickPlugin implements EpChatMsgUnread {
    private Message message;

    public void setMessage(Message message) {
        this.message = message;
    }

    public boolean canShow() {
        if (message == null || message.creatorType() != Message.CreatorType.SELF
                || message.status() != Message.MessageStatus.SENT) {
            return false;
        }
        Conversation conversation = message.conversation();
        return conversation != null
                && (conversation.type() == Conversation.TYPE_SINGLE || conversation.type() == Conversation.TYPE_GROUP);
    }

    @Override
    public boolean canShow(Activity activity) {
        return canShow();
    }

    @Override
    public boolean isUnread() {
        return message != null && message.unReadCount() > 0;
    }

    @Override
    public boolean isHighlighted() {
        return isUnread();
    }

    @Override
    public void onMessageUnread(com.alibaba.dingtalk.im.openservice.model.Message message) {
    }

    public void openReadList(Context context) {
        ARouter.getInstance().build(IMRouterConstants.MESSAGE_READ_UNREAD_LIST_PATH)
                .withString("conversation_id", message.conversation().conversationId())
                .withLong("message_id", message.messageId())
                .navigation(context);
    }
}
