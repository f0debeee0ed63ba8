/*
 * Base reply hook; onReply does nothing until a subclass overrides it.
 */
package com.alibaba.wukong.plugin;

import com.alibaba.wukong.im.Message;

/**
 * 回复消息时的插件
 */
public abstract class BaseMessageReplyPlugin implements IPlugin {

    public void onReply(Message message) {
    }
}
