package com.alibaba.android.dingtalkim.plugininterface;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;

/**
 *
 * 消息发送者Nick动态获取插件
 *
 */
public interface IMsgUserNickPlugin {

    /**
     * 提供消息发送者动态nick的获取实现
     *
     * @param message      消息
     * @param nickDefault  从消息中获取的默认的Nick
     * @param callback     Nick内容回调
     */
    void fetchNick(Message message, String nickDefault, Callback<String> callback);

}
