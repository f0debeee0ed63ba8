package com.alibaba.taurus.dingtalkadapter.encrypt;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.plugin.BaseMessageDbPlugin;

/**
 * Before a message is stored or read back, decrypts it (MessageDecryptHelperV2) or, when it is a
 * plain custom message, fills its local extras (PlainTextMessageDbPlugin). True when the message
 * was changed.
 */
public class MessageDbPluginV2 extends BaseMessageDbPlugin {

    @Override
    public boolean interceptDbSave(Message message) {
        return MessageDecryptHelperV2.tryMarkDecrypt(message, false)
                || PlainTextMessageDbPlugin.handleCustomMessage(message);
    }

    @Override
    public boolean interceptDbUpdate(Message message) {
        return interceptDbSave(message);
    }
}
