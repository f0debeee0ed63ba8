/*
 * Exposes the internal.channel subscribe, unsubscribe and publish JS APIs and bridges them to the
 * named UniChannel objects held by UniChannelManager. On subscribe it wraps the calling page's
 * JsContext in a UniSubscriberWrapper, whose callback turns each channel event into a
 * "dtChannelEvent" sent back to that page. It also records the namespace, event name and wrapper
 * in the subscribers set, so a later unsubscribe can hand that same wrapper back to the channel.
 * Publish parses the "data" string as JSON and gives it to the channel, which delivers it to that
 * event's subscribers. Failures go to callback.onError with code "2" for an empty namespace (and,
 * on subscribe, an empty event name) and "3" otherwise.
 */
package com.alibaba.taurus.web.core.open.jsapi.channel;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.mpaas.MpaasLogger;
import com.alibaba.taurus.web.core.open.jsapi.JsContext;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.service.WebService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

public class MpaasChannel implements JsApiService {
    private static final String TAG = "MpaasChannel";
    private static final String API_SUBSCRIBE = "internal.channel.subscribe";
    private static final String API_UNSUBSCRIBE = "internal.channel.unsubscribe";
    private static final String API_PUBLISH = "internal.channel.publish";
    private static final String KEY_NAMESPACE = "namespace";
    private static final String KEY_EVENT_NAME = "eventName";
    private static final String KEY_DATA = "data";
    public static final String KEY_SHOULD_UPDATE_CACHE = "shouldUpdateCache";

    public static final String KEY_IS_CACHED = "isCached";
    public static final String KEY_CACHE_TIMESTAMP = "cacheTimestamp";

    public static final String EVENT_DT_CHANNEL_EVENT = "dtChannelEvent";

    // 记录所有的订阅者 调用取消订阅的时候要用到
    private Set<UniChannelSubscriber> subscribers = new ConcurrentSkipListSet<UniChannelSubscriber>((Comparator<UniChannelSubscriber>) (o1, o2) -> compareSubscribers(o1, o2));

    /**
     * Lists the three action names this service handles; process switches on the same constants.
     */
    @Override
    public List<String> getApiNameList() {
        List<String> apiNameList = new ArrayList<>();
        apiNameList.add(API_SUBSCRIBE);
        apiNameList.add(API_UNSUBSCRIBE);
        apiNameList.add(API_PUBLISH);
        return apiNameList;
    }

    /**
     * Returns true for any of the three known actions even when the action itself fails, because
     * that failure goes to the callback instead. Returns false for an empty or unknown action.
     */
    @Override
    public boolean process(String action, JsApiContext javaScriptContext, JsApiCallBack
            AraAPICallCallback) {
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        switch (action) {
            case API_SUBSCRIBE:
                return subscribe(javaScriptContext, AraAPICallCallback);
            case API_UNSUBSCRIBE:
                unsubscribe(javaScriptContext, AraAPICallCallback);
                return true;
            case API_PUBLISH:
                publish(javaScriptContext, AraAPICallCallback);
                return true;
        }
        return false;
    }

    /**
     * Both namespace and eventName must be non-empty. Passing true to uniChannel.subscribe replays
     * the channel's last cached message for this event to the new page straight away.
     */
    private boolean subscribe(JsApiContext apiContext, JsApiCallBack callback) {
        try {
            JsContext javaScriptContext = JsContext.from(apiContext);

            String namespace = apiContext.getParams().getString(KEY_NAMESPACE);
            String event = apiContext.getParams().getString(KEY_EVENT_NAME);

            if (!TextUtils.isEmpty(namespace) && !TextUtils.isEmpty(event)) {
                // A new wrapper bound to this page's context is made on every call; that exact
                // object is what unsubscribe later passes back to the channel.
                UniSubscriberWrapper subscriber = createWrapper(javaScriptContext);

                // 记录订阅者
                UniChannelSubscriber subscriberW = new UniChannelSubscriber();
                subscriberW.namespace = namespace;
                subscriberW.eventName = event;
                subscriberW.subscriber = subscriber;

                // 订阅时回放该事件之前缓存的消息
                UniChannel uniChannel = UniChannelManager.getInstance().getChannel(namespace);
                if (uniChannel != null) {
                    uniChannel.subscribe(event, true, subscriber);
                    // The record is added only after the channel took the wrapper, so unsubscribe
                    // can find the wrapper by namespace and event name.
                    subscribers.add(subscriberW);
                    callback.onSuccess(new JSONObject());
                } else {
                    callback.onError("3", "channel not exist");
                }

            } else {
                callback.onError("2", "namespace or eventName cannot be empty");
            }

        } catch (Exception e) {
            callback.onError("3", e.getMessage());
        }
        return true;
    }

    /**
     * Only namespace is checked for emptiness. eventName is compared with TextUtils.equals, so a
     * missing eventName matches no record, and the call still reports success.
     */
    private void unsubscribe(JsApiContext apiContext, JsApiCallBack callback) {
        try {
            String namespace = apiContext.getParams().getString(KEY_NAMESPACE);
            String eventName = apiContext.getParams().getString(KEY_EVENT_NAME);

            if (!TextUtils.isEmpty(namespace)) {
                UniChannelSubscriber wrapperToRemove = null;
                // 查找到对应的订阅者丛集合中移除
                for (UniChannelSubscriber subscriber : subscribers) {
                    if (null == subscriber) {
                        continue;
                    }
                    String subNamespace = subscriber.namespace;
                    String subEventName = subscriber.eventName;
                    IUniSubscriber subSubscriber = subscriber.subscriber;

                    // The first record that matches both names is unsubscribed from its channel;
                    // the break means one call undoes one subscription, even if the page
                    // subscribed twice.
                    if (TextUtils.equals(namespace, subNamespace) && TextUtils.equals(eventName, subEventName) && subSubscriber != null) {
                        UniChannel uniChannel = UniChannelManager.getInstance().getChannel(namespace);
                        if (uniChannel != null) {
                            uniChannel.unsubscribe(eventName, subSubscriber);
                            wrapperToRemove = subscriber;
                            break;
                        }
                    }
                }
                // 移除出之前的订阅者
                if (wrapperToRemove != null) {
                    // Removal happens after the loop, not inside it, so the set is not changed
                    // while it is being iterated.
                    subscribers.remove(wrapperToRemove);
                }
                // Success is reported even when no record matched.
                callback.onSuccess(new JSONObject());
            } else {
                callback.onError("2", "namespace cannot be empty");
            }
        } catch (Exception e) {
            callback.onError("3", e.getMessage());
        }

    }

    private void publish(JsApiContext apiContext, JsApiCallBack callback) {
        try {
            String namespace = apiContext.getParams().getString(KEY_NAMESPACE);
            if (!TextUtils.isEmpty(namespace)) {
                UniChannel uniChannel = UniChannelManager.getInstance().getChannel(namespace);
                if (uniChannel != null) {
                    String eventName = apiContext.getParams().getString(KEY_EVENT_NAME);
                    String json = apiContext.getParams().getString(KEY_DATA);
                    // getBooleanValue yields false when shouldUpdateCache is absent, so by default
                    // the message is not kept for replay.
                    boolean shouldCache = apiContext.getParams().getBooleanValue(KEY_SHOULD_UPDATE_CACHE);

                    if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(eventName)) {
                        // data arrives as a JSON string and is parsed here; a malformed string
                        // throws, and the catch below reports it as error "3".
                        JSONObject data = JSON.parseObject(json);
                        uniChannel.publish(eventName, shouldCache, data);
                        callback.onSuccess(new JSONObject());
                    } else {
                        callback.onError("3", "no data need to dispatch");
                    }
                } else {
                    callback.onError("3", "channel not exist");
                }
            } else {
                callback.onError("2", "namespace cannot be empty");
            }
        } catch (Exception e) {
            callback.onError("3", e.getMessage());
        }
    }

    /**
     * Null sorts first; otherwise the order is by hashCode alone. For example, hashes 5 and 9 give
     * -1, and equal hashes give 0, so the set keeps only one of the two records.
     */
    private static int compareSubscribers(UniChannelSubscriber o1, UniChannelSubscriber o2) {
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

    /**
     * The lambda captures this page's JsContext, so every event the channel delivers to this
     * wrapper goes back to the page that subscribed.
     */
    private UniSubscriberWrapper createWrapper(JsContext context) {
        UniSubscriberWrapper subscriber = new UniSubscriberWrapper((namespace, eventName, shouldRelpyCache, cachedTime, data) -> {
            dispatchEvent(context, namespace, eventName, shouldRelpyCache, cachedTime, data);
        });
        return subscriber;
    }

    private void dispatchEvent(JsContext context, String namespace, String eventName, boolean shouldReplyCache, String cacheTime, JSONObject data) {
        // Events with no namespace, no event name or no data are dropped without reaching the
        // page.
        if (TextUtils.isEmpty(namespace) || TextUtils.isEmpty(eventName) || data == null) {
            return;
        }

        try {
            JSONObject event = new JSONObject();
            event.put(KEY_NAMESPACE, namespace);
            event.put(KEY_EVENT_NAME, eventName);
            // isCached is true only when the channel replays a stored message; live publishes pass
            // false.
            event.put(KEY_IS_CACHED, shouldReplyCache);
            event.put(KEY_CACHE_TIMESTAMP, cacheTime);
            event.put(KEY_DATA, data);
            sendEvent(context, EVENT_DT_CHANNEL_EVENT, event);

        } catch (Exception e) {
            // Errors are logged rather than thrown because this runs inside the channel's delivery
            // loop, where a thrown exception would stop delivery to the remaining subscribers.
            e.printStackTrace();
            MpaasLogger.logError("dispatchEvent", "dispatchEvent exception: " + e.getMessage());
        }

    }

    /**
     * Tiny apps are addressed by appId and other pages by their URL; without a WebService the
     * event is dropped silently.
     */
    public void sendEvent(JsContext context, String event, JSONObject
            data) {
        WebService webService = BundlePlatform.getService(WebService.class);
        if (webService == null) {
            return;
        }
        if (context.isTinyApp) {
            webService.sendUrlEvent(context.appId, event, data, null);
        } else {
            webService.sendUrlEventWithCallBack(context.url, event, data, null);
        }

    }
}
