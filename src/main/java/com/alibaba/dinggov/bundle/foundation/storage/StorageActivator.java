package com.alibaba.dinggov.bundle.foundation.storage;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.impl.StorageServiceImpl;
import com.alibaba.dinggov.bundle.framework.BundleActivator;
import com.alibaba.dinggov.foundation.storage.StorageService;

import java.util.Map;

/**
 * Registers the platform's StorageService, which hands out preference storages by module name.
 */
public class StorageActivator extends BundleActivator {
    @Override
    public void start(Map<String, Object> params) {
        BundlePlatform.registerService(StorageService.class, new StorageServiceImpl());
    }

    @Override
    public void stop() {
        BundlePlatform.unregisterService(StorageService.class);
    }
}
