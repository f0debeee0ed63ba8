package com.alibaba.android.dingtalkim.encrypt;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

/**
 * The message engine's encryption hook: text messages of encrypted conversations are encrypted
 * before sending and decrypted on receipt through EncryptManager. Returns 1 when the message is
 * ready (done, or no encryption needed) and 3 when it failed.
 */
public class EncryptHelperImpl implements com.alibaba.wukong.im.EncryptHelper {

    @Override
    public int encrypt(Message message) {
        if (message == null || !EncryptManager.getInstance().isEncryptedChecked(message.conversation(), false)) {
            return 1;
        }
        try {
            EncryptManager.getInstance().encryptMessage(message);
            return 1;
        } catch (Exception e) {
            EncryptUtil.reportMessageError(message, 4, e, true);
            return 3;
        }
    }

    @Override
    public int decrypt(Message message) {
        if (message == null || message.extension("safety_app_id") == null
                || !(message.messageContent() instanceof MessageContent.TextContent)) {
            return 1;
        }
        try {
            String plain = EncryptManager.getInstance().decryptMessage(message);
            if (plain == null) {
                return 3;
            }
            ((MessageContent.TextContent) message.messageContent()).setText(plain);
            return 1;
        } catch (Exception e) {
            EncryptUtil.reportMessageError(message, 4, e, false);
            return 3;
        }
    }
}
