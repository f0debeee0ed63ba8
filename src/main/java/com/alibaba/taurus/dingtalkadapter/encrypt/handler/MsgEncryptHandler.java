package com.alibaba.taurus.dingtalkadapter.encrypt.handler;

import com.alibaba.android.encrypt.sdk.EncryptParams;
import com.alibaba.android.encrypt.sdk.IEncryptSdk;
import com.alibaba.wukong.im.Message;

/**
 * Encrypts one kind of message content in place before it is sent; true when the message counts
 * as handled.
 */
public interface MsgEncryptHandler {
    boolean encryptMessage(Message message, IEncryptSdk iEncryptSdk, EncryptParams encryptParams);
}
