/*
 * Contract for handlers that decrypt a message in place and report the outcome as an int code.
 */
package com.alibaba.taurus.dingtalkadapter.encrypt.handler;

import com.alibaba.android.encrypt.sdk.EncryptParams;
import com.alibaba.android.encrypt.sdk.IEncryptSdk;
import com.alibaba.wukong.im.Message;

public interface MsgDecryptHandler {
    int decryptMessage(Message message, IEncryptSdk iEncryptSdk, EncryptParams encryptParams);
}
