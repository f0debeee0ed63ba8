/*
 * Encrypts a single text message's content. It succeeds only when the result is non-empty and
 * differs from the input; then it stores the ciphertext as the encrypted text and sets the local
 * isDecrypt flag to "1". An SDK exception is logged and ends as failure through the same check.
 */
package com.alibaba.taurus.dingtalkadapter.encrypt.handler;

import android.text.TextUtils;

import com.alibaba.android.encrypt.sdk.EncryptParams;
import com.alibaba.android.encrypt.sdk.EncryptSdkException;
import com.alibaba.android.encrypt.sdk.IEncryptSdk;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public class TextMessageEncryptHandler implements MsgEncryptHandler {
    private final static String TAG = "TextMessageEncryptHandler";

    @Override
    public boolean encryptMessage(Message message, IEncryptSdk iEncryptSdk, EncryptParams encryptParams) {

        MessageContent.TextContent textContent = (MessageContent.TextContent) message.messageContent();
        String textToEncrypt = textContent.text();

        String encryptText = null;
        try {
            encryptText = iEncryptSdk.encryptText(encryptParams,textToEncrypt);
        } catch (EncryptSdkException e) {
            IMLogger.logException(TAG, "encryptText failed:", e);
        }

        // For example, an SDK that returns "abc" unchanged for input "abc" counts as failure, and
        // nothing is written.
        boolean encryptSucc = !TextUtils.isEmpty(encryptText) && !TextUtils.equals(encryptText,textToEncrypt);
        if(encryptSucc) {
            textContent.setEncryptedText(encryptText);
            message.localExtras().put("isDecrypt","1");
        }
        else {
            IMLogger.logError(TAG, "encryptText failed, TextUtils.equals(encryptText, textToEncrypt)");
        }
        return encryptSucc;
    }
}
