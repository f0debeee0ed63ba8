/*
 * Sends a device description to the server as an asynchronous POST through the platform
 * NetworkService. The base URL comes from the environment config. Null input and a missing network
 * service are reported through the callback with code "-1" and no request is sent. Otherwise the
 * callback is handed directly to the network layer, which delivers the Boolean result.
 */
package com.alibaba.taurus.android.device.impl;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.util.AppUtil;
import com.alibaba.taurus.android.device.impl.utils.DeviceManagementLogger;
import com.alibaba.taurus.android.device.interfaze.DeviceManagementService;
import com.alibaba.taurus.android.device.interfaze.model.DeviceInfo;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.network.ServiceCallBack;

public class DeviceServiceImpl implements DeviceManagementService {

    /**
     * Mark passed to DeviceManagementLogger so these entries can be told apart from the
     * activator's.
     */
    private final String tag = "DeviceServiceImpl";

    @Override
    public void uploadDeviceInfo(DeviceInfo deviceInfo,final ServiceCallBack<Boolean> serviceCallBack) {
        // Fails fast through the callback, so callers see one error path for bad input and for
        // network failure.
        if (deviceInfo==null){
            if (serviceCallBack!=null){
                serviceCallBack.onFailure(new BaseErrorMessage("-1","deviceInfo is null"));
            }
            return;
        }
        // Takes the host from the environment config entry of type 2, combined with the fixed sync
        // path below.
        String host = BundlePlatform.getService(ConfigService.class).getEnvConfig().getUrlByType(2);
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        // This case is also logged, unlike the null deviceInfo case, which only goes to the
        // callback.
        if (networkService==null){
            if (serviceCallBack!=null){
                serviceCallBack.onFailure(new BaseErrorMessage("-1","networkservice is null"));
            }
            DeviceManagementLogger.error(tag,"networkservice is null");
            return;
        }
        NetworkRequest.Builder uploadBuilder = new NetworkRequest.Builder()
                .setBaseUrl(host)
                .setPath("/rpc/api/security/sync_device_info.json");
        // The app version is read from the application at send time rather than from the
        // DeviceInfo. DeviceInfo fields that are not set here, such as gmtModified and
        // isNativeDevice, are not sent.
        uploadBuilder.setMethod("POST")
                .addParam("device_id",deviceInfo.deviceId)
                .addParam("device_type",deviceInfo.deviceType)
                .addParam("device_name",deviceInfo.deviceName)
                .addParam("os_version",deviceInfo.osVersion)
                .addParam("os_type",deviceInfo.osType)
                .addParam("device_model",deviceInfo.deviceModel)
                .addParam("app_version", AppUtil.getVersionName(DinggovAppContext.getApplication()))
                .addParam("equipment_manufacturer",deviceInfo.equipmentManufacturer);
        networkService.sendAsyncWithCallback(uploadBuilder.build(),Boolean.class,serviceCallBack);
    }
}
