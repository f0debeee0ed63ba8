/*
 * Decrypts a Ding message's "bizContent" extension field with IMSecretHelper rather than with the
 * SDK passed in. The plaintext is parsed as an AttachmentDing, and the raw JSON, its text and an
 * "isDecrypt" flag go into local extras. Returns 1 when the message is already flagged, 2 on
 * success and 3 on bad input or any exception.
 */
package com.alibaba.taurus.dingtalkadapter.encrypt.handler;

import com.alibaba.android.encrypt.sdk.EncryptParams;
import com.alibaba.android.encrypt.sdk.IEncryptSdk;
import com.alibaba.android.encrypt.sdk.impl.IMSecretHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.im.base.dingvo.AttachmentDing;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.adapter.message.content.CustomContentImpl;

import java.util.Map;

public class DingMessageDecryptHandler implements MsgDecryptHandler {
    private static final String TAG = "DingMessageDecryptHandler";

    /**
     * Ding 消息解密，解密结果为空时按原文处理
     *
     * @param msg       待解密的消息
     * @return          1 已解密，2 解密成功，3 解密失败
     */
    @Override
    public int decryptMessage(Message msg, IEncryptSdk encryptSdk, EncryptParams params) {
        // A null message or non-custom content is reported as failure, not as plaintext.
        if (msg == null || msg.messageContent() == null || !(msg.messageContent() instanceof CustomContentImpl)) {
            return 3;
        }
        // Only the exact value "1" counts as already decrypted.
        if (msg.localExtras() != null && msg.localExtras().get("isDecrypt") != null && "1".equals(msg.localExtras().get("isDecrypt"))) {
            return 1;
        }
        CustomContentImpl custom = (CustomContentImpl) msg.messageContent();
        if (custom != null) {
            Map<String, String> map = custom.extension();
            String bizContent = map.get("bizContent");
            try {
                String bizContentDecrypt = IMSecretHelper.decryptText(bizContent);
                // A null decryption result falls back to the stored bizContent. Content that is
                // not encrypted therefore still goes through the JSON parse and is reported as 2.
                String bizContentResult = bizContentDecrypt != null ? bizContentDecrypt : bizContent;
                storeDecryptedText(bizContentResult, msg);
                // storeDecryptedText runs inside the try, so a parse error there also yields 3.
                return 2;
            } catch (Exception e) {
                IMLogger.logException(TAG, "decryptDingText msg exception", e);
                return 3;
            }
        }
        return 3;
    }

    private void storeDecryptedText(String text, Message msg) {
        Map<String, String> localExtras = msg.localExtras();
        // Parsing happens before any extra is written, so a parse exception leaves local extras
        // unchanged.
        AttachmentDing attachmentDing = JSON.parseObject(text, AttachmentDing.class);
        localExtras.put("isDecrypt", "1");
        localExtras.put("biz_content", text);
        localExtras.put("text", attachmentDing.text);
    }

}
