package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;

/** Gives the name and profile facts of the sender that go with a message sent to a conversation. */
public interface SendNameAppender {

    /** The sender's profile facts that a message carries. */
    class SenderInfo {
        public String name;
        public long tag;
        public int userType;
        public String avatarMediaId;
        public String extTag;
    }

    void getSendName(Conversation conversation, Callback<String> callback);

    void getSenderInfo(Conversation conversation, Callback<SenderInfo> callback);
}
