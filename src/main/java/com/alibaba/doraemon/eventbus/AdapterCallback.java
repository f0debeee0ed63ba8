package com.alibaba.doraemon.eventbus;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.utils.EventButlerUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * A callback that can be cancelled: asInterface() gives the object to hand to a request; once
 * cancel() is called, or the activity is gone, its calls no longer reach the callback.
 */
public class AdapterCallback<T> {
    private final T bound;
    private volatile boolean canceled;

    @SuppressWarnings("unchecked")
    AdapterCallback(T target, Class<? super T> type, Activity activity) {
        final T forActivity = EventButlerUtil.wrap(target, type, activity);
        this.bound = (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    if ("equals".equals(method.getName())) {
                        return proxy == args[0];
                    }
                    if ("hashCode".equals(method.getName())) {
                        return System.identityHashCode(proxy);
                    }
                    return method.invoke(forActivity, args);
                }
                if (canceled) {
                    return null;
                }
                try {
                    return method.invoke(forActivity, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        });
    }

    public T asInterface() {
        return bound;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
