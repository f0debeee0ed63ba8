package com.alibaba.android.dingtalkim.plugininterface;

import com.alibaba.wukong.im.Message;

/**
 * 消息生命周期的事件回调插件
 *
 */
public interface IMessageLifeCycleEventPlugin {

    /**
     * 消息事件回调
     *
     * @param message
     */
    void onMessageEvent(Message message);
}
