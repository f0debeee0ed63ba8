package com.alibaba.android.dingtalkim.activities.msgunread;

import android.app.Activity;

import com.alibaba.wukong.im.Message;

import java.util.List;

/** The unread sheet and the presenter that loads a message's receivers for it. */
public interface MsgUnreadContract {

    interface View {
        void setPresenter(Presenter presenter);

        Activity getActivity2();

        void showEmptyView();

        void hideEmptyView();

        void showCheckedCount(int unreadCount, int readCount);

        /** The unread receivers. */
        void showItems(List<ItemData> items);

        /** The read receivers. */
        void showOtherItems(List<ItemData> items);
    }

    interface Presenter {
        /** Loads the receivers of message; mid is its server id (0 while unsent). */
        void onMessageSelected(Message message, long mid);

        void onStart();

        void onStop();

        void destroy();
    }
}
