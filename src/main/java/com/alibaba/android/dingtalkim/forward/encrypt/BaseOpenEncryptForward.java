package com.alibaba.android.dingtalkim.forward.encrypt;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * Forwards one message whose content is under the open (unified) encryption: the subclass
 * decrypts what the target conversation can't read and sends the result there.
 */
public abstract class BaseOpenEncryptForward {

    protected final Message message;
    protected final Conversation conversation;

    public BaseOpenEncryptForward(Message message, Conversation conversation) {
        this.message = message;
        this.conversation = conversation;
    }

    /** Forwards the message given at construction to its conversation; the result goes to callback. */
    public void forward(Callback<Message> callback) {
        decryptAndForward(message, conversation, callback);
    }

    public abstract void decryptAndForward(Message message, Conversation conversation, Callback<Message> callback);
}
