/*
 * Supplies the default platform services. Each of the five providers is created once when this
 * object is constructed, and every call to a getter returns that same instance.
 */
package com.alibaba.android.tangle.sdk.platform;

import com.alibaba.android.tangle.sdk.platform.device.DefaultDeviceProvider;
import com.alibaba.android.tangle.sdk.platform.device.DeviceProvider;
import com.alibaba.android.tangle.sdk.platform.feature.DefaultFeatureProvider;
import com.alibaba.android.tangle.sdk.platform.feature.FeatureProvider;
import com.alibaba.android.tangle.sdk.platform.monitor.MonitorProvider;
import com.alibaba.android.tangle.sdk.platform.network.NetworkProvider;
import com.alibaba.android.tangle.sdk.platform.storage.StorageProvider;

public class DefaultPlatformProvider implements PlatformProvider {

    /**
     * The network provider keeps no state of its own and forwards to singletons. Separate
     * DefaultPlatformProvider instances therefore still share one data source.
     */
    private NetworkProvider networkProvider = new DefaultNetworkProvider();

    private StorageProvider storageProvider = new DefaultStorageProvider();

    private MonitorProvider monitorProvider = new DefaultMonitorProvider();

    private DeviceProvider deviceProvider = new DefaultDeviceProvider();
    
    private FeatureProvider featureProvider = new DefaultFeatureProvider();

    /**
     * Getters return the field directly, with no lazy creation or null check.
     */
    @Override
    public NetworkProvider getNetworkProvider() {
        return networkProvider;
    }

    @Override
    public StorageProvider getStorageProvider() {
        return storageProvider;
    }

    @Override
    public MonitorProvider getMonitorProvider() {
        return monitorProvider;
    }

    @Override
    public DeviceProvider getDeviceProvider() {
        return deviceProvider;
    }
    
    @Override
    public FeatureProvider getFeatureProvider() {
        return featureProvider;
    }
}
