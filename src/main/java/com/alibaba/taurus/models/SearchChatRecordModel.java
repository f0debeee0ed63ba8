/*
 * Search result entry for one chat message, carrying the conversation, sender name, keyword,
 * content text and the underlying IMMessageSearchResult. Identity comes from the message id inside
 * searchResult, which both hashCode and equals use, and the conversation id is read through the
 * same result.
 */
package com.alibaba.taurus.models;

import com.alibaba.taurus.im.base.model.search.IMMessageSearchResult;
import com.alibaba.wukong.im.Conversation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 聊天记录搜索结果，表现层实体
 *
 */

public class SearchChatRecordModel {


    /**
     * 会话
     */
    public Conversation conversation;
    /**
     * 消息发送人
     */
    public String       senderName;
    /**
     * 搜索关键字
     */
    public String       keyword;
    /**
     * 消息内容
     */
    public String content;

    public String tag;

    /**
     * String labels for message kinds, declared as constants inside an annotation type so they are
     * referenced as MsgBizTag.TEXT and so on.
     */
    public @interface MsgBizTag {
        String TEXT = "text_msg";
        String FOLDER = "folder_msg";
        String FILE = "file_msg";
        String LINK = "link_msg";
        String SPACE_FILE = "space_file_msg";
        String AT = "at_msg";
        String REPLY = "reply_msg";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ChatRecordSearchType {
        int DEFAULT = -1;
        int AT_REPLY = 1;
        int OTHER = 2;
    }

    public IMMessageSearchResult searchResult;

    /**
     * Returns an empty string rather than null when the result, its message or that message's
     * conversation is missing.
     */
    public String getConversationId() {
        String conversationId = "";
        if (searchResult != null && searchResult.getMessage() != null
                && searchResult.getMessage().conversation() != null) {
            conversationId = searchResult.getMessage().conversation().conversationId();
        }
        return conversationId;
    }

    /**
     * Folds the 64-bit message id into an int the same way Long.hashCode does. For example, id
     * 0x100000002 gives 0x100000002 ^ 1 = 0x100000003, which truncates to 3. Without a result or
     * message it falls back to identity hashing.
     */
    @Override
    public int hashCode() {
        if (searchResult != null && searchResult.getMessage() != null) {
            long messageId = searchResult.getMessage().messageId();
            return (int) (messageId ^ (messageId >>> 32));
        }
        return super.hashCode();
    }




    /**
     * Two records are equal when their messages share an id, regardless of conversation, sender or
     * content.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SearchChatRecordModel model = (SearchChatRecordModel) o;
        if (searchResult.getMessage().messageId() != model.searchResult.getMessage().messageId()) {
            return false;
        }
        return true;
    }
}
