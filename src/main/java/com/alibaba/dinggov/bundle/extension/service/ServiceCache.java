package com.alibaba.dinggov.bundle.extension.service;

import com.alibaba.dinggov.bundle.framework.service.ServiceManager;

/**
 * Front of the service registry: each service is registered under its own class, and lookups go
 * to the registry.
 */
public class ServiceCache {

    private final ServiceManager registry;

    public ServiceCache(ServiceManager registry) {
        this.registry = registry;
    }

    public <T> T getService(Class<T> clazz) {
        return registry.getService(clazz);
    }

    public <T> void putService(Class<T> clazz, T implementation) {
        registry.register(new Class<?>[]{clazz}, implementation);
    }

    public <T> void removeService(Class<T> clazz) {
        registry.unregister(new Class<?>[]{clazz});
    }
}
