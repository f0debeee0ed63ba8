/*
 * Keeps, for one named channel, a map from event name to a hashCode-ordered set of subscribers,
 * plus a map from event name to the last message published with caching on. publish delivers data
 * synchronously, on the calling thread and in hashCode order, to each subscriber of that event,
 * then stores it if asked. subscribe adds a subscriber and can replay the stored message to it at
 * once. The constructor is package-private; UniChannelManager creates channels by name.
 */
package com.alibaba.taurus.web.core.open.jsapi.channel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.selrovel.photokit.utils.StringUtils;
import com.alibaba.taurus.mpaas.MpaasLogger;

import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 唯一的Channel
 * 发布-订阅模式的实现
 */
public class UniChannel implements com.alibaba.lightapp.runtime.miniapp.channel.IUniqueChannel {
    private static final String TAG = "UniChannel";
    // 事件名称和该订阅该事件的订阅者组成的map，所有的订阅都会往这里添加，
    private ConcurrentMap<String, ConcurrentSkipListSet<IUniSubscriber>> subscribersByEvent = new ConcurrentHashMap<>();

    // 当事件订阅的时候，都会从缓存中查询是否有这个事件的缓存
    private Map<String, UniChannelMessage> lastMessages = new ConcurrentHashMap<>();

    private String name;

    /**
     * 全局的命名空间名称
     */
    static final String GLOBAL_CHANNEL_NAME = "__global__";

    /**
     * Channel 只能够通过Channel Manager创建
     *
     * @param name 取名一个channel的名字
     */
    UniChannel(String name) {
        this.name = name;
    }

    /**
     * channel的名字是唯一的，在整个应用生命周期只能够有一个
     *
     * @return channel 的名字
     */
    public String getName() {
        return name;
    }

    @Override
    public void subscribe(String eventName, boolean shouldReplayCache, IUniSubscriber subscriber) {

        // Null subscribers and empty event names are ignored silently.
        if (null == subscriber || TextUtils.isEmpty(eventName)) {
            return;
        }

        ConcurrentSkipListSet<IUniSubscriber> subscribers = subscribersByEvent.get(eventName);
        if (subscribers == null) {
            // 按hashCode排序的集合
            subscribers = new ConcurrentSkipListSet<IUniSubscriber>(new Comparator<IUniSubscriber>() {
                @Override
                public int compare(IUniSubscriber o1, IUniSubscriber o2) {
                    return compareSubscribers(o1, o2);
                }

                public int compareSubscribers(IUniSubscriber o1, IUniSubscriber o2) {
                    if (o1 == null && o2 == null) {
                        return 0;
                    }
                    if (o1 == null) {
                        return -1;
                    } else if (o2 == null) {
                        return 1;
                    }
                    if (o1.hashCode() > o2.hashCode()) {
                        return 1;
                    } else if (o1.hashCode() < o2.hashCode()) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
            // putIfAbsent covers two threads creating the set at once: the thread that loses
            // adopts the existing set, so no subscriber is lost.
            ConcurrentSkipListSet<IUniSubscriber> existing = subscribersByEvent.putIfAbsent(eventName, subscribers);
            if (existing != null) {
                subscribers = existing;
            }
        }

        // contains uses the comparator, so a different subscriber with the same hashCode as an
        // existing one counts as already present and is neither added nor replayed.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
            subscribersByEvent.put(eventName, subscribers);

            // 需要时把该事件最近缓存的消息回放给新的订阅者
            if (shouldReplayCache) {
                UniChannelMessage message = lastMessages.get(eventName);
                if (null != message) {
                    subscriber.handleEvent(message.channelName, message.eventName, message.cached, message.timestamp, message.data);
                }
            }

        }
    }

    @Override
    public void unsubscribe(String eventName, IUniSubscriber subscriber) {
        if (null == subscriber || TextUtils.isEmpty(eventName)) {
            return;
        }

        ConcurrentSkipListSet<IUniSubscriber> subscribers = subscribersByEvent.get(eventName);
        // Removing the last subscriber leaves an empty set in the map; the key is not deleted.
        if (!(subscribers == null || subscribers.isEmpty())) {
            if (subscribers.contains(subscriber)) {
                subscribers.remove(subscriber);
                subscribersByEvent.put(eventName, subscribers);
            }
        }
    }

    @Override
    public void publish(String eventName, boolean shouldCache, JSONObject data) {
        // A rejected publish is logged, and nothing is delivered or cached.
        if (TextUtils.isEmpty(eventName) || data == null) {
            MpaasLogger.logError("publish", "no event name or data to publish");
            return;
        }
        dispatch(eventName, shouldCache, data);
    }

    public void clear() {
        subscribersByEvent.clear();
    }

    /**
     * Creates an empty set when none exists, so the code below never sees null.
     */
    private void dispatch(String eventName, boolean shouldCache, JSONObject data) {
        ConcurrentSkipListSet<IUniSubscriber> subscribers = subscribersByEvent.get(eventName);
        if (subscribers == null) {
            // 按hashCode排序的集合
            subscribers = new ConcurrentSkipListSet<IUniSubscriber>(new Comparator<IUniSubscriber>() {
                @Override
                public int compare(IUniSubscriber o1, IUniSubscriber o2) {
                    return compareSubscribers(o1, o2);
                }

                public int compareSubscribers(IUniSubscriber o1, IUniSubscriber o2) {
                    if (o1 == null && o2 == null) {
                        return 0;
                    }
                    if (o1 == null) {
                        return -1;
                    } else if (o2 == null) {
                        return 1;
                    }
                    if (o1.hashCode() > o2.hashCode()) {
                        return 1;
                    } else if (o1.hashCode() < o2.hashCode()) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
            ConcurrentSkipListSet<IUniSubscriber> existing = subscribersByEvent.putIfAbsent(eventName, subscribers);
            if (existing != null) {
                subscribers = existing;
            }
        }

        // With no subscribers the message is only logged, but it is still cached below when
        // shouldCache is set, so a later subscriber can receive it through replay.
        if (subscribers.isEmpty()) {
            MpaasLogger.logError("publish", "no listener subscribe the event : " + eventName);
        } else {
            // Each handleEvent runs in turn on this thread, and an exception from one stops
            // delivery to the rest. Each delivery gets its own fresh timestamp.
            for (IUniSubscriber subscriber : subscribers) {
                if (null != subscriber) {
                    // 不是从缓存获取的，因为是这里是发布，发布从缓存是分发就是false
                    subscriber.handleEvent(name, eventName, false, String.valueOf(System.currentTimeMillis()), data);
                }
            }
            MpaasLogger.logError("publish", StringUtils.concat("dispatch event: ", name, "_" ,eventName));
        }

        // 是否需要缓存这条信息，如果有那么就缓存这条信息
        if (shouldCache) {
            storeMessage(name, eventName, shouldCache, data);
        }
    }

    /**
     * Keyed by event name only, so the new message overwrites any earlier one for that event; its
     * timestamp marks the time of storage, which replay later reports.
     */
    private void storeMessage(String channelName, String eventName, boolean shouldCache, JSONObject data) {
        UniChannelMessage message = new UniChannelMessage();
        message.channelName = channelName;
        message.eventName = eventName;
        message.cached = shouldCache;
        message.timestamp = String.valueOf(System.currentTimeMillis());
        message.data = data;
        lastMessages.put(eventName, message);
    }
}
