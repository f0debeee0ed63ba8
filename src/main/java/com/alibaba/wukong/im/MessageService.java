package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.im.models.ContentModel;

import java.util.List;
import java.util.Map;

/**
 * The engine's message jobs that go beyond one message: listeners, batch sends, forwards, local
 * reads and deletes. Reached through {@link IMEngine#getIMService(Class)}.
 */
public interface MessageService {

    void addMessageListener(MessageListener listener);

    void updateMsgAllRead(String cid, List<Message> messageList, Callback<Void> callback);

    void removeLocalMessageByLocalIds(String cid, List<String> localIds, Callback<Void> callback);

    void recallMessageBatch(String cid, List<Long> msgIds, int recallType, Callback<List<Long>> callback);

    void addMessageChangeListener(MessageChangeListener listener);

    void insertLocalMessage(Message msg);

    void refreshUnreadCount(String cid, List<Long> midList);

    void removeMessages(Callback<Void> callback, String cid, Long... messageIds);

    void sendMessages(List<Message> messages, String toConversationId, VideoCompress videoCompress, SendNameAppender nameAppender, List<Callback<Message>> callbacks);

    MessageContent parseMessageContent(int contentType, String contentJsonString);

    void removeLocalMessages(Callback<Void> callback, String cid, Long... messageIds);

    Message getLocalMessage(String cid, long msgId);

    void querySecretMsgReadStatus(List<QuerySecretMsgReadStatusObject> queryObjectList, Callback<List<SecretMsgReadStatusObject>> callback);

    void listSpecialFocusUserMessages(String cid, long timestamp, int maxCount, List<String> uids, Callback<List<Message>> callback);

    void removeMessageChangeListener(MessageChangeListener listener);

    void setMessageEncryptHelper(EncryptHelper helper);

    void clearMemoryCache();

    void removeMessageListener(MessageListener listener);

    List<Message> getLocalMessages(String cid, List<Long> mids);

    void getLocalMessages(String cid, List<Long> mids, Callback<List<Message>> callback);

    void listAtMeMessages(long cursor, int count, Callback<List<Message>> callback);

    void listMessageByIds(List<Long> msgIds, Callback<List<Message>> callback);

    void getLocalMessages(String cid, long minCreateAt, int[] msgType, int limit, Callback<List<Message>> callback);

    void forwardMessages(Conversation conversation, List<Message> messages, Callback<List<Message>> callback);

    void forwardWithTransform(Message message, String toConversationId, Callback<Message> callback);

    void forwardWithTransformBatch(List<Message> messages, String toConversationId, Callback<List<Message>> callback);

    void combineForward(List<Message> messages, String toConversationId, Map<String, String> senderNames, Callback<Message> callback);

    void combineForward(List<Message> messages, String toConversationId, Map<String, String> senderNames, Map<String, ContentModel> contentModels, Callback<Message> callback);

    void clickMessage(long messageId, Callback<Void> callback);
}
