/*
 * Proxy handler that records each call with BundleMonitorManager under the bundle id, the service
 * class's simple name and the method name, then forwards the call to target by reflection. A null
 * bundleId, serviceClass or method makes every call return null with nothing recorded or
 * forwarded. An exception thrown by the target is rethrown as its cause, so proxy callers see the
 * original exception.
 */
package com.alibaba.android.rimet.extension.service;

import com.alibaba.android.rimet.extension.monitor.BundleMonitorManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 服务调用代理，调用前记录监控
 */
class ServiceInvocationHandler implements InvocationHandler {
    private String bundleId;
    private Object target;
    private Class<?> serviceClass;

    public ServiceInvocationHandler(String bundleId, Class<?> serviceClass, Object target) {
        this.bundleId = bundleId;
        this.target = target;
        this.serviceClass = serviceClass;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (this.bundleId == null || this.serviceClass == null || method == null) {
            return null;
        }
        BundleMonitorManager.getInstance().recordInvoke(this.bundleId, this.serviceClass.getSimpleName(), method.getName());
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause() != null ? e.getCause() : e;
        }
    }
}
