/*
 * Pairs a chat view that displays a conversation's file-expiry object with a presenter that loads
 * it, decides on the guide and appends a reminder message.
 */
package com.alibaba.android.dingtalkim.fileexpire;

import android.app.Activity;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.List;

public class ChatFileExpireContract {
    public interface View {
        Activity getActivity3();

        void showExpireObject(FileExpireObject expireObject);
    }

    public interface Presenter {
        void loadExpireObject(Conversation conversation);

        boolean shouldShowGuide();

        void appendRemindMessage(Conversation ownerConversation, List<Message> msgList);
    }
}
