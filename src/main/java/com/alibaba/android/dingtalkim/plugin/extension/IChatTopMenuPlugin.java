/*
 * Declares the chat_top_interaction plugin kind. An implementation attaches top-menu content for a
 * conversation through the given TopMenuManager, with the hosting activity.
 */
package com.alibaba.android.dingtalkim.plugin.extension;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalk.plugin.IPlugin;
import com.alibaba.android.dingtalk.plugin.annotation.Plugin;
import com.alibaba.android.dingtalkim.chatcontext.ui.TopMenuManager;
import com.alibaba.wukong.im.Conversation;

@Plugin(type = "chat_top_interaction")
public interface IChatTopMenuPlugin extends IPlugin {
    void attachTopMenu(Conversation conversation, FragmentActivity activity, TopMenuManager topMenuManager);
}
