package com.alibaba.android.dingtalkim.chat.event.callback;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.channel.IUniqueChannel;

/**
 * @Description 发送Event事件
 */
public interface IEventCallback {


    /**
     * 获取通道
     *
     * @return 通道实体
     */
    IUniqueChannel getChannel();


    /**
     * 发送Event
     *
     * @param channel          通道
     * @param eventName        事件名称
     * @param isMultiTransform 是否一对多通信
     * @param data             消息数据   要转换成jsonObject来使用
     */
    void sendEvent(IUniqueChannel channel, String eventName, boolean isMultiTransform, JSONObject data);
}
