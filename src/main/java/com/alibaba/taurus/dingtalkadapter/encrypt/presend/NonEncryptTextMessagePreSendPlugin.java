package com.alibaba.taurus.dingtalkadapter.encrypt.presend;

import com.alibaba.taurus.dingtalkadapter.encrypt.MessageXPNInfoBuilder;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.plugin.PreSendMessageListener;

/**
 * Text in a conversation that is never encrypted: the encryption flag is taken off the
 * extension and the message goes out as it is.
 */
public class NonEncryptTextMessagePreSendPlugin implements MsgPreSendPlugin {
    @Override
    public void preSendMessage(Message message, PreSendMessageListener listener) {
        if (null != message.extension()) {
            message.extension().remove("open_crypto");
        }
        listener.onPrepared(message, MessageXPNInfoBuilder.buildXPNInfo(message), true);
    }
}
