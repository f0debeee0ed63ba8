package com.alibaba.dinggov.bundle.framework.service;

/** Told when the implementation registered for a service class comes or goes. */
public interface ServiceCallback {
    void onRegistered(Class<?> serviceCls, Object impl);

    void onUnregistered(Class<?> serviceCls, Object impl);
}
