/*
 * Encrypts all non-empty text parts of a structured message in two passes. The first pass encrypts
 * every part into a map keyed by plaintext. The second pass sets each part's encrypted text from
 * that map, so no part is touched unless every encryption succeeded. On success the message's
 * local isDecrypt flag is set to "1".
 */
package com.alibaba.taurus.dingtalkadapter.encrypt.handler;

import android.text.TextUtils;

import com.alibaba.android.encrypt.sdk.EncryptParams;
import com.alibaba.android.encrypt.sdk.EncryptSdkException;
import com.alibaba.android.encrypt.sdk.IEncryptSdk;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.StructContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StructMessageEncryptHandler implements MsgEncryptHandler {
    private final static String TAG = "TextMessageEncryptHandler";

    @Override
    public boolean encryptMessage(Message message, IEncryptSdk iEncryptSdk, EncryptParams encryptParams) {

        StructContent structContent = (StructContent) message.messageContent();
        List<MessageContent.TextContent> textContentList = structContent.texts();

        //先加密所有内容
        Map<String,String> textContentSameMap = new HashMap<>();
        for(MessageContent.TextContent textContent : textContentList) {
            try {
                String textTobeEncrypt = textContent.text();
                if (StringUtil.isEmpty(textTobeEncrypt)) {
                    continue;
                }

                // An output equal to the input counts as a failure and aborts. An
                // EncryptSdkException is logged and aborts as well.
                String encryptText = iEncryptSdk.encryptText(encryptParams,textTobeEncrypt);
                boolean isSame = TextUtils.equals(encryptText,textTobeEncrypt);
                if(isSame) {
                    IMLogger.logError(TAG, "encryptText failed, TextUtils.equals(encryptText, text)");
                    return false;
                }

                textContentSameMap.put(textTobeEncrypt,encryptText);

            } catch (EncryptSdkException e) {
                IMLogger.logException(TAG, "encryptText failed:", e);
                return false;
            }
        }
        //赋值
        for(MessageContent.TextContent textContent : textContentList) {
            if (StringUtil.isEmpty(textContent.text())) {
                continue;
            }
            textContent.setEncryptedText(textContentSameMap.get(textContent.text()));
        }
        message.localExtras().put("isDecrypt","1");
        return true;
    }

}
