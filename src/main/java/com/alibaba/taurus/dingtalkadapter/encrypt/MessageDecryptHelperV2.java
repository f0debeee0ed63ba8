/*
 * Decides whether a received message is encrypted and marks it as decrypted. It picks a handler by
 * the exact runtime class of the message content, and the handler runs decryption with the shared
 * SDK and per-message params. The type code the handler returns drives tryMarkDecrypt, which uses
 * the isDecrypt flag in localExtras and reports tracking points. The same code drives
 * shouldDecrypt, which is gated on the encryption feature. decryptText wraps single-string
 * decryption and falls back to the input.
 */
package com.alibaba.taurus.dingtalkadapter.encrypt;

import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.android.encrypt.sdk.EncryptParams;
import com.alibaba.android.encrypt.sdk.IEncryptSdk;
import com.alibaba.taurus.dingtalkadapter.encrypt.handler.CustomMessageDecryptHandler;
import com.alibaba.taurus.dingtalkadapter.encrypt.handler.GeoMessageDecryptHandler;
import com.alibaba.taurus.dingtalkadapter.encrypt.handler.MsgDecryptHandler;
import com.alibaba.taurus.dingtalkadapter.encrypt.handler.StructMessageDecryptHandler;
import com.alibaba.taurus.dingtalkadapter.encrypt.handler.TextMessageDecryptHandler;
import com.alibaba.taurus.im.trace.IMMessageFullLinkTracker;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.adapter.message.content.CustomContentImpl;
import com.alibaba.wukong.im.adapter.message.content.GeoContentImpl;
import com.alibaba.wukong.im.adapter.message.content.StructContentImpl;
import com.alibaba.wukong.im.adapter.message.content.TextContentImpl;

import java.util.HashMap;
import java.util.Map;

public class MessageDecryptHelperV2 {

    private static final String TAG = "MessageDecryptHelper";
    /**
     * Lookups use getClass(), so only these four exact classes match; a subclass gets no handler.
     */
    private static final Map<Class<? extends MessageContent>, MsgDecryptHandler> HANDLERS =
            new HashMap<>(8);

    static {
        HANDLERS.put(StructContentImpl.class, new StructMessageDecryptHandler());
        HANDLERS.put(TextContentImpl.class, new TextMessageDecryptHandler());
        HANDLERS.put(GeoContentImpl.class, new GeoMessageDecryptHandler());
        HANDLERS.put(CustomContentImpl.class, new CustomMessageDecryptHandler());
    }

    /**
     * 尝试标记消息为已解密
     *
     * @param msg Message
     * @return 标记是否成功
     */
    static boolean tryMarkDecrypt(Message msg, boolean isReceive) {

        // A null message, content or conversation returns false before any tracking point is sent.
        if (msg == null || msg.messageContent() == null) {
            return false;
        }

        if (msg.conversation() == null) {
            return false;
        }

        // 收消息全链路打点
        IMMessageFullLinkTracker.INSTANCE.commitReceivePoint(msg, "1000");

        // This calls the handler's decryptMessage, so decryption happens here as a side effect.
        // Content classes without a handler count as DECRYPTED_TEXT.
        int decryptType = getDecryptType(msg);

        // 过滤非加密消息
        if (decryptType == MessageEncryptHelper.TextDecryptType.DECRYPTED_TEXT) {
            boolean isOpenCrypto = MessageEncryptHelperV2.isOpenCrypto(msg);
            if (!isOpenCrypto) {
                IMLogger.logWarn(TAG, "non encrypted message:" + msg.messageId());
                return false;
            }
        }

        // A DECRYPTED_TEXT message already flagged "1" returns false, so repeat calls mark it only
        // once. The flag does not stop ENCRYPTED_TEXT results.
        if (decryptType == MessageEncryptHelper.TextDecryptType.DECRYPTED_TEXT && MessageEncryptHelper.VALUE_TRUE.equals(msg.localExtras().get(MessageEncryptHelper.KEY_IS_DECRYPT))) {
            return false;
        }
        // Any other code, such as PLAIN_TEXT (0) or 3, sends the 2120 ack point and returns false.
        if (decryptType != MessageEncryptHelper.TextDecryptType.DECRYPTED_TEXT && decryptType != MessageEncryptHelper.TextDecryptType.ENCRYPTED_TEXT) {
            IMMessageFullLinkTracker.INSTANCE.commitReceiveAckPoint(msg, "2120");
            return false;
        }

        // 标记消息为已解密
        msg.localExtras().put(MessageEncryptHelper.KEY_IS_DECRYPT, MessageEncryptHelper.VALUE_TRUE);
        // Only types 1 and 2 reach this line. For example, a handler returning 2 sets the flag,
        // sends the 1000 ack point and returns true.
        IMMessageFullLinkTracker.INSTANCE.commitReceiveAckPoint(msg, "1000");
        return true;
    }

    /***
     *是否需要解密
     */
    public static boolean shouldDecrypt(Message msg) {
        if (msg == null || msg.messageContent() == null) {
            return false;
        }

        if (msg.conversation() == null) {
            return false;
        }

        // Unlike tryMarkDecrypt, this path checks the feature switch before running any handler.
        if (!OpenEncryptModule.getInstance().isFeatureOpen()) {
            return false;
        }

        MsgDecryptHandler handler = HANDLERS.get(msg.messageContent().getClass());
        if (handler != null) {
            int decryptType = handler.decryptMessage(msg, EncryptPlugin.getEncryptSdk(), MessageEncryptHelperV2.buildEncryptParams(msg));

            // Only 3 means no. Every other code, PLAIN_TEXT 0 included, returns true, while a
            // content class with no handler returns false.
            if (decryptType == 3) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 解密合并消息内容
     *
     * @param sdk 加解密SDK
     * @param params 解密参数
     * @param toBeDecrypted 待解密内容
     * @return 解密后的内容
     */
    public static String decryptText(IEncryptSdk sdk, EncryptParams params, String toBeDecrypted) {
        String decryptedText = toBeDecrypted;
        try {
            // Any exception, including one from a null sdk, is logged and the input is returned
            // unchanged.
            decryptedText = sdk.decryptText(params, toBeDecrypted);
        } catch (Exception e) {
            IMLogger.logError(TAG, "decryptMergeForwardMessage failed!");
        }
        return decryptedText;
    }

    private static int getDecryptType(Message msg) {

        MsgDecryptHandler handler = HANDLERS.get(msg.messageContent().getClass());
        if (handler != null) {
            return handler.decryptMessage(msg, EncryptPlugin.getEncryptSdk(), MessageEncryptHelperV2.buildEncryptParams(msg));
        }

        return MessageEncryptHelper.TextDecryptType.DECRYPTED_TEXT;
    }
}
