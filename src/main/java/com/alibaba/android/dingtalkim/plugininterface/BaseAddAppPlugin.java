/*
 * Adapts an EpChatMenu extension point into chat add-app panel entries by delegating to an
 * optional wrapped target. buildAddAppModels turns the target's MenuObject into one
 * ChatAddAppModel whose AddAppModel shows the menu icon and title and forwards clicks to
 * target.onSelected. The other overrides pass through to the target when one is set. Without a
 * target they fall back to visible and enabled, a null menu object, or doing nothing.
 */
package com.alibaba.android.dingtalkim.plugininterface;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalk.extension.action.MenuObject;
import com.alibaba.android.dingtalkbase.models.AddAppModel;
import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpChatMenu;
import com.alibaba.dingtalk.im.openservice.model.Conversation;

import java.util.Collections;
import java.util.List;

public class BaseAddAppPlugin extends EpChatMenu {

    /**
     * Null when the no-arg constructor is used, and then buildAddAppModels returns null.
     */
    private EpChatMenu target = null;

    @Override
    public void bindData(Object item) {
        // The cast is unchecked, so an item that is not a Conversation throws ClassCastException.
        this.bindConversation((Conversation)item);
    }
    public BaseAddAppPlugin() {
    }

    public BaseAddAppPlugin(EpChatMenu target) {
        this.target = target;
    }

    public List<ChatAddAppModel> buildAddAppModels(final Activity activity, IChatMsgView msgView) {
        // Stays null, not an empty list, when there is no target, the target is hidden, or it has
        // no menu object.
        List<ChatAddAppModel> list = null;
        if (target != null && isVisible()) {
            final MenuObject menuObject = target.getMenuObject();
            if (menuObject != null) {
                ChatAddAppModel model = new ChatAddAppModel(activity, msgView, ConversationPlusConfig.EntryType.Custom) {
                    @Override
                    public boolean isAvailable() {
                        // Always available, so collectAddAppModels keeps it; clicks go through the
                        // AddAppModel listener below, not this model's onClick.
                        return true;
                    }

                    @Override
                    public void onClick(View v) {

                    }
                };
                model.setAddAppModel(new AddAppModel(activity, menuObject.icon, menuObject.title, false, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onSelected(activity);
                    }
                }, null));

                // Collections.singletonList returns an immutable one-element list.
                list = Collections.singletonList(model);
            }
        }
        return list;
    }

    @Override
    public void onSelected(Activity activity) {
        if (target != null) {
            target.onSelected(activity);
        }
    }

    @Override
    public MenuObject getMenuObject() {
        MenuObject obj = null;
        if (target != null) {
            obj = target.getMenuObject();
        }

        return obj;
    }

    @Override
    public boolean isVisible() {
        // Defaults to true, so a plugin without a target counts as visible.
        boolean b = true;
        if (target != null) {
            b = target.isVisible();
        }

        return b;
    }

    @Override
    public boolean isEnabled() {
        boolean b = true;
        if (target != null) {
            b = target.isEnabled();
        }

        return b;
    }

    public void bindConversation(Conversation conversation) {
        if(target != null) {
            target.bindData(conversation);
        }
    }
}
