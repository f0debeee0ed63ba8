package com.alibaba.dingtalk.im.extensionpoint;

import android.content.Context;

import com.alibaba.android.dingtalk.extension.action.MenuObject;
import com.alibaba.dingtalk.im.openservice.model.Message;

/**
 * An extension menu under a space file message of a chat. The chat hands it the message, shows
 * its menu object while it is visible and enabled, and passes a tap on.
 */
public abstract class EpSpaceFileMenu {

    /**
     * The data that the menu is shown for; for a chat, the message.
     */
    public abstract void bindData(Object dataSource);

    public abstract void setMessage(Message message);

    public abstract MenuObject getMenuObject();

    public abstract void onMenuClick(Context context);

    public abstract boolean isVisible();

    public abstract boolean isEnabled();
}
