package com.alibaba.android.dingtalkim.base.chat.dispatcher;

import com.alibaba.android.dingtalkim.base.chat.event.IEvent;
import com.alibaba.android.dingtalkim.base.chat.event.ModuleType;
import com.alibaba.android.dingtalkim.base.chat.handler.IEventHandler;

/**
 * 聊天页的事件分发器
 */
public interface IEventDispatcher {

    /**
     * 注册事件处理器
     */
    void registerHandler(ModuleType type, IEventHandler handler);

    /**
     * 分发事件
     */
    void dispatchEvent(IEvent event);
}
