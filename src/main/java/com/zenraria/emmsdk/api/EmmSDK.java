/*
 * Static facade over the SDK implementation: a static initializer binds emmSDK to the EmmSDKImpl
 * instance, and each getter forwards to it, returning managers such as user, policy, update and
 * device owner. init passes a Context through to the implementation, and the getters here do not
 * check whether init has run.
 */
package com.zenraria.emmsdk.api;

import android.content.Context;

import com.zenraria.emmsdk.business.EmmSDKImpl;
import com.zenraria.emmsdk.business.IEmmSDK;

public class EmmSDK {
    private static IEmmSDK emmSDK = null;

    static {
        // Runs once, on first use of EmmSDK, so every static method here forwards to the same
        // stored instance.
        emmSDK = EmmSDKImpl.getInstance();
    }

    public interface OnScreenListener {
        void onScreenshot(String path);

        void onScreenRecord(String path);
    }

    public static boolean init(Context context) {
        return emmSDK.init(context);
    }

    public static boolean isInit() {
        // Reads the init state from EmmSDKImpl.getInstance() directly instead of through the
        // emmSDK field.
        return EmmSDKImpl.getInstance().isInit();
    }

    public static ActivationManager getActivationManager() {
        return emmSDK.getActivationManager();
    }

    public static UserManager getUserManager() {
        return emmSDK.getUserManager();
    }

    public static IPushManager getPushManager() {
        return emmSDK.getPushManager();
    }

    public static MessageManager getMessageManager() {
        return emmSDK.getMessageManager();
    }

    public static NocManager getNocManager() {
        return emmSDK.getNocManager();
    }

    public static SettingManager getSettingManager() {
        return emmSDK.getSettingManager();
    }

    public static UpdateManager getUpdateManager() {
        return emmSDK.getUpdateManager();
    }


    public static PolicyManager getPolicyManager() {
        return emmSDK.getPolicyManager();
    }

    public static DeviceInfoManager getDeviceInfoManager() {
        return emmSDK.getDeviceInfoManager();
    }

    /**
     * 屏幕监听, 比如截屏，录屏
     */
    public static void setScreenListener(OnScreenListener onScreenListener) {
        emmSDK.setScreenListener(onScreenListener);
    }

    public static void stopAlertSound() {
        emmSDK.stopAlertSound();
    }

    public static WebAppManager getWebAppManager() {
        return emmSDK.getWebAppManager();
    }

    public static HuaWeiRestrictPolicyManager getHuaWeiRestrictPolicyManager() {
        return emmSDK.getHuaWeiRestrictPolicyManager();
    }

    public static DevAdmin getDevAdmin() {
        return emmSDK.getDevAdmin();
    }

    public static ApnManager getApnManager() {
        return emmSDK.getApnManager();
    }

    public static DeviceOwnerManager getDeviceOwnerManager() {
        return emmSDK.getDeviceOwnerManager();
    }

    public static GuideManager getGuideManager() {
        return emmSDK.getGuideManager();
    }

    public static boolean shouldSkipCreateApplication(Context context) {
        return emmSDK.shouldSkipCreateApplication(context);
    }

    /**
     * 清空安装应用列表与卸载应用列表缓存
     */
    public static void clearInstallListAndUnInstallListCache() {
        // Clears the lists EmmSDKImpl returns in place, uninstall list first, so any holder of
        // those same list objects sees them empty.
        EmmSDKImpl.getUnInstallList().clear();
        EmmSDKImpl.getInstallAppList().clear();
    }

}
