package com.alibaba.android.dingtalkim.forward.encrypt;

import com.alibaba.android.dingtalkim.forward.FileMessageForwarder;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

/**
 * Picks the open-encrypt forwarder for a message's content: custom (file-like) content goes
 * through FileMessageForwarder. Null means no forwarder fits, and the caller forwards as usual.
 */
public final class OpenEncryptForwardFactory {

    private OpenEncryptForwardFactory() {
    }

    public static BaseOpenEncryptForward create(Message message, Conversation conversation) {
        if (message == null || conversation == null) {
            return null;
        }
        if (message.messageContent() instanceof MessageContent.CustomMessageContent) {
            return new FileMessageForwarder(message, conversation);
        }
        return null;
    }
}
