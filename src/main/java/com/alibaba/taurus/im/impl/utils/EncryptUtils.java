/*
 * Encrypts and decrypts strings through the security SDK's dynamic data-encryption component,
 * which is obtained with the Context stored in ContextUtils. It also encrypts message and
 * conversation ids in place. decrypt and encrypt follow one pattern: empty input passes through,
 * and a missing manager, a missing component or a thrown exception yields null. encryptMessage
 * delegates to encryptConversation for the nested conversation.
 */
package com.alibaba.taurus.im.impl.utils;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.openapi.ConversationObject;
import com.alibaba.android.dingtalkim.openapi.MessageObject;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdataencrypt.IDynamicDataEncryptComponent;

public class EncryptUtils {
    public static String decrypt(String input) {
        // Null or empty input is returned as is, so an empty string stays empty and never reaches
        // the SDK.
        if (TextUtils.isEmpty(input)) {
            return input;
        }

        // Remains null when the manager or component is unavailable or the call throws, and null
        // is then returned.
        String output = null;
        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(ContextUtils.getContext());
            if (securityGuardManager != null) {
                IDynamicDataEncryptComponent dynamicDataEncryptComp = securityGuardManager.getDynamicDataEncryptComp();
                if (dynamicDataEncryptComp != null) {
                    output = dynamicDataEncryptComp.dynamicDecryptDDp(input);
                }
            }
        } catch (Exception e) {

        }

        return output;
    }

    public static String encrypt(String input) {
        if (TextUtils.isEmpty(input)) {
            return input;
        }

        String output = null;
        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(ContextUtils.getContext());
            if (securityGuardManager != null) {
                IDynamicDataEncryptComponent dynamicDataEncryptComp = securityGuardManager.getDynamicDataEncryptComp();
                if (dynamicDataEncryptComp != null) {
                    output = dynamicDataEncryptComp.dynamicEncryptDDp(input);
                }
            }
        } catch (Exception e) {

        }

        return output;
    }

    public static ConversationObject encryptConversation(ConversationObject cObject) {
        if (cObject == null) {
            return null;
        }

        // Overwrites the id on the passed object itself; if encryption fails the id becomes null.
        cObject.setConversationId(encrypt(cObject.getId()));
        return cObject;
    }

    public static MessageObject encryptMessage(MessageObject mObject) {
        if (mObject == null) {
            return null;
        }

        mObject.setMessageId(encrypt(mObject.getMessageId()));

        // instanceof is false for a null conversation, so a message without one only gets its id
        // encrypted.
        if (mObject.getConversation() instanceof ConversationObject) {
            ConversationObject conversationObject = (ConversationObject) mObject.getConversation();
            encryptConversation(conversationObject);
        }

        return mObject;
    }
}
