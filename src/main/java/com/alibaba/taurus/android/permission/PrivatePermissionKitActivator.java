/*
 * Bundle activator that picks a PrivatePermissionService implementation by device vendor and
 * registers it with BundlePlatform on start, then unregisters it on stop.
 */
package com.alibaba.taurus.android.permission;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.framework.BundleActivator;
import com.alibaba.dinggov.util.DeviceUtil;
import com.alibaba.taurus.android.permission.channels.honor.HonorPermissionSettingImpl;
import com.alibaba.taurus.android.permission.inter.PrivatePermissionService;

import java.util.Map;

public class PrivatePermissionKitActivator extends BundleActivator {
    private PrivatePermissionService privatePermissionService = null;

    @Override
    public void start(Map<String, Object> extras) {
        // Only Honor devices get an implementation; on any other device the field stays null and
        // that value is passed to registerService.
        if (DeviceUtil.isHonor()) {
            privatePermissionService = new HonorPermissionSettingImpl();
        } else if (DeviceUtil.isVivo()) {
            // no implementation for this vendor
        }

        BundlePlatform.registerService(PrivatePermissionService.class, privatePermissionService);

    }

    @Override
    public void stop() {
        // Unregistering is skipped when start created no implementation.
        if (null != privatePermissionService) {
            BundlePlatform.unregisterService(PrivatePermissionService.class);
        }
    }

    @Override
    public void lazyInit() {

    }
}
