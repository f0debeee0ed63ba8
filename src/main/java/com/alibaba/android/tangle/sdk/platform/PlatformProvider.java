/*
 * Groups the platform capabilities into one interface, with one accessor each for network,
 * storage, monitoring, device and feature providers; each implementation chooses which concrete
 * providers, such as a StorageProvider, it returns.
 */
package com.alibaba.android.tangle.sdk.platform;

import com.alibaba.android.tangle.sdk.platform.device.DeviceProvider;
import com.alibaba.android.tangle.sdk.platform.feature.FeatureProvider;
import com.alibaba.android.tangle.sdk.platform.monitor.MonitorProvider;
import com.alibaba.android.tangle.sdk.platform.network.NetworkProvider;
import com.alibaba.android.tangle.sdk.platform.storage.StorageProvider;

/**
 * 平台能力的提供者接口。
 */
public interface PlatformProvider {
    NetworkProvider getNetworkProvider();

    StorageProvider getStorageProvider();

    MonitorProvider getMonitorProvider();

    DeviceProvider getDeviceProvider();

    FeatureProvider getFeatureProvider();
}
