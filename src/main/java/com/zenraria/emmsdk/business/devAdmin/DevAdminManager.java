/*
 * Implements DevAdmin as a lazily created singleton that checks and requests device-administrator
 * activation. activateDev stores the caller's listener in a static field. It then tries silent
 * activation through HuaWeiPolicyManager when the manufacturer matches and that plugin is active,
 * and otherwise launches DevAdminActivateActivity. notifyActivateFinish is how a result reaches
 * that listener. The other methods delegate to DevicePolicyManager, DeviceAdminHelper, DeviceUtil
 * or SharedPreferenceUtil, using the context taken from EmmCore when the class loads.
 */
package com.zenraria.emmsdk.business.devAdmin;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zenraria.emmsdk.api.DevAdmin;
import com.zenraria.emmsdk.api.EmmSDK;
import com.zenraria.emmsdk.api.UserManager;
import com.zenraria.emmsdk.base.util.DeviceUtil;
import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;
import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.consts.NsLog;

import app.device.AdminReceiver;
import app.device.DeviceAdminHelper;
import app.device.HuaWeiPolicyManager;

public class DevAdminManager implements DevAdmin {

    private static final String TAG = "a";

    /**
     * 设备激活回调监听
     */
    private static DevActivateListener devActivateListener;
    /**
     * Read once during class initialization, so EmmCore must already hold a context before this
     * class is first used; every method below dereferences it.
     */
    private static Context appContext = EmmCore.getContext();
    private static DevAdminManager instance = null;

    /**
     * Creates the instance on first call; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static DevAdminManager getInstance() {
        if (instance == null) {

            synchronized (DevAdminManager.class) {
                if (instance == null) {
                    instance = new DevAdminManager();
                }
            }
        }
        return instance;
    }

    /**
     * 收到设备激活的结果回调
     *
     * @param isSuccess 设备是否激活成功
     */
    public void notifyActivateFinish(final boolean isSuccess) {
        // 若外部设置过激活回调监听,则执行回调
        if (devActivateListener != null) {
            // The listener is the one from the most recent activateDev call, because each call
            // overwrites the static field.
            devActivateListener.onFinish(isSuccess);
        }

    }

    @Override
    public void activateDev(DevActivateListener devActiveChangedListener) {

        // 保存能力调用方的监听
        devActivateListener = devActiveChangedListener;

        // 华为手机,设备激活走自定义设备管理权限插件

        if ("huawei".equalsIgnoreCase(DeviceUtil.getManufacturer()) &&
                HuaWeiPolicyManager.getInstance(appContext).isHuaWeiPluginActive()) {
            boolean isSuccess =
                    HuaWeiPolicyManager.getInstance(appContext).setSilentActiveAdmin();
            NsLog.d(TAG, "============activateDev       setSilentActiveAdmin===========" + isSuccess);

            // Only a successful silent activation returns early; on failure the code falls through
            // to the interactive activity.
            if (isSuccess) {
                notifyActivateFinish(isSuccess);
                return;
            }
        }

        //启动初始化界面
        Intent intent = new Intent(appContext, DevAdminActivateActivity.class);

        // Needed because appContext is not an Activity context, and starting an activity from such
        // a context without this flag throws on Android.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    @Override
    public void ddRequestDeviceCamera() {
        DeviceAdminHelper.getInstance(appContext).requestDeviceCamera();
    }

    @Override
    public boolean forceActiveDevAdmin() {
        UserManager userManager = EmmSDK.getUserManager();
        if (userManager == null) {
            return false;
        }
        // Forcing applies only when isActiveManager is exactly "1"; any other value, including
        // null, returns false.
        if (!"1".equals(userManager.getUserInfo().isActiveManager)) {
            return false;
        }

        // True means activation is required but the admin component is not yet active.
        return !EmmSDK.getDevAdmin().isActivate();
    }

    @Override
    public int getRootStatus() {
        return DeviceUtil.getRootStatus();
    }

    @Override
    public boolean isActivate() {
        DevicePolicyManager devicePolicyManager
                = (DevicePolicyManager) appContext.getSystemService(Context.DEVICE_POLICY_SERVICE);

        // True only while the system lists AdminReceiver as an active device administrator.
        boolean isDevActivate =
                devicePolicyManager.isAdminActive(new ComponentName(appContext, AdminReceiver.class));

        return isDevActivate;
    }

    @Override
    public boolean isDeviceManagerEnable() {
        // Defaults to false when the key was never written.
        return SharedPreferenceUtil.getInstance().getBoolean("key_current_device_manager_enable", Boolean.FALSE);
    }

    @Override
    public void resetDeviceCamera() {
        DeviceAdminHelper.getInstance(appContext).resetDeviceCameraPolicy();
    }

}
