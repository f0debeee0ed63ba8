package com.alibaba.android.dingtalkim.chat.event.callback.markdown;

import java.util.Map;

/**
 * @Description markdown事件 接口
 */
public interface IMarkdownEventCallback {

    /**
     * 频道名称
     */
    String CHANNEL_NAME = "weex.chat";

    /**
     * 事件名称
     */
    String EVENT_NAME = "event.input.text";


    /**
     * 发送消息事件
     *
     * @param cid  会话id
     * @param text 需要显示的内容
     */
    void sendMarkdownEvent(String cid, String text, Map<Long, String> atUsers);
}
