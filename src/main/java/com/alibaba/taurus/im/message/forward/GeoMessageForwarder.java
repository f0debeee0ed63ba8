/*
 * Forwards a location message to another conversation in one of two ways. forward accepts only
 * GeoContentImpl content. When getOpenCryptoCwk yields nothing or
 * ConversationUtils.aF(conversation) is true, forwardV1 downloads and decrypts content.url()
 * through OpenEncryptMediaHelper and passes the local path, coordinates and location name to
 * messageSender.a. Otherwise forwardV2 tags the original message with its own conversation id
 * under resource and passes it to messageSender.b. Send results go back to the caller's Callback
 * through a ChatSenderListener.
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
import com.alibaba.wukong.im.adapter.message.content.GeoContentImpl;

import java.util.Map;

/**
 * OpenEncrypt
 * 地理位置 - 消息转发
 */
public class GeoMessageForwarder extends BaseMessageForwarder {
    private static final String TAG = "GeoMessageForwarder";

    public GeoMessageForwarder(Message oldMessage, Conversation conversation) {
        super(oldMessage, conversation);
    }

    @Override
    public void forward(Message message, Conversation conversation, final Callback<Message> callback) {
        IMLogger.logError(TAG, " decryptAndForward start:" + callback);
        // Without a callback the call returns at once, since every outcome is reported through it.
        if (callback == null) return;
        if (message != null
                && message.messageContent() != null
                && conversation != null
                && message.messageContent() instanceof GeoContentImpl) {

            final String openCryptoCwk = getOpenCryptoCwk(message);
            // When aF(conversation) is true for the target, forwardV1 runs even if a cwk exists.
            if (TextUtils.isEmpty(openCryptoCwk) || ConversationUtils.aF(conversation)) {
                forwardV1(message, callback);
            } else {
                forwardV2(message, conversation, openCryptoCwk, callback);
            }
        } else {
            IMLogger.logError(TAG, " decryptAndForward message is invalid");
            // Any failed check, including content that is not geo content, reports 1001 with the
            // same text the image forwarder uses.
            callback.onException(String.valueOf(1001), "OpenEncryptImageForward input null");
        }
    }

    private void forwardV1(Message message, final Callback<Message> callback) {
        final MessageContent.GeoContent content = (MessageContent.GeoContent) message.messageContent();
        final String url = content.url();
        final String locationName = content.locationName();

        IMLogger.logError(TAG, " decryptAndForward forwardV1");

        // The map from ImRequestUtils.a, built from the auth code and message extensions, is
        // passed as both the second and third argument of decryptDownloadWithOptions.
        Map<String, String> httpHeader = ImRequestUtils.a(message, content.getAuthCode(), message.extension());

        com.alibaba.android.encrypt.sdk.Callback<String> decryptedCallback = new com.alibaba.android.encrypt.sdk.Callback<String>() {
            @Override
            public void onException(String code, String reason) {
                callback.onException(code, reason);
            }

            @Override
            public void onSuccess(String filePath) {
                // An empty path counts as a failed decrypt and is reported as 1001 without
                // sending.
                if (TextUtils.isEmpty(filePath)) {
                    IMLogger.logError(TAG, " forwardV1 filePath is empty");
                    callback.onException(String.valueOf(1001), "GeoMessageForwarder decrypt image failed");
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
                            // A send error is both reported to callback and shown as an error
                            // toast.
                            AndTools.showErrorToast(errorCode, errorMsg);
                            IMLogger.logError(TAG, "GeoMessageForwarder send exception " + errorCode + ", reason " + errorMsg);
                        }

                        @Override
                        public void a(Message message, int i) {

                        }
                    });
                    boolean sendRet = messageSender.a(filePath, content.latitude(), content.longitude(), content.locationName());
                    // A false return from messageSender.a fails the forward with 1001.
                    if (!sendRet) {
                        callback.onException(String.valueOf(1001), "GeoMessageForwarder send fail");
                    }
                }
            }
        };
        OpenEncryptMediaHelper.decryptDownloadWithOptions(url, httpHeader, httpHeader, locationName, null, decryptedCallback);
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
                // V2 send errors are traced through IMTraceUtils instead of shown as a toast.
                IMTraceUtils.trace(TAG, new String[]{"GeoMessageForwarder send exception ", errorCode, ", reason ", errorMsg});
            }

            @Override
            public void a(Message message, int person) {
            }
        });

        // The original message object is changed in place and reused. It gets its own conversation
        // id under resource, not the target's id. Unlike the image forwarder, no cwk is added.
        message.extension().put("resource", message.conversation().conversationId());
        messageSender.b(message, false);
    }
}
