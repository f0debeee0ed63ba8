/*
 * Turns on device management at bundle start when the feature flag allows it, and reports this
 * device's details to the server when a login message arrives. On login, the current access token
 * is compared with the one stored in private shared preferences. A new token triggers an immediate
 * report. A repeated token reports only once the per-account interval has passed. Logout clears
 * the stored value. A successful upload records the report time that the interval check reads
 * later.
 */
package com.alibaba.taurus.android.device.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.bundle.framework.BundleActivator;
import com.alibaba.dinggov.foundation.account.CommonAccountMessage;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.util.DeviceUtil;
import com.alibaba.taurus.android.device.impl.utils.DeviceManagementLogger;
import com.alibaba.taurus.android.device.interfaze.DeviceManagementService;
import com.alibaba.taurus.android.device.interfaze.model.DeviceInfo;
import com.alibaba.taurus.android.device.interfaze.utlils.DeviceMangementUtil;
import com.alibaba.taurus.network.ServiceCallBack;

import java.util.Map;

/**
 * 设备管理模块
 */
public class DeviceManagementActivator extends BundleActivator {
    /**
     * Assigned only in initDeviceMangement, before the receiver that uses it is registered, so
     * reportDeviceInfo never runs while it is null.
     */
    private DeviceServiceImpl deviceService;
    /**
     * Used both as the shared preferences file name and as the single key inside it.
     */
    private final String SP_KEY = "DeviceManagementActivator";

    @Override
    public void lazyInit() {
    }


    /**
     * 启动入口
     */
    @Override
    public void start(Map<String, Object> config) {
        // When the flag is off, no service or account receiver is registered at all.
        if (DeviceMangementUtil.isDeviceManagementEnabled()) {
            initDeviceMangement();
        }
    }

    /**
     * 结束入口
     */
    @Override
    public void stop() {
        BundlePlatform.unregisterService(DeviceManagementService.class);
    }

    private void initDeviceMangement() {
        deviceService = new DeviceServiceImpl();
        BundlePlatform.registerService(DeviceManagementService.class, deviceService);
        BundlePlatform.registerReceiver(CommonAccountMessage.class, message -> {
            // Types other than 1 and 3 are ignored.
            if (message.getType() == 1) {
                //如果是登录成功，则判断是否需要上报设备信息
                if (!TextUtils.equals(LoginManager.getInstance().getAccessToken(), getUserId())) {
                    //登录成功,账号是新账号,上报设备信息
                    reportDeviceInfo();
                    // The token is stored as soon as the upload is requested, not when it
                    // succeeds. A later login with the same token therefore takes the interval
                    // path even if this upload failed.
                    saveUserId(LoginManager.getInstance().getAccessToken());
                } else {
                    //登录成功,账号是之前已经登录过的账号时,距离上次上报超过间隔才上报
                    checkAndReport();
                }
            } else if (message.getType() == 3) {
                //如果是登出，清除账号信息
                saveUserId("");
            }
        });

    }

    /**
     * Delegates the interval decision to DeviceMangementUtil, which returns false when no access
     * token is present.
     */
    private void checkAndReport() {
        if (DeviceMangementUtil.shouldReportDeviceInfo(DinggovAppContext.getApplication().getApplicationContext())) {
            reportDeviceInfo();
        }
    }

    private void reportDeviceInfo() {
        // getDeviceInfo is evaluated on the calling thread before the upload is requested.
        deviceService.uploadDeviceInfo(getDeviceInfo(), new ServiceCallBack<Boolean>() {
            @Override
            public void onFailure(BaseErrorMessage errorMessage) {
                DeviceManagementLogger.error("SecurityLaunchTask", errorMessage != null ? "uploadDeviceInfo:" + errorMessage.getErrorMsg() : "uploadDeviceInfo error");
            }

            @Override
            public void onSuccess(Boolean o) {
                // Runs on any success callback, whatever the Boolean value. It stores the time
                // under the current access token, which resets the interval used by
                // checkAndReport.
                DeviceMangementUtil.saveReportTime(DinggovAppContext.getApplication().getApplicationContext());
            }
        });
    }

    private DeviceInfo getDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        // Different class from the model DeviceInfo above: the platform helper that supplies the
        // raw identifiers.
        com.alibaba.dinggov.util.DeviceInfo deviceInfo1 = com.alibaba.dinggov.util.DeviceInfo.getInstance();
        deviceInfo.deviceId = deviceInfo1.getUtdid();
        deviceInfo.deviceModel = deviceInfo1.getModel();
        // For example, brand "Acme" and model "X1" give the name "Acme_X1".
        deviceInfo.deviceName = deviceInfo1.getBrand() + "_" + deviceInfo1.getModel();
        deviceInfo.deviceType = DeviceInfo.DeviceType.ANDROID;
        deviceInfo.osVersion = deviceInfo1.getOsVersion();
        deviceInfo.osType = DeviceInfo.OSType.ANDROID;
        // Harmony replaces the Android defaults set above, including osVersion, which comes from
        // the platform version instead.
        if (DeviceUtil.isHarmonyOs()) {
            deviceInfo.osType = DeviceInfo.OSType.HARMONY;
            deviceInfo.osVersion = DeviceUtil.getPlatformVersion();
            deviceInfo.deviceType = DeviceInfo.DeviceType.HARMONY;
        }
        // Checked after the OS branch so the tablet type overrides it. A Harmony pad ends with
        // TABLET_HARMONY and osType HARMONY, and an Android pad ends with TABLET_ANDROID.
        if (DeviceUtil.isPad(DinggovAppContext.getApplication().getApplicationContext())) {
            deviceInfo.deviceType = DeviceInfo.DeviceType.TABLET_ANDROID;
            if (DeviceUtil.isHarmonyOs()) {
                deviceInfo.deviceType = DeviceInfo.DeviceType.TABLET_HARMONY;
            }
        }
        deviceInfo.equipmentManufacturer = deviceInfo1.getBrand();
        return deviceInfo;
    }

    private void saveUserId(String userId) {
        SharedPreferences.Editor edit = DinggovAppContext.getApplication().getApplicationContext().getSharedPreferences(SP_KEY, Context.MODE_PRIVATE).edit();
        edit.putString(SP_KEY, userId);
        // commit writes synchronously, so the next login message reads the updated value.
        edit.commit();
    }

    private String getUserId() {
        SharedPreferences sharedPreferences = DinggovAppContext.getApplication().getApplicationContext().getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            return sharedPreferences.getString(SP_KEY, "");
        }
        // A missing file or key yields "", the same value that logout stores, so any non-empty
        // token after a logout or on first run counts as new.
        return "";
    }
}
