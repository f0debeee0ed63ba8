/*
 * Routes custom-content encryption by the content's type code to a sub-handler registered in the
 * constructor: 6000 goes to FileMessageEncryptHandler and 6005 to
 * MergeForwardMessageEncryptHandler.
 */
package com.alibaba.taurus.dingtalkadapter.encrypt.handler;

import com.alibaba.android.encrypt.sdk.EncryptParams;
import com.alibaba.android.encrypt.sdk.IEncryptSdk;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.Map;

public class CustomMessageEncryptHandler implements MsgEncryptHandler {

    private static final String TAG = "CustomMessageEncryptHandler";

    /**
     * Filled once in the constructor and only read after that.
     */
    private final Map<Integer, MsgEncryptHandler> handlers = new HashMap<>(4);

    public CustomMessageEncryptHandler() {
        handlers.put(6000, new FileMessageEncryptHandler());
        handlers.put(6005, new MergeForwardMessageEncryptHandler());
    }

    @Override
    public boolean encryptMessage(Message msg, IEncryptSdk encryptSdk, EncryptParams params) {
        int msgType = msg.messageContent().type();
        MsgEncryptHandler encryptHandler = handlers.get(msgType);
        // An unregistered type, for example 6001, only logs a warning and still returns true, so
        // the caller sees success although nothing was encrypted.
        if (encryptHandler != null) {
            return encryptHandler.encryptMessage(msg, encryptSdk, params);
        } else {
            IMLogger.logWarn(TAG, "handler for msgType:" + msgType + " is null!");
        }
        return true;
    }

}
