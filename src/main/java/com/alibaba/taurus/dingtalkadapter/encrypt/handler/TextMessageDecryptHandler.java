/*
 * Decrypts a single text message in place and reports 1, 2 or 3. It returns 1 when the message is
 * not marked encrypted, the text is empty, or the text turns out to be plaintext. It returns 2
 * when decrypted text replaced the content, and 3 when decryption produced nothing.
 */
package com.alibaba.taurus.dingtalkadapter.encrypt.handler;

import android.text.TextUtils;

import com.alibaba.android.encrypt.sdk.EncryptParams;
import com.alibaba.android.encrypt.sdk.EncryptSdkErrorEnum;
import com.alibaba.android.encrypt.sdk.EncryptSdkException;
import com.alibaba.android.encrypt.sdk.IEncryptSdk;
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageEncryptHelperV2;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public class TextMessageDecryptHandler implements MsgDecryptHandler {
    private final static String TAG = "TextMessageDecryptHandler";

    public TextMessageDecryptHandler() {
    }

    @Override
    public int decryptMessage(Message message, IEncryptSdk iEncryptSdk, EncryptParams encryptParams) {
        // Both MessageEncryptHelperV2 checks must pass before the content is cast and decrypted.
        if (!MessageEncryptHelperV2.isOpenCrypto(message) || !MessageEncryptHelperV2.isEncryptedTextMessage(message)) {
            return 1;
        }

        MessageContent.TextContent textContent = (MessageContent.TextContent) message.messageContent();
        String tobeDecryptText = textContent.text();

        if (TextUtils.isEmpty(tobeDecryptText)) {
            return 1;
        }

        String decryptedText = null;
        boolean textMsgNotEncryptedForKeyRevoke = false;
        try {
            decryptedText = iEncryptSdk.decryptText(encryptParams, tobeDecryptText);
        } catch (EncryptSdkException e) {
            // DECRYPT_FORMAT_INVALID means the text was never encrypted. The text is kept as it
            // is, and the result is 1, not 2.
            if (TextUtils.equals(e.getCode(), EncryptSdkErrorEnum.DECRYPT_FORMAT_INVALID.getCodeString())) {
                //DECRYPT_FORMAT_INVALID 说明本来没有加密，也不应该显示锁标志
                textMsgNotEncryptedForKeyRevoke = true;
                decryptedText = tobeDecryptText;
            } else if (TextUtils.equals(e.getCode(), EncryptSdkErrorEnum.DECRYPT_KEY_LOADING.getCodeString())){
                IMLogger.logError(TAG,"decryptText(DECRYPT_KEY_LOADING) mid:" + message.messageId());
            } else {
                IMLogger.logError(TAG,"decryptText(Other Exception) mid:" + message.messageId());
            }
        } catch (Exception e) {
            IMLogger.logException(TAG,"decryptText(Exception) mid:" + message.messageId(),e);
        }

        // Even when the SDK call succeeds, an empty result counts as failure.
        if (!TextUtils.isEmpty(decryptedText)) {
            if (textMsgNotEncryptedForKeyRevoke) {
                //DECRYPT_FORMAT_INVALID 文本不需要解密
                textContent.setText(decryptedText);
                return 1;
            } else {
                textContent.setText(decryptedText);
                return 2;
            }
        } else {
            return 3;
        }
    }
}
