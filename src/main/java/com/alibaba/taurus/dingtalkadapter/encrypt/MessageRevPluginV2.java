package com.alibaba.taurus.dingtalkadapter.encrypt;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.plugin.BaseMessageRevPlugin;

/**
 * Decrypts each received message before it is kept, or fills a plain custom message's local
 * extras. True when the message was changed.
 */
public class MessageRevPluginV2 extends BaseMessageRevPlugin {

    @Override
    public boolean onRevMessage(Message message) {
        return MessageDecryptHelperV2.tryMarkDecrypt(message, true)
                || PlainTextMessageDbPlugin.handleCustomMessage(message);
    }
}
