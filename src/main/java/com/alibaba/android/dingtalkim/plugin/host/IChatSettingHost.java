package com.alibaba.android.dingtalkim.plugin.host;

import android.app.Activity;

import com.alibaba.wukong.im.Conversation;

/**
 * Gives chat setting plugins the screen that hosts them and the conversation it sets up.
 */
public interface IChatSettingHost {
    Activity getActivity();
    Conversation getConversation();
}
