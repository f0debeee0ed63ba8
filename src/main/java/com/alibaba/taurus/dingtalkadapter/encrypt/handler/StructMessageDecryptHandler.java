/*
 * Decrypts each non-empty text part of a structured message through
 * MessageEncryptHelperV2.decryptTextContent. It returns 3 as soon as a part yields 2, leaving
 * later parts untouched. Otherwise it returns 1 if the message's local isDecrypt flag is already
 * "1", or sets that flag and returns 2.
 */
package com.alibaba.taurus.dingtalkadapter.encrypt.handler;

import com.alibaba.android.encrypt.sdk.EncryptParams;
import com.alibaba.android.encrypt.sdk.IEncryptSdk;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageEncryptHelperV2;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.StructContent;

import java.util.List;

public class StructMessageDecryptHandler implements MsgDecryptHandler {
    private final static String TAG = "TextMessageDecryptHandler";

    @Override
    public int decryptMessage(Message message, IEncryptSdk iEncryptSdk, EncryptParams encryptParams) {

        // Assumes StructContent; other content types throw from the cast.
        StructContent structContent = (StructContent) message.messageContent();
        List<MessageContent.TextContent> textContentList = structContent.texts();


        for(MessageContent.TextContent textContent : textContentList) {

            if (StringUtil.isEmpty(textContent.text())) {
                continue;
            }

            int subDecryptResult = MessageEncryptHelperV2.decryptTextContent(message,textContent);

            if (subDecryptResult == 2) {
                return 3;
            }

        }

        // This flag is also set to "1" by the encrypt handlers. A second call on the same message
        // therefore returns 1 instead of 2.
        String isDecryptFlag = message.localExtras().get("isDecrypt");

        if(isDecryptFlag != null && isDecryptFlag.equals("1")) {
            return 1;
        }
        else {
            message.localExtras().put("isDecrypt","1");
            return 2;
        }

    }

}
