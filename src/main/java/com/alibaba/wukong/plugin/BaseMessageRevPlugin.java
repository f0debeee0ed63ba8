package com.alibaba.wukong.plugin;

import com.alibaba.wukong.im.Message;

/**
 * 收消息的时候，插件拦截，可重写
 */
public abstract class BaseMessageRevPlugin implements IPlugin {

    /**
     * Called for each received message before it is kept; true filters the message out.
     */
    public boolean onRevMessage(Message message) {
        return false;
    }
}
