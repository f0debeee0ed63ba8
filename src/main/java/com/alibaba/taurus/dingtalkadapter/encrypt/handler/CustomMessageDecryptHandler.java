package com.alibaba.taurus.dingtalkadapter.encrypt.handler;

import com.alibaba.android.encrypt.sdk.EncryptParams;
import com.alibaba.android.encrypt.sdk.IEncryptSdk;
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageEncryptHelper;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * Decrypts custom content by its custom type: 6001 group announcement, 6005 merge forward,
 * 6007 ding. Other types need no decryption.
 */
public class CustomMessageDecryptHandler implements MsgDecryptHandler {

    private static final String TAG = "CustomMessageDecryptHandler";

    private final Map<Integer, MsgDecryptHandler> handlers = new HashMap<>(4);

    public CustomMessageDecryptHandler() {
        handlers.put(6001, new AnnouncementMessageDecryptHandler());
        handlers.put(6005, new MergeForwardMessageDecryptHandler());
        handlers.put(6007, new DingMessageDecryptHandler());
    }

    @Override
    public int decryptMessage(Message msg, IEncryptSdk encryptSdk, EncryptParams params) {
        int msgType = msg.messageContent().type();
        MsgDecryptHandler decryptHandler = handlers.get(msgType);
        if (decryptHandler != null) {
            return decryptHandler.decryptMessage(msg, encryptSdk, params);
        }
        IMLogger.logWarn(TAG, "handler for msgType:" + msgType + " is null!");
        return MessageEncryptHelper.TextDecryptType.DECRYPTED_TEXT;
    }
}
