package com.solrelio.zong.event;

import java.lang.reflect.Method;

/** A @Subscribe method of a registered object, with the event type, code and thread it takes. */
public class SubscriberMethod {
    public Object subscriber;
    public Method method;
    public Class eventType;
    public int code;
    public ThreadMode threadMode;

    public SubscriberMethod(Object subscriber, Method method, Class eventType, int code, ThreadMode threadMode) {
        this.subscriber = subscriber;
        this.method = method;
        this.eventType = eventType;
        this.code = code;
        this.threadMode = threadMode;
    }

    /** Calls the method with the event, or with nothing when it takes no parameter. */
    public void invoke(Object event) {
        try {
            method.setAccessible(true);
            if (method.getParameterTypes().length == 0) {
                method.invoke(subscriber);
            } else {
                method.invoke(subscriber, event);
            }
        } catch (Exception e) {
            throw new RuntimeException("subscriber " + method + " failed", e);
        }
    }
}
