package com.alibaba.android.dingtalkim.plugininterface;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;

/**
 *
 * 消息发送者Tag动态获取插件
 *
 */
public interface IMsgUserTagPlugin {

    /**
     * 提供消息发送者动态Tag的获取实现
     *
     * @param message            消息
     * @param tagInfoCallback    回调Tag信息回传
     */
    void fetchTags(Message message, Callback<String> tagInfoCallback);
}
