package com.alibaba.android.dingtalkim.plugin.host;

import android.app.Activity;

import com.alibaba.android.dingtalkim.chat.template.configs.NavBarConfigObj;
import com.alibaba.wukong.im.Conversation;

/**
 * The chat page as the sub-title plug-ins see it: the page, the conversation it shows and its
 * nav-bar config.
 */
public interface IChatSubTitleHost {

    Activity getActivity();

    Conversation getConversation();

    /** The chat template's nav-bar config, or null; its subtitle wins over the plug-ins'. */
    NavBarConfigObj getNavBarConfig();
}
