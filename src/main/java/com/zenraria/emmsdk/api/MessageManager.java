/*
 * Message inbox operations driven by listeners: the list is fetched by page and size and answered
 * with a MessageList, unread count and clear answer through their own listeners with an int code
 * on failure, and read and delete take a message id and return nothing.
 */
package com.zenraria.emmsdk.api;

import com.zenraria.emmsdk.api.model.MessageList;

public interface MessageManager {

    interface MessageListListener {
        void onSuccess(MessageList ml);

        void onFailure(int e);
    }

    interface MessageUnReadCountListener {
        void onSuccess(int count);

        void onFailure(int code);
    }

    interface MessageClearListener {
        void onSuccess();

        void onFailure(int code);
    }

    void getMsgList(int page, int size, MessageListListener listener);

    void readMsg(String msgId);

    void clearMsg(MessageClearListener listener);

    void deleteMsg(String msgId);

    void getUnReadMsgCount(MessageUnReadCountListener listener);

}
