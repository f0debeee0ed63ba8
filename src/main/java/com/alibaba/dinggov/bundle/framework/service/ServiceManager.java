/*
 * Keeps one implementation object per service class in a Hashtable and tells each ServiceCallback
 * when an entry appears, is replaced or is removed. register and unregister both report through
 * notifyRegistered and notifyUnregistered. getService is a plain lookup with an unchecked cast.
 */
package com.alibaba.dinggov.bundle.framework.service;

import com.alibaba.dinggov.bundle.extension.BundleRuntime;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

public class ServiceManager {

    private Map<Class<?>, Object> services;

    private Set<ServiceCallback> callbacks;

    public ServiceManager() {
        services  = new Hashtable<Class<?>, Object>();
        callbacks = new HashSet<ServiceCallback>();
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> serviceCls) {
        if (serviceCls == null) {
            return null;
        }
        Object value = services.get(serviceCls);
        return value == null ? null : (T) value;
    }

    /**
     * 1. 遍历serviceCls, 检查是否实现了impl
     * 2. 保存在services中
     * 3. 如果原来的实现跟现在的实现不同, 回调callback(onUnregistered/onRegistered)
     *
     */
    public <T> void register(Class<?>[] serviceCls, T impl) {
        if (null == serviceCls || serviceCls.length == 0) {
            return;
        }
        if (impl == null) {
            return;
        }
        for (Class<?> cls : serviceCls) {
            // Classes the impl does not implement are skipped. For example, register({A.class,
            // B.class}, x) with x implementing only A stores only the A entry.
            if (!cls.isInstance(impl)) {
                continue;
            }
            Object old = services.put(cls, impl);
            // Registering the same instance again fires nothing. A different instance first
            // reports the old object as unregistered, then the new one as registered.
            if (old != impl) {
                if (old != null) {
                    BundleRuntime.log("BundleFramework-ServiceManager", cls.getName() + "@" + old.hashCode() + " replaced by @" + impl.hashCode());
                    notifyUnregistered(cls, old);
                }
                notifyRegistered(cls, impl);
            }
        }
    }

    private void notifyRegistered(Class<?> serviceCls, Object impl) {
        for (ServiceCallback callback : callbacks) {
            callback.onRegistered(serviceCls, impl);
        }
    }

    /**
     * 取消注册
     *
     */
    public <T> void unregister(Class<?>[] serviceCls) {
        if (null == serviceCls || serviceCls.length == 0) {
            return;
        }
        for (Class<?> cls : serviceCls) {
            // Only classes that had an entry trigger onUnregistered.
            Object old = services.remove(cls);
            if (old != null) {
                notifyUnregistered(cls, old);
            }
        }
    }

    private void notifyUnregistered(Class<?> serviceCls, Object impl) {
        for (ServiceCallback callback : callbacks) {
            callback.onUnregistered(serviceCls, impl);
        }
    }

}
