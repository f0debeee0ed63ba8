/*
 * Forwards a custom file message by building a fresh file message from the original's media id,
 * name and size instead of resending the original object. forward checks the input and picks a
 * path from the value returned by getOpenCryptoCwk. When that value is empty, forwardV1 reads the
 * f_* extension fields and marks the copy as old-method encrypted or unencrypted. Otherwise
 * forwardV2 gets a CustomFileDo, copies the crypto flags, records the source message and stores a
 * GK-method EncryptMeta built from the decoded cwk. Both paths pass sender results to the caller's
 * Callback.
 */
package com.alibaba.taurus.im.message.forward;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.android.dingtalkim.base.model.CustomFileDo;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.encrypt.EncryptManager;
import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta;
import com.alibaba.taurus.im.utils.EncryptUtils;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageSendInfo;
import com.alibaba.wukong.im.XPNInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 转发文件消息
 * 全新专业版1.7.0之前未重构的逻辑，V1版本
 * 全新专业版1.7.0之后重构的文件消息，V2版本
 */
class FileMessageForwarderV2 extends BaseMessageForwarder {

    private final static String TAG = "FileMessageForwarderV2";

    /**
     * The value under this key is copied from the original message to the new one and is also set
     * as encryptMeta.provider.version.
     */
    private static final String OPEN_CRYPTO_VERSION_KEY = "open_crypto_version";

    public FileMessageForwarderV2(Message message, Conversation conversation) {
        super(message, conversation);
    }

    @Override
    public void forward(Message message, Conversation conversation, final Callback<Message> callback) {
        IMLogger.logError(TAG, " decryptAndForward start:" + callback);
        // A null callback ends the call silently, before any check, because every outcome is
        // reported through it.
        if (callback == null) return;
        if (message != null
                && message.messageContent() != null
                && conversation != null
                && message.messageContent() instanceof MessageContent.CustomMessageContent) {

            final String openCryptoCwk = getOpenCryptoCwk(message);
            // An empty cwk selects forwardV1; isOpenCrypto then only decides which EncryptMeta the
            // copy gets.
            if (TextUtils.isEmpty(openCryptoCwk)) {
                // 全新专业版未重构的逻辑，V1版本
                if (isOpenCrypto(message)) {
                    IMLogger.logError(TAG, " old encrypt file before 1.7.0");
                    forwardV1(message, conversation, true, callback);
                } else {
                    IMLogger.logError(TAG, " no encrypt file");
                    forwardV1(message, conversation, false, callback);
                }
            } else { // 全新专业版1.7.0之后重构的文件消息，V2版本
                forwardV2(openCryptoCwk, message, conversation, callback);
            }
        } else {
            // Content that is not custom, or a null message, content or conversation, fails with
            // code 1001.
            callback.onException(String.valueOf(1001), "OpenEncryptSpaceFileForward invalid message type");
        }
    }

    public static boolean isOpenCrypto(Message message) {
        // True only when the open_crypto extension equals the string "1"; any other value, a
        // missing key or null extensions gives false.
        return message != null && message.extension() != null && TextUtils.equals(message.extension("open_crypto"), "1");
    }

    protected void forwardV1(Message message, Conversation conversation, Boolean openCrypto, final Callback<Message> callback) {
        MessageContent.CustomMessageContent messageContent = (MessageContent.CustomMessageContent) message.messageContent();
        Map<String, String> extension = messageContent.extension();
        final String mediaId = extension.get("f_mediaId");
        // Only a missing mediaId is rejected; a null f_name or f_size still goes into the new
        // message's content map.
        if (TextUtils.isEmpty(mediaId)) {
            callback.onException(String.valueOf(1001), "mediaId is null");
            return;
        }
        final String fileName = extension.get("f_name");
        final String fileSize = extension.get("f_size");

        IMLogger.logError(TAG, " decryptAndForward forwardV1");

        ChatMessageSender messageSender = new ChatMessageSender(conversation);
        // The listener passes its one-argument a to onSuccess and its three-argument a to
        // onException; the (Message, int) a does nothing.
        messageSender.a(new ChatMessageSender.ChatSenderListener() {
            @Override
            public void a(com.alibaba.wukong.im.Message message) {
                callback.onSuccess(message);
            }

            @Override
            public void a(com.alibaba.wukong.im.Message message, String errorCode, String errorMsg) {
                callback.onException(errorCode, errorMsg);
            }

            @Override
            public void a(Message message, int i) {

            }
        });

        MessageSendInfo messageSendInfo = new MessageSendInfo();
        if (ChatMessageSender.b(conversation)) {
            messageSendInfo.xpnInfo = new XPNInfo();
            messageSendInfo.xpnInfo.templateId = 1;
        }
        Message fileMessage = buildFileMessage(conversation, mediaId, fileName, fileSize);

        MessageBuilder builder = IMEngine.getIMService(MessageBuilder.class);
        // The extensions below are written on the message returned by appendAttributes, not on the
        // one built just before.
        fileMessage = builder.appendAttributes(fileMessage, messageSendInfo);

        // Old-method encryption keeps the original open_crypto flag and version on the copy and
        // stores the same version in the EncryptMeta; an unencrypted file gets a no-encrypt meta
        // instead.
        if (openCrypto) {
            String openCryptoVersion = message.extension(OPEN_CRYPTO_VERSION_KEY);
            fileMessage.extension().put("open_crypto", message.extension("open_crypto"));
            fileMessage.extension().put(OPEN_CRYPTO_VERSION_KEY, openCryptoVersion);

            EncryptMeta encryptMeta = EncryptMeta.buildOldMethod();
            encryptMeta.provider.version = openCryptoVersion;
            EncryptUtils.saveFileEncryptMeta(encryptMeta, fileMessage);
        } else {
            EncryptUtils.saveFileEncryptMeta(EncryptMeta.buildNoEncryptMeta(), fileMessage);
        }

        // The result reaches callback only through the listener above.
        messageSender.b(fileMessage, false);
        IMLogger.logError(TAG, "sendMessage end V1");
    }

    /**
     * Only a CustomFileDo from DingtalkMessageUtils.d is forwarded. For any other result the
     * method returns without sending and fails callback with 1001.
     */
    private void forwardV2(final String openCryptoCwk, final Message oldMessage, Conversation conversation, final Callback<Message> callback) {
        ChatMessageSender messageSender = new ChatMessageSender(conversation);
        IMLogger.logError(TAG, " decryptAndForward forwardV2");
        messageSender.a(new ChatMessageSender.ChatSenderListener() {
            @Override
            public void a(com.alibaba.wukong.im.Message message) {
                callback.onSuccess(message);
            }

            @Override
            public void a(com.alibaba.wukong.im.Message message, String errorCode, String errorMsg) {
                callback.onException(errorCode, errorMsg);
            }

            @Override
            public void a(Message message, int i) {

            }
        });

        Object thirdPartyDo = DingtalkMessageUtils.d(oldMessage);
        if (thirdPartyDo instanceof CustomFileDo) {
            IMLogger.logError(TAG, "thirdPartyDo is CustomFileDo");
            CustomFileDo fileDo = (CustomFileDo) thirdPartyDo;
            // Content comes from the CustomFileDo fields, not from the f_* extension keys that
            // forwardV1 reads.
            Message fileMessage = FileMessageForwarderV2.buildFileMessage(conversation, fileDo.mMediaId, fileDo.mFileName, fileDo.mFileSize);

            String openCryptoVersion = oldMessage.extension(OPEN_CRYPTO_VERSION_KEY);
            fileMessage.extension().put("open_crypto", oldMessage.extension("open_crypto"));
            // Unlike forwardV1, these flags are copied on every V2 forward, with no isOpenCrypto
            // check.
            fileMessage.extension().put(OPEN_CRYPTO_VERSION_KEY, openCryptoVersion);

            attachForwardSource(fileMessage, oldMessage);
            // The cwk arrives as Base64 text; it is decoded with NO_WRAP and passed with the
            // target conversation's id to buildGKMethod. Invalid Base64 makes Base64.decode throw
            // IllegalArgumentException before anything is sent.
            final EncryptMeta encryptMeta = EncryptMeta.buildGKMethod(conversation.conversationId(), Base64.decode(openCryptoCwk, Base64.NO_WRAP));
            encryptMeta.provider.version = openCryptoVersion;
            EncryptUtils.saveFileEncryptMeta(encryptMeta, fileMessage);
            messageSender.b(fileMessage, false);
            IMLogger.logError(TAG, "sendMessage end V2");
        } else {
            callback.onException(String.valueOf(1001), "thirdPartyDo is not CustomFileDo");
        }
    }

    /**
     * f_encrypt is "true" only when the encrypt feature is open and
     * EncryptManager.getInstance().isEncryptedChecked(conversation, true) returns true. The type is 6008 when
     * aF(conversation) is true, otherwise 6003.
     */
    public static Message buildFileMessage(Conversation conversation, String mediaId, String fileName, String fileSize) {
        MessageBuilder builder = IMEngine.getIMService(MessageBuilder.class);
        Map<String, String> map = new HashMap<>(4);
        // f_encrypt depends on the target conversation passed in, not on how the source message
        // was encrypted.
        map.put("f_encrypt", String.valueOf(OpenEncryptModule.getInstance().isFeatureOpen() && EncryptManager.getInstance().isEncryptedChecked(conversation, true)));
        map.put("mediaId", mediaId);
        map.put("fileName", fileName);
        map.put("fileSize", fileSize);
        int messageType = ConversationUtils.aF(conversation) ? 6008 : 6003;
        MessageContent.CustomMessageContent content = builder.buildCustomMessageContent(messageType, messageType, "", 0L, map);

        Message fileMessage = builder.buildMessage(content);

        return fileMessage;
    }

    /**
     * Stores the original message id and its conversation id as a JSON string under
     * forward_source. Nothing is stored when either message is null or the source has no
     * conversation.
     */
    private void attachForwardSource(Message targetMessage, Message sourceMessage) {
        if (targetMessage == null || sourceMessage == null) return;
        Conversation sourceConversation = sourceMessage.conversation();
        if (sourceConversation != null) {
            JSONObject forwardJson = new JSONObject();
            forwardJson.put("mid", sourceMessage.messageId());
            forwardJson.put("cid", sourceConversation.conversationId());
            targetMessage.extension().put("forward_source", forwardJson.toJSONString());
        }
    }


}
