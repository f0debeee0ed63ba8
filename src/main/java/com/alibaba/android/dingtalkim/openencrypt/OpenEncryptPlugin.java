/*
 * Lazily created singleton in front of the open encryption module and its utility class, for IM
 * messages and conversations. The constructor initializes the module, so the first getInstance
 * call runs that setup once. After that each method either delegates a check to the module or
 * utilities, or writes encryption markers into a message's extras map.
 */
package com.alibaba.android.dingtalkim.openencrypt;

import android.text.TextUtils;

import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.android.encrypt.sdk.IEncryptSdk;
import com.alibaba.android.encrypt.utils.OpenEncryptUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.HashMap;
import java.util.Map;

/**
 * Open Crypto Plugin
 */
public class OpenEncryptPlugin {
    /**
     * volatile lets the double-checked lock in getInstance publish the fully constructed, already
     * initialized instance to other threads.
     */
    private static volatile OpenEncryptPlugin instance;

    public static OpenEncryptPlugin getInstance() {
        if (instance == null) {
            synchronized (OpenEncryptPlugin.class) {
                if (instance == null) {
                    instance = new OpenEncryptPlugin();
                }
            }
        }

        return instance;
    }


    private OpenEncryptPlugin() {
        initialize();
    }

    private void initialize() {
        OpenEncryptModule.getInstance().initOpenEncrypt();
    }

    /**
     * 如果消息是开放加密消息，此方法将给扩展信息增加标志，标识这是一个开放加密会话消息
     */
    public Map<String, String> appendEncryptExtras(final Message msg, final Map<String, String> extras) {
        // For an encrypted message the result is the caller's own map, changed in place, or a new
        // map when extras was null; for any other message extras comes back as given, even if
        // null.
        Map<String, String> newExtras = extras;
        if (isEncryptedMessage(msg)) {
            newExtras = addArtifactTag(newExtras);

            // cid and msgId are added only when a conversation is present; an encrypted message
            // without one gets just the artifact tag.
            if (msg != null && msg.conversation() != null) {
                newExtras.put("cid", msg.conversation().conversationId());
                newExtras.put("msgId", String.valueOf(msg.messageId()));
            }
        }

        return newExtras;
    }

    public Map<String, String> addArtifactTag(final Map<String, String> extras) {
        Map<String, String> local = extras;
        if (local == null) {
            // A null map is replaced by a new HashMap; otherwise the tag is written into the given
            // map, overwriting any earlier artifact value.
            local = new HashMap<>(2);
        }


        local.put("artifact", "ENCRYPT_ARTIFACT");

        return local;
    }

    /**
     * 判断消息是否是开放加密消息
     */
    public boolean isEncryptedMessage(final Message msg) {
        return OpenEncryptUtils.isMessageEncrypted(msg);
    }

    /**
     * 判断会话是否开放加密会话
     */
    public boolean isEncryptedConversation(final Conversation convInfo) {
        return OpenEncryptModule.getInstance().isEncryptConversation(convInfo);
    }

    /**
     * 判断会话是否开放加密会话
     */
    public boolean isEncryptedConversationById(final long cid, final String orgId) {
        return OpenEncryptModule.getInstance().isEncryptConversation(cid, orgId);
    }

    public boolean isEncryptEnabled() {
        return OpenEncryptUtils.isEnabled();
    }

    public boolean isOpenCryptoMessage(final Message msg) {
        return OpenEncryptUtils.isMessageEncrypted(msg);
    }

    /**
     * True only for an encrypted text message that the module reports as not yet decrypted;
     * isDecryptedText is the same test with the last condition inverted.
     */
    public boolean needsTextDecrypt(final Message msg) {
        return msg != null
                && (msg.messageContent() instanceof MessageContent.TextContent)
                && isEncryptedMessage(msg)
                && !OpenEncryptModule.getInstance().isTextMsgDecrypt(msg);
    }

    public boolean isDecryptedText(final Message msg) {
        return msg != null
                && (msg.messageContent() instanceof MessageContent.TextContent)
                && isEncryptedMessage(msg)
                && OpenEncryptModule.getInstance().isTextMsgDecrypt(msg);
    }

    public IEncryptSdk getEncryptSdk2() {
        return OpenEncryptModule.getInstance().getEncryptSdk();
    }

    /**
     * Compares the message's open_crypto_resource extension with artifact; an absent extension
     * never matches a non-null artifact.
     */
    public boolean hasCryptoResource(final Message msg, final String artifact) {
        if (msg == null || artifact == null) {
            return false;
        }
        final String key = "open_crypto_resource";

        return TextUtils.equals(msg.extension(key), artifact);
    }

    public boolean isBelongToOrg(final Message msg) {
        return OpenEncryptModule.getInstance().isBelongOrg(msg);
    }
}
