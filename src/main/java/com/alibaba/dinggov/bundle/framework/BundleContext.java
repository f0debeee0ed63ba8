package com.alibaba.dinggov.bundle.framework;

import com.alibaba.dinggov.bundle.framework.message.MessageManager;
import com.alibaba.dinggov.bundle.framework.service.ServiceManager;

import java.util.concurrent.ExecutorService;

/**
 * What the bundle platform shares with its bundles: one service registry and one message center.
 */
public class BundleContext {

    private final ServiceManager serviceRegistry = new ServiceManager();

    private final MessageManager messageCenter;

    public BundleContext(ExecutorService executorService) {
        messageCenter = new MessageManager(executorService);
    }

    public ServiceManager getServiceRegistry() {
        return serviceRegistry;
    }

    public MessageManager getMessageCenter() {
        return messageCenter;
    }
}
