/*
 * Contract the activator registers with BundlePlatform for uploading device information.
 */
package com.alibaba.taurus.android.device.interfaze;

import com.alibaba.taurus.android.device.interfaze.model.DeviceInfo;
import com.alibaba.taurus.network.ServiceCallBack;

public interface DeviceManagementService {
    /**
     * The result, success or error message, arrives through the callback.
     */
    void uploadDeviceInfo(DeviceInfo deviceInfo,ServiceCallBack<Boolean> serviceCallBack);
}
