/*
 * Forwards each event unchanged to a delegate subscriber and does nothing when the delegate is
 * null. Each wrapper is its own object, so it can be given to a channel and later passed back to
 * unsubscribe, even when the same delegate is wrapped elsewhere. compareTo orders by hashCode
 * alone and puts any wrapper above null.
 */
package com.alibaba.taurus.web.core.open.jsapi.channel;

import com.alibaba.fastjson.JSONObject;

/**
 * 订阅包装类，一个订阅包装类的目的用来解决订阅者的取消订阅操作<br/>
 */
public class UniSubscriberWrapper implements IUniSubscriber, Comparable {

    private IUniSubscriber delegate;

    public UniSubscriberWrapper(IUniSubscriber subscriber) {
        this.delegate = subscriber;
    }

    @Override
    public void handleEvent(String channel, String eventName, boolean shouldCache, String cacheTime, JSONObject data) {
        if (null != delegate) {
            delegate.handleEvent(channel, eventName, shouldCache, cacheTime, data);
        }
    }

    @Override
    public int compareTo(Object o) {
        if (o == null) {
            return 1;
        }
        if (hashCode() > o.hashCode()) {
            return 1;
        } else if (hashCode() < o.hashCode()) {
            return -1;
        } else {
            return 0;
        }
    }
}
