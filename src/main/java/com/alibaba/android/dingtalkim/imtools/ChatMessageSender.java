package com.alibaba.android.dingtalkim.imtools;

import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.models.dos.namecard.NamecardDo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkim.forward.ForwardAppendInfo;
import com.alibaba.android.dingtalkim.models.SubConversationConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.message.MessageBuilderParam;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the chat's messages with the engine's MessageBuilder and sends them to one conversation,
 * reporting each result to the listener. File messages come from the registered
 * "chat_custom_file_message_builder" plugin when there is one.
 */
public class ChatMessageSender {

    /** Content type of an object (a space file, ...) sent as JSON. */
    public static final int CONTENT_TYPE_OBJECT = 500;
    public static final int CONTENT_TYPE_NAME_CARD = 600;

    /**
     * Results of a send. The chat's screens name the three callbacks in three ways; each name
     * hands on to the next, so a listener implements whichever it uses.
     */
    public interface ChatSenderListener {
        default void onSuccess(Message message) {
            onSendSuccess(message);
        }

        default void onSendSuccess(Message message) {
            a(message);
        }

        default void a(Message message) {
        }

        default void onProgress(Message message, int progress) {
            onSendProgress(message, progress);
        }

        default void onSendProgress(Message message, int progress) {
            a(message, progress);
        }

        default void a(Message message, int progress) {
        }

        default void onFailed(Message message, String errCode, String errMsg) {
            onSendFailed(message, errCode, errMsg);
        }

        default void onSendFailed(Message message, String errCode, String errMsg) {
            a(message, errCode, errMsg);
        }

        default void a(Message message, String errCode, String errMsg) {
        }

        /** A message is about to go out. */
        default void onMessageSend(Message message) {
        }

        /** A sent message's result: its upload task (none here) and the media id of its content, if any. */
        default void onSendResult(Message message, String taskId, String mediaId) {
        }
    }

    /** Builds the message for a local file; a plugin that the app registers. */
    public interface CustomFileMessageBuilderPlugin {
        Message buildFileMessage(Conversation conversation, String filePath);
    }

    /** The chat this sender works for. */
    public class ChatContext {
        public Conversation getConversation() {
            return conversation;
        }
    }

    private static final String KEY_LOCAL_PATH = "sender_local_path";

    private Conversation conversation;
    private ChatSenderListener listener;
    private SubConversationConfig subConversationConfig;
    private final ChatContext chatContext = new ChatContext();

    public ChatMessageSender(Conversation conversation) {
        this.conversation = conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public ChatContext getChatContext() {
        return chatContext;
    }

    /** A sub-conversation's config limits which contents may be sent. */
    public void setSubConversationConfig(SubConversationConfig config) {
        this.subConversationConfig = config;
    }

    public void setSenderListener(ChatSenderListener listener) {
        this.listener = listener;
    }

    public void setChatSenderListener(ChatSenderListener listener) {
        setSenderListener(listener);
    }

    public void a(ChatSenderListener listener) {
        setSenderListener(listener);
    }

    /** Whether the conversation can still be sent to. */
    public boolean isPeerValid() {
        return conversation != null && conversation.isValid();
    }

    public boolean d() {
        return isPeerValid();
    }

    /** Conversations whose push must not show the content. */
    public static boolean b(Conversation conversation) {
        return ConversationUtils.isBurnChat(conversation) || ConversationUtils.isEncryptConversation(conversation);
    }

    public static boolean isBurnChat(Message message) {
        return message != null && ConversationUtils.isBurnChat(message.conversation());
    }

    private static MessageBuilder builder() {
        return IMEngine.getIMService(MessageBuilder.class);
    }

    // ---- sending ----

    public void send(Message message) {
        if (message == null) {
            return;
        }
        if (conversation == null) {
            if (listener != null) {
                listener.onFailed(message, "no_conversation", "no conversation to send to");
            }
            return;
        }
        if (subConversationConfig != null && message.messageContent() != null
                && !subConversationConfig.isTypeAllowed(message.messageContent().type())) {
            if (listener != null) {
                listener.onFailed(message, "type_not_allowed", "this conversation does not take this content");
            }
            return;
        }
        if (listener != null) {
            listener.onMessageSend(message);
        }
        message.sendTo(conversation, new Callback<Message>() {
            @Override
            public void onSuccess(Message result) {
                rememberLocalFile(message, result);
                if (listener != null) {
                    listener.onSuccess(result);
                    MessageContent content = result == null ? null : result.messageContent();
                    listener.onSendResult(result, null,
                            content instanceof MessageContent.MediaContent ? ((MessageContent.MediaContent) content).url() : null);
                }
            }

            @Override
            public void onException(String code, String reason) {
                if (listener != null) {
                    listener.onFailed(message, code, reason);
                }
            }

            @Override
            public void onProgress(Message data, int progress) {
                if (listener != null) {
                    listener.onProgress(data, progress);
                }
            }
        });
    }

    /** Media sent from a local file: the uploaded url now stands for that file. */
    private static void rememberLocalFile(Message sent, Message result) {
        String localPath = sent.getMemoryCache(KEY_LOCAL_PATH);
        MessageContent content = result == null ? null : result.messageContent();
        if (localPath != null && content instanceof MessageContent.MediaContent) {
            IMPathUrlMap.getInstance().put(((MessageContent.MediaContent) content).url(), localPath);
        }
    }

    private static Message withLocalPath(Message message, String localPath) {
        if (message != null && localPath != null) {
            message.putMemoryCache(KEY_LOCAL_PATH, localPath);
        }
        return message;
    }

    /** Sends a message that failed again, to its own conversation unless this sender has one. */
    public void resendMessage(Message message, boolean localOnly) {
        if (message == null) {
            return;
        }
        Conversation target = conversation != null ? conversation : message.conversation();
        message.resend(target, new Callback<Message>() {
            @Override
            public void onSuccess(Message result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onException(String code, String reason) {
                if (listener != null) {
                    listener.onFailed(message, code, reason);
                }
            }

            @Override
            public void onProgress(Message data, int progress) {
            }
        });
    }

    /** Sends a message that is built already; localOnly places it in the chat without sending. */
    public void b(Message message, boolean localOnly) {
        if (localOnly && message != null && conversation != null) {
            message.sendToLocal(conversation, null);
        } else {
            send(message);
        }
    }

    /** Sends a message built already by the caller; localOnly places it in the chat without sending. */
    public void sendMessage(Message message, boolean localOnly) {
        b(message, localOnly);
    }

    /** Builds a text message that carries the given extensions, without sending it. */
    public Message buildTextMessage(MessageBuilderParam param, Map<String, String> extension) {
        Message message = builder().buildTextMessage(param);
        if (message != null && extension != null && !extension.isEmpty()) {
            builder().appendAttributes(message, 0L, extension);
        }
        return message;
    }

    /** Sends a link message with the card's url and picture set on its content. */
    public void sendLinkMessage(Message message, String url, String picUrl, boolean localOnly) {
        if (message != null && message.messageContent() instanceof MessageContent.LinkedContent) {
            MessageContent.LinkedContent content = (MessageContent.LinkedContent) message.messageContent();
            content.setUrl(url);
            content.setPicUrl(picUrl);
        }
        b(message, localOnly);
    }

    private void sendWithCache(Message message, Map<String, String> memoryCache) {
        if (message != null && memoryCache != null) {
            for (Map.Entry<String, String> entry : memoryCache.entrySet()) {
                message.putMemoryCache(entry.getKey(), entry.getValue());
            }
        }
        send(message);
    }

    public void sendText(MessageBuilderParam param) {
        sendText(param, null);
    }

    public void sendText(MessageBuilderParam param, Map<String, String> memoryCache) {
        if (param == null || TextUtils.isEmpty(param.text)) {
            return;
        }
        sendWithCache(builder().buildTextMessage(param), memoryCache);
    }

    public void sendMixText(MessageBuilderParam param, Map<String, String> memoryCache) {
        sendText(param, memoryCache);
    }

    public void sendText(String text, Map<Long, String> atOpenIds) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        send(atOpenIds == null ? builder().buildTextMessage(text) : builder().buildTextMessage(text, atOpenIds));
    }

    /** The translation travels in the message's local extras. */
    public void sendTextWithTransInfo(MessageBuilderParam param, HashMap<String, String> transInfo) {
        if (param == null || TextUtils.isEmpty(param.text)) {
            return;
        }
        Message message = builder().buildTextMessage(param);
        if (transInfo != null && !transInfo.isEmpty()) {
            message.updateLocalExtras(transInfo);
        }
        send(message);
    }

    public void send(ForwardAppendInfo appendInfo) {
        sendAppendInfo(appendInfo);
    }

    public void sendAppendInfo(ForwardAppendInfo appendInfo) {
        if (ForwardAppendInfo.shouldSend(appendInfo)) {
            MessageBuilderParam param = new MessageBuilderParam();
            param.text = appendInfo.appendText;
            param.atOpenIds = toLongMap(appendInfo.atMentions);
            sendText(param);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<Long, String> toLongMap(Map map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        Map<Long, String> result = new HashMap<>();
        for (Object o : map.entrySet()) {
            Map.Entry<Object, Object> entry = (Map.Entry<Object, Object>) o;
            try {
                result.put(Long.valueOf(String.valueOf(entry.getKey())), String.valueOf(entry.getValue()));
            } catch (NumberFormatException ignored) {
                // a key that is no uid is left out
            }
        }
        return result;
    }

    /** Sends an image file; original asks for the picture as it is (1) or compressed (0). */
    public boolean a(String filePath, String originalPath, int original, boolean checkFile) {
        File file = filePath == null ? null : new File(filePath);
        if (file == null || (checkFile && !file.isFile())) {
            return false;
        }
        Map<String, String> extension = new HashMap<>();
        extension.put("send_original", String.valueOf(original));
        send(withLocalPath(builder().buildImageMessage(filePath, file.getName(), file.length(), 0, 0, extension,
                TextUtils.isEmpty(originalPath) ? filePath : originalPath), filePath));
        return true;
    }

    public void sendImage(String filePath, String originalPath, int original) {
        a(filePath, originalPath, original, false);
    }

    public void sendImage(String filePath, String fileName) {
        if (filePath == null) {
            return;
        }
        File file = new File(filePath);
        send(withLocalPath(builder().buildImageMessage(filePath, TextUtils.isEmpty(fileName) ? file.getName() : fileName,
                file.length(), 0), filePath));
    }

    public void sendLocalImage(String filePath, int original) {
        a(filePath, filePath, original, true);
    }

    public boolean a(String picPath, double latitude, double longitude, String locationName) {
        if (conversation == null) {
            return false;
        }
        send(builder().buildGeoMessage(picPath, latitude, longitude, locationName));
        return true;
    }

    public void sendLocation(String picPath, double latitude, double longitude, String locationName) {
        a(picPath, latitude, longitude, locationName);
    }

    /** duration in milliseconds; volumes are the wave heights the player draws. */
    public void sendAudioFile(String filePath, int duration, List<Integer> volumes) {
        send(builder().buildAudioMessage(filePath, duration, volumes));
    }

    public void sendInterruptedAudio(String filePath, long duration, List<Integer> volumes) {
        send(builder().buildAudioMessage(filePath, duration, volumes));
    }

    /** An audio message built while recording, sent once its file is complete. */
    public void sendDirectAudio(Message audioMessage, String filePath) {
        send(audioMessage != null ? audioMessage : builder().buildAudioMessage(filePath));
    }

    public void sendStreamAudio(Message audioMessage, String filePath) {
        send(audioMessage != null ? audioMessage : builder().buildAudioMessage(filePath, true));
    }

    public void sendFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        CustomFileMessageBuilderPlugin plugin = PluginManager.getInstance().getPlugin(
                "chat_custom_file_message_builder", CustomFileMessageBuilderPlugin.class, true);
        if (plugin != null && conversation != null) {
            send(plugin.buildFileMessage(conversation, filePath));
            return;
        }
        File file = new File(filePath);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
        send(builder().buildFileMessage(filePath, file.length(), name, type));
    }

    public void sendFileToSpace(String filePath, boolean encrypt, boolean override) {
        sendFile(filePath);
    }

    /** duration in milliseconds. */
    public void sendVideo(String filePath, long size, long duration, int width, int height, long bitrate, String picPath) {
        String name = filePath == null ? "" : new File(filePath).getName();
        int dot = name.lastIndexOf('.');
        String type = dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "mp4";
        send(withLocalPath(builder().buildVideoMessage(filePath, size, name, duration, width, height, type, bitrate,
                picPath), filePath));
    }

    public void sendRecordedVideo(String filePath, long size, long duration, int width, int height, long bitrate,
            String picPath) {
        sendVideo(filePath, size, duration, width, height, bitrate, picPath);
    }

    public void sendCustomMessage(int contentType, int customType, String data, String id, Map<String, String> extension) {
        MessageContent.CustomMessageContent content = builder().buildCustomMessageContent(contentType, customType, data,
                data == null ? 0 : data.length(), extension);
        send(builder().buildCustomMessage(contentType, Collections.singletonList(content)));
    }

    /** A person's card (content type 600), its fields in the content's extension, as the card's row reads them. */
    public void sendNameCard(NamecardDo card) {
        Map<String, String> extension = new HashMap<>();
        extension.put("uid", String.valueOf(card.uid));
        extension.put("name", card.name);
        extension.put("avatarMediaId", card.avatarMediaId);
        extension.put("phone", card.phone);
        sendCustomMessage(CONTENT_TYPE_NAME_CARD, CONTENT_TYPE_NAME_CARD, null, null, extension);
    }

    /** An object goes as JSON in a custom message of type 500. */
    public void sendObject(Object object) {
        if (object == null) {
            return;
        }
        Map<String, String> extension = new HashMap<>();
        extension.put("object_class", object.getClass().getName());
        sendCustomMessage(CONTENT_TYPE_OBJECT, CONTENT_TYPE_OBJECT, JSON.toJSONString(object), null, extension);
    }

    public void sendObject(Parcelable object) {
        sendObject((Object) object);
    }

    public void sendObject(SpaceDo spaceDo) {
        sendObject((Object) spaceDo);
    }

    /** Sends the content of a message of another conversation here. */
    public void forwardMessage(Message message, boolean localOnly) {
        if (message == null || message.messageContent() == null) {
            return;
        }
        Message copy = builder().buildMessage(message.messageContent());
        if (message.extension() != null && !message.extension().isEmpty()) {
            builder().appendAttributes(copy, 0L, message.extension());
        }
        b(copy, localOnly);
    }

    /** Turns a text message that only holds a link into a link card. */
    public void updateLinkMessage(Message message, String url, String picUrl, boolean localOnly) {
        if (message == null || TextUtils.isEmpty(url)) {
            return;
        }
        Message card = builder().buildLinkedMessage(url, MessageUtils.getMessageText(message), "", picUrl);
        message.updateMessageContent(card.messageContent(), true, localOnly);
    }
}
