/*
 * Callback handed a list of live conversations when the live list changes, registered through
 * LiveInterface.
 */
package com.alibaba.android.dingtalk.livebase;

import com.alibaba.android.dingtalk.livebase.model.LiveConversationObject;

import java.util.List;

/**
 * 直播列表变化监听
 */
public interface LiveListChangeListener {

    void onLiveListChanged(List<LiveConversationObject> liveConversations);
}
