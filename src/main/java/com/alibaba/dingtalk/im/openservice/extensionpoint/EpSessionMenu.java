package com.alibaba.dingtalk.im.openservice.extensionpoint;

import android.app.Activity;

import com.alibaba.android.dingtalk.extension.action.EpSortableAction;
import com.alibaba.dingtalk.im.openservice.model.Conversation;

/**
 * Extends the menu for session list.
 */
public abstract class EpSessionMenu extends EpSortableAction {

    /**
     * The menu 'Label' show in ui.
     */
    public abstract String getLabel();

    /**
     * Whether the menu will be show.
     */
    public abstract boolean isVisible();

    /**
     * Called when menu is selected.
     *
     * @param activity The activity that the menu belongs to.
     */
    public abstract void onSelected(Activity activity);

    /**
     * Receives the conversation this session-list menu applies to, separately from the activity
     * given to onSelected.
     */
    public abstract void onConversationSelected(Conversation conversation);
}
