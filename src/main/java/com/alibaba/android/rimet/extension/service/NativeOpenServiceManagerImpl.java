/*
 * Resolves a bundle's OpenService by passing bundleId and serviceClass straight to BundleManager.
 * The plugin registration requests the CACHE type, and the class keeps no state of its own.
 */
package com.alibaba.android.rimet.extension.service;

import com.alibaba.android.dingtalk.extension.service.NativeOpenServiceManager;
import com.alibaba.android.dingtalk.extension.service.OpenService;
import com.alibaba.android.rimet.bundle.BundleManager;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

/**
 * {@link NativeOpenServiceManager} 实现类
 */
@RegisterPlugin(value = "exclusive_nativeServiceMgr_impl", cacheType = PluginCacheType.CACHE)
public class NativeOpenServiceManagerImpl extends NativeOpenServiceManager {
    @Override
    public OpenService getService(String bundleId, Class<? extends OpenService> serviceClass) {
        return BundleManager.getInstance().getService(bundleId, serviceClass);
    }
}
