package com.alibaba.dingtalk.im.openservice.extensionpoint;

import android.app.Activity;

import com.alibaba.android.dingtalk.extension.action.EpSortMenu;
import com.alibaba.dingtalk.im.openservice.model.Message;

/**
 * Extends the menu for message.
 */
public abstract class EpChatMsgMenu extends EpSortMenu<Message> {

    /**
     * Called when menu is selected.
     *
     * @param activity The activity that the menu belongs to.
     */
    public abstract void onSelected(Activity activity);

}
