package com.alibaba.taurus.web.core.open.jsapi.channel;

import com.alibaba.fastjson.JSONObject;

/**
 * Receives the events of an IUniqueChannel that it subscribed to.
 */
public interface IUniSubscriber {
    void handleEvent(String channel, String eventName, boolean shouldCache, String cacheTime, JSONObject data);
}
