package com.alibaba.taurus.dingtalkadapter.encrypt.presend;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.plugin.PreSendMessageListener;

/**
 * Prepares one message type before it is sent (encrypts, uploads, checks sizes) and reports the
 * prepared message, or the failure, to the listener. MessageSendPluginV2 picks one by content type.
 */
public interface MsgPreSendPlugin {
    void preSendMessage(Message message, PreSendMessageListener listener);
}
