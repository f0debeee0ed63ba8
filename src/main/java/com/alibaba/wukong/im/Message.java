package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.message.SendMessageParam;
import com.alibaba.wukong.upload.UploadController;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A chat message of the engine: its content, sender, state in a conversation, and the jobs that
 * send, read, recall and delete it. The engine's implementation is the adapter's MessageDelegate.
 */
public interface Message extends Comparable<Message>, Serializable {

    /** Whether a message counts for unread and notification. */
    enum MessageType {
        UNKNOWN(-1), COMMON(0), SILENT(1), ENCRYPT(2);

        private final int mValue;

        MessageType(int value) {
            mValue = value;
        }

        public int typeValue() {
            return mValue;
        }
    }

    /** Who made a message: a user of the conversation or the system (tips, notices). */
    enum CreatorType {
        SELF(0), SYSTEM(1);

        private final int mValue;

        CreatorType(int value) {
            mValue = value;
        }

        public int typeValue() {
            return mValue;
        }
    }

    /** Where a message stands on its way to the server. */
    enum MessageStatus {
        UNKNOWN(-1), OFFLINE(0), SENDING(1), SENT(2), DELETED(3);

        private final int mValue;

        MessageStatus(int value) {
            mValue = value;
        }

        public int typeValue() {
            return mValue;
        }
    }

    /** Preparation of a message's preview (upload of its media) before it is sent. */
    enum MessagePreviewStatus {
        CREATE, LOADING, COMPLETE, FAIL, CANCEL
    }

    /** Whether a receiver has read a message. */
    enum ReadStatus {
        UNREAD(0), READ(1);

        private final int mValue;

        ReadStatus(int value) {
            mValue = value;
        }

        public int typeValue() {
            return mValue;
        }
    }

    /** Whether a receiver has clicked an interactive message. */
    enum ClickStatus {
        UNDELIVERED(0), CLICKED(1);

        private final int mValue;

        ClickStatus(int value) {
            mValue = value;
        }

        public int typeValue() {
            return mValue;
        }
    }

    boolean decrypt();

    int getEncryptStatusV2();

    long getRowId();

    Conversation conversation();

    void setConversation(Conversation conversation);

    boolean updateMessageContent(MessageContent content, boolean isNotify, boolean updateLocalOnly);

    void updateContentAndEncryptStatus(MessageContent content, int encryptStatus, boolean needUpdateLocal);

    void refreshPreviewStatus();

    long messageId();

    boolean isRead();

    boolean isView();

    String localId();

    void resend(Conversation conversation, Callback<Message> callback);

    void sendTo(Conversation conversation, Callback<Message> callback);

    void sendTo(Conversation conversation, SendNameAppender nameAppender, Callback<Message> callback);

    void sendTo(Conversation conversation, Uploader uploader, Callback<Message> callback);

    void sendTo(Conversation conversation, Uploader uploader, SendNameAppender nameAppender,
            Callback<Message> callback);

    void sendTo(Conversation conversation, Uploader uploader, SendNameAppender nameAppender,
            TextTranslate translator, Callback<Message> callback);

    void sendToVideo(Conversation conversation, VideoCompress videoCompress, Callback<Message> callback);

    void sendToVideo(Conversation conversation, VideoCompress videoCompress, SendNameAppender nameAppender,
            Callback<Message> callback);

    void sendEncryptVideo(Conversation conversation, VideoCompress videoCompress, Uploader uploader,
            Callback<Message> callback);

    void sendEncryptVideo(Conversation conversation, VideoCompress videoCompress, Uploader uploader,
            SendNameAppender nameAppender, Callback<Message> callback);

    void sendMessageWithParam(SendMessageParam param, Callback<Message> callback);

    void sendToLocal(Conversation conversation, Callback<Void> callback);

    void sendToLocal(Conversation conversation, boolean updateLastMsg, Callback<Void> callback);

    void sendToLocal(Conversation conversation, boolean updateLastMsg, MessageStatus status,
            Callback<Void> callback);

    void sendToLocalAtTime(Conversation conversation, long createAt, Callback<Void> callback);

    void sendToLocalAtTime(Conversation conversation, long createAt, boolean updateLastMsg,
            Callback<Void> callback);

    void sendMsgHasSaveToLocal(Conversation conversation, SendNameAppender nameAppender,
            Callback<Message> callback);

    void passSendTo(Conversation conversation, Callback<Message> callback);

    void passSendTo(Conversation conversation, SendNameAppender nameAppender, Callback<Message> callback);

    int sendProgress();

    long senderId();

    long senderVersion();

    MessageType messageType();

    CreatorType creatorType();

    long createdAt();

    long lastUpdateUnreadCount();

    int unReadCount();

    int receiverCount();

    void read();

    void read(boolean forceLocalRead1st);

    boolean allReceiversRead();

    boolean iHaveRead();

    void click();

    boolean isClicked();

    int clickCount();

    int recallStatus();

    void delete(Callback<Void> callback);

    MessageStatus status();

    MessagePreviewStatus previewStatus();

    long tag();

    String extension(String key);

    Map<String, String> extension();

    void updateExtension(Map<String, String> extension);

    void updateLocalExtension(String key, String value);

    long privateTag();

    void updatePrivateTag(long tag);

    String privateExtension(String key);

    Map<String, String> privateExtension();

    void updatePrivateExtension(String key, String value);

    void updatePrivateExtension(Map<String, String> extras);

    void unreadMembers(Callback<List<MessageReceiver>> callback);

    MessageContent messageContent();

    AudioStreamController getAudioStreamController();

    UploadController getUploadController();

    boolean isAt();

    boolean isAtAll();

    boolean isAtMyRole();

    long getAtMyRoleId();

    Map<Long, String> atOpenIds();

    Map<Long, String> atCustomRoleIds();

    Map<String, String> localExtras();

    void updateLocalExtras(Map<String, String> extras);

    void updateLocalExtrasByKeys(Map<String, String> extras);

    void updateLocalExtrasByKeys(Map<String, String> extras, boolean notify);

    void updateLocalRecallStatus(int recallStatus);

    void messageReceivers(Callback<List<MessageReceiver>> callback);

    void messageReceiversV2(Callback<List<MessageReceiver>> callback);

    void messageReceiversV2(long lastUid, Callback<List<MessageReceiver>> callback);

    void compareOffset(Message message, CreatorType type, Callback<Integer> callback);

    void getOffsetMessage(int offset, CreatorType type, boolean isContinued, Callback<Message> callback);

    void recallMessage(Callback<Void> callback);

    boolean canRecall();

    void viewMessage();

    void viewMessage(String channel);

    boolean isDecrypted();

    boolean tryToDecryptSync();

    boolean tryToDecryptSync(boolean ignoreUpdateLocal);

    void translateVoice(Callback<Void> callback);

    void shieldMessage(Callback<Void> callback);

    void updateLocalShieldStatus(int status);

    int shieldStatus();

    List<OpenIdExObject> atOpenIdExList();

    List<AtMeStatusObject> atStatusObjects();

    List<Long> receiverUids();

    void updateLocalAtStatus(List<AtMeStatusObject> atMeStatusObjects);

    void resetEncryptStatusAndContent(Callback<Message> callback);

    void setUploader(Uploader uploader);

    void putMemoryCache(String key, Object value);

    <T> T getMemoryCache(String key);
}
