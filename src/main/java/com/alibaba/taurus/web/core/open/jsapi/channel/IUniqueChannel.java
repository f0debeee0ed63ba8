package com.alibaba.taurus.web.core.open.jsapi.channel;

import com.alibaba.fastjson.JSONObject;

/**
 * 唯一Channel接口 channel名称唯一 <br/>
 */
public interface IUniqueChannel {
    /**
     * 订阅一个Event事件
     *
     * @param eventName         订阅的事件名称
     * @param shouldReplayCache 是否返回缓存的数据
     * @param subscriber        订阅者
     */
    void subscribe(String eventName, boolean shouldReplayCache, IUniSubscriber subscriber);

    /**
     * 取消订阅
     *
     * @param eventName  事件名称
     * @param subscriber 取消订阅的事件
     */
    void unsubscribe(String eventName, IUniSubscriber subscriber);

    /**
     * 发布一个事件
     *
     * @param eventName   事件名称
     * @param shouldCache 是否缓存
     * @param data        事件内容
     */
    void publish(String eventName, boolean shouldCache, JSONObject data);
}
