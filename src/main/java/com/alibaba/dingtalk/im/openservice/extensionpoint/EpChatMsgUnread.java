/*
 * Contract for an unread marker on chat messages: unread and highlight flags, a visibility check
 * per activity, and a per-message callback.
 */
package com.alibaba.dingtalk.im.openservice.extensionpoint;

import android.app.Activity;

import com.alibaba.dingtalk.im.openservice.model.Message;

public interface EpChatMsgUnread {

    /**
     * True if unread.
     */
    boolean isUnread();

    boolean canShow(Activity activity);

    /**
     * True if highlighted.
     */
    boolean isHighlighted();

    void onMessageUnread(Message message);
}
