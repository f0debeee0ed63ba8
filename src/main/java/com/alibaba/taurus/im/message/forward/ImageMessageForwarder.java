/*
 * Forwards an image message to another conversation. forward accepts only ImageContent. When
 * getOpenCryptoCwk yields nothing or ConversationUtils.aF(conversation) is true, forwardV1
 * downloads and decrypts the image through OpenEncryptMediaHelper and hands the local file path to
 * messageSender.a. Otherwise forwardV2 reuses the original message, adds its conversation id under
 * resource and the cwk under open_crypto_cwk, and passes it to messageSender.b. Results reach the
 * caller's Callback through a ChatSenderListener or the decrypt callback.
 */
package com.alibaba.taurus.im.message.forward;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkim.utils.ImRequestUtils;
import com.alibaba.android.encrypt.media.OpenEncryptMediaHelper;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.Map;

/**
 * 图片消息转发
 */

class ImageMessageForwarder extends BaseMessageForwarder {

    private final static String TAG = "ImageMessageForwarder";


    public ImageMessageForwarder(Message oldMessage, Conversation conversation) {
        super(oldMessage, conversation);
    }

    @Override
    public void forward(Message message, Conversation conversation, final Callback<Message> callback) {
        IMLogger.logError(TAG, " decryptAndForward start:" + callback);
        // Returning before validation means a null callback hides even invalid input.
        if (callback == null) return;
        if (message != null
                && message.messageContent() != null
                && conversation != null
                && message.messageContent() instanceof MessageContent.ImageContent) {

            final String openCryptoCwk = getOpenCryptoCwk(message);
            // A non-empty cwk still falls back to decrypt-and-resend when aF(conversation) is true
            // for the target.
            if (TextUtils.isEmpty(openCryptoCwk) || ConversationUtils.aF(conversation)) {
                forwardV1(message, callback);
            } else {
                forwardV2(message, conversation, openCryptoCwk, callback);
            }
        } else {
            IMLogger.logError(TAG, " decryptAndForward message is invalid");
            callback.onException(String.valueOf(1001), "OpenEncryptImageForward input null");
        }
    }

    private void forwardV1(Message message, final Callback<Message> callback) {
        MessageContent.ImageContent content = (MessageContent.ImageContent) message.messageContent();
        final String url = content.url();
        final String filename = content.filename();

        IMLogger.logError(TAG, " decryptAndForward forwardV1");

        // The map from ImRequestUtils.a, built from the auth code and message extensions, is
        // passed as both the second and third argument below.
        Map<String, String> headers = ImRequestUtils.a(message, content.getAuthCode(), message.extension());

        com.alibaba.android.encrypt.sdk.Callback<String> decryptedCallback = new com.alibaba.android.encrypt.sdk.Callback<String>() {
            @Override
            public void onException(String code, String reason) {
                // Decrypt failures keep the helper's own code and reason instead of 1001, and are
                // also logged.
                callback.onException(code, reason);
                IMLogger.logError(TAG, "OpenEncryptImageForward decrypt exception " + code + ", reason " + reason);
            }

            @Override
            public void onSuccess(String filePath) {
                // An empty path counts as a decrypt failure; nothing is sent.
                if (TextUtils.isEmpty(filePath)) {
                    IMLogger.logError(TAG, " forwardV1 filePath is empty");
                    callback.onException(String.valueOf(1001), "OpenEncryptImageForward decrypt image failed");
                } else {
                    // forwardV1 takes no conversation parameter, so the conversation field in
                    // scope decides the target.
                    ChatMessageSender messageSender = new ChatMessageSender(conversation);
                    messageSender.a(new ChatMessageSender.ChatSenderListener() {
                        @Override
                        public void a(Message message) {
                            callback.onSuccess(message);
                        }

                        @Override
                        public void a(Message message, String errorCode, String errorMsg) {
                            callback.onException(errorCode, errorMsg);
                            AndTools.showErrorToast(errorCode, errorMsg);
                            IMLogger.logError(TAG, "OpenEncryptImageForward send exception " + errorCode + ", reason " + errorMsg);
                        }

                        @Override
                        public void a(Message message, int i) {

                        }
                    });
                    // The decrypted path is given twice, along with 1 and true. A false return
                    // fails the forward with 1001.
                    boolean sendRet = messageSender.a(filePath, filePath, 1, true);
                    if (!sendRet) {
                        callback.onException(String.valueOf(1001), "OpenEncryptImageForward send fail");
                    }
                }
            }
        };
        OpenEncryptMediaHelper.decryptDownloadWithOptions(url, headers, headers, filename, null, decryptedCallback);
    }

    private void forwardV2(Message message, Conversation conversation, final String openCryptoCwk, final Callback<Message> callback) {
        ChatMessageSender messageSender = new ChatMessageSender(conversation);
        IMLogger.logError(TAG, " decryptAndForward forwardV2");
        messageSender.a(new ChatMessageSender.ChatSenderListener() {
            @Override
            public void a(Message message) {
                callback.onSuccess(message);
            }

            @Override
            public void a(Message message, String errorCode, String errorMsg) {
                callback.onException(errorCode, errorMsg);
                // Send errors in V2 are traced, not shown as a toast.
                IMTraceUtils.trace(TAG, new String[]{"OpenEncryptImageForward send exception ", errorCode, ", reason ", errorMsg});
            }

            @Override
            public void a(Message message, int person) {
            }
        });

        // The original message object is changed in place and reused. resource gets the source
        // conversation's id from message.conversation(), not the target's id.
        message.extension().put("resource", message.conversation().conversationId());
        // Unlike the geo forwarder, the cwk from getOpenCryptoCwk is written into the message
        // itself.
        message.extension().put("open_crypto_cwk", openCryptoCwk);
        messageSender.b(message, false);
    }

}
