package com.alibaba.taurus.im.message.forward;

import com.alibaba.android.dingtalkim.forward.encrypt.BaseOpenEncryptForward;
import com.alibaba.android.dingtalkim.models.SubConversationConfig;
import com.alibaba.taurus.im.IMCoreConstants;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * Base of the forwarders that make an open-encrypted message's media readable in the target
 * conversation. A subclass overrides either forward(Message, Conversation, Callback) or
 * decryptAndForward; each leads to the other.
 */
public abstract class BaseMessageForwarder extends BaseOpenEncryptForward {

    /** The sub-conversation configuration last loaded by ConversationPreLoader. */
    protected static volatile SubConversationConfig sSubConversationConfig;

    public BaseMessageForwarder(Message message, Conversation conversation) {
        super(message, conversation);
    }

    public static void updateSubConversationConfig(SubConversationConfig config) {
        sSubConversationConfig = config;
    }

    @Override
    public void decryptAndForward(Message message, Conversation conversation, Callback<Message> callback) {
        forward(message, conversation, callback);
    }

    public void forward(Message message, Conversation conversation, Callback<Message> callback) {
        if (callback != null) {
            callback.onException(String.valueOf(1001), getClass().getSimpleName() + " does not forward");
        }
    }

    /** The message's open-encryption content key, or null when it carries none. */
    protected String getOpenCryptoCwk(Message message) {
        return message == null ? null : message.extension(IMCoreConstants.OPEN_CRYPTO_CWK_KEY);
    }
}
