/*
 * Wraps an optional EpChatMsgUnread target for the chat unread-message extension point. isUnread,
 * isHighlighted and canShow delegate to the target when one is set; without it they return true,
 * true and false.
 */
package com.alibaba.android.dingtalkim.plugininterface;

import android.app.Activity;

import com.alibaba.android.dingtalkim.openapi.ExternalObjectConvertUtils;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpChatMsgUnread;
import com.alibaba.wukong.im.Message;

public class ChatMsgUnreadPlugin implements EpChatMsgUnread {

    private EpChatMsgUnread target = null;

    public ChatMsgUnreadPlugin() {

    }

    public ChatMsgUnreadPlugin(EpChatMsgUnread target) {
        this.target = target;
    }

    public void onMessageUnread(Message wukongMsg) {
        if(target != null) {
            // Runs only when a target is set; it converts the wukong Message to the open-service
            // Message and dispatches to the overload that takes that type.
            onMessageUnread(ExternalObjectConvertUtils.convertMessage(wukongMsg));
        }
    }

    @Override
    public void onMessageUnread(com.alibaba.dingtalk.im.openservice.model.Message openMsg) {

    }

    @Override
    public boolean isUnread() {
        boolean b = true;
        if(target != null) {
            b = target.isUnread();
        }

        return b;
    }

    @Override
    public boolean isHighlighted() {
        boolean b = true;
        if(target != null) {
            b = target.isHighlighted();
        }

        return b;
    }

    public int getUnreadCount() {
        // Fixed value: -1 here and null for the title, whatever the target is.
        return -1;
    }

    public String getUnreadTitle() {
        return null;
    }

    @Override
    public boolean canShow(Activity activity) {
        if(target != null) {
            return target.canShow(activity);
        }

        return false;
    }
}
