package com.alibaba.android.dingtalkim.chat.event.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.channel.IUniqueChannel;

/**
 * @Description 发送Event事件抽象类
 */
public abstract class AbsEventCallback implements IEventCallback {
    /**
     * 发送Event
     *
     * @param channel          通道
     * @param eventName        事件名称
     * @param isMultiTransform 是否一对多通信
     * @param data             消息数据   要转换成jsonObject来使用
     */
    @Override
    public void sendEvent(IUniqueChannel channel, String eventName, boolean isMultiTransform, JSONObject data) {
        // A missing channel, an empty event name or null data drops the event silently, and the
        // caller gets no signal.
        if (channel == null || TextUtils.isEmpty(eventName) || data == null) {
            return;
        }
        channel.publish(eventName, isMultiTransform, data);
    }
}
