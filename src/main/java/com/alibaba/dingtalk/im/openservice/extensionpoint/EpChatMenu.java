/*
 * Abstract chat-page menu entry; the sorting and item typing come from EpSortMenu, bound to the
 * current Conversation.
 */
package com.alibaba.dingtalk.im.openservice.extensionpoint;

import android.app.Activity;

import com.alibaba.android.dingtalk.extension.action.EpSortMenu;
import com.alibaba.dingtalk.im.openservice.model.Conversation;

/**
 * Extends dingtalk menu in chat page
 */
public abstract class EpChatMenu extends EpSortMenu<Conversation> {

    public abstract void onSelected(Activity activity);
}
