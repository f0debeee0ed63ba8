/*
 * Operations that a chat message screen offers to other components. They give access to its
 * conversation, activity, content view, input, preload manager, plugin, app container and user
 * profile, and they act on its keyboard, draft, scrolling, titles, app shortcut and loading state.
 * The interface has no behaviour of its own; each implementer decides how every call is carried
 * out.
 */
package com.alibaba.android.dingtalkim;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.models.AddAppContainer;
import com.alibaba.android.dingtalkim.chat.plugin.IChatPlugin;
import com.alibaba.android.dingtalkim.chat.preload.ChatMsgLayoutPreloadManager;
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;
import com.alibaba.wukong.im.Conversation;

import java.util.Map;

public interface IChatMsgView {
    public void refresh();
    public void showKeyboard();
    public void hideKeyboard();
    public void saveDraft();
    public Conversation getConversation();
    public void clearInput();
    public Activity getActivity();
    public void notifyDataChanged();
    public View getContentView();
    public String getInputText();
    public boolean isGroupChat();
    public ChatMsgLayoutPreloadManager getPreloadManager();
    public IChatPlugin getChatPlugin();
    public AddAppContainer getAddAppContainer();
    public int getUnreadCount();
    /** The icon-font string of the secret (burn) chat entry, as the cloud setting picks it. */
    public int getSecretChatIconRes();
    public void scrollToMessage(String msgId, long mid, boolean highlight);
    public boolean isActive();
    public void scrollToBottom();
    public void setAppShortcut(boolean removeExisted, MicroAPPObject app);
    public void updateExtras(String title, Map<String, String> extras);
    public void handleResult(boolean success, Bundle data);
    public void setSubtitle(String subTitle);
    public void setTitle(String title);
    public void dismissLoading();
    /** Opens the local file picker; the picked file is sent to the chat. */
    public void dismissLoading2();
    public UserProfileObject getUserProfile();
}
