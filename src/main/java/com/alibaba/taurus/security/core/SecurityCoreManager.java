/*
 * Picks one implementation for each security extension point and routes all security requests to
 * it. initEnv reads the SecurityExtensionsContainer plugin and selects the base, watermark,
 * sensitive-word and capture extensions. initSecurity stores the device id and registers a resume
 * listener. From then on, each resumed activity is classed as H5 or native, and the matching
 * policy goes to the base extension and then to the container listeners. Every delegating method
 * checks its has*Extension guard first, so a missing extension logs an error and yields false, an
 * empty string or no action. The selected extensions and h5Url are singleton fields shared by all
 * callers.
 */
package com.alibaba.taurus.security.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.util.DeviceInfo;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.taurus.dingguard.api.IContainerListener;
import com.alibaba.taurus.dingtalk.openapi.security.extensionpoint.EpSecurityCapture;
import com.alibaba.taurus.dingtalk.openapi.security.extensionpoint.EpSecurityExtension;
import com.alibaba.taurus.dingtalk.openapi.security.extensionpoint.EpSecuritySensitive;
import com.alibaba.taurus.dingtalk.openapi.security.extensionpoint.EpSecurityWaterMark;
import com.alibaba.taurus.dingtalk.openapi.security.handler.SecurityHandler;
import com.alibaba.taurus.dingtalk.openapi.security.model.WaterMarkConfig;
import com.alibaba.taurus.security.core.api.SecurityApiManager;
import com.alibaba.taurus.security.core.extensions.SecurityExtensionsContainer;
import com.alibaba.taurus.security.core.utils.ConfigUtilKt;
import com.alibaba.taurus.security.core.utils.SecurityLogger;
import com.alibaba.taurus.security.core.utils.SecurityUtil;
import com.alibaba.taurus.security.core.utils.WatermarkUtil;
import com.zenraria.dingguard.DingGuardDeviceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全相关SDK统一管理,作为dguard bundle的中控
 */
public class SecurityCoreManager {
    private static final String TAG = "SecurityCoreManager";

    /**
     * Notified after the base extension on each policy change, with null entries skipped. Being a
     * plain list, a listener added twice is called twice, and one remove drops only one entry.
     */
    public List<IContainerListener> containerListeners = new ArrayList<>();

    /**
     * Each of these four fields stays null until its init method finds an enabled candidate, and
     * the has*Extension checks test exactly that.
     */
    private EpSecurityExtension securityExtension;
    private EpSecurityWaterMark waterMarkExtension;
    private EpSecuritySensitive sensitiveExtension;
    private EpSecurityCapture captureExtension;

    /**
     * Holds the last url given to requestH5ForbidPolicy, and H5 activity resumes reuse it. While
     * it is still null, a resumed H5 activity is rejected by the null check and gets no policy.
     */
    public String h5Url;

    public void initEnv(Application application) {
        SecurityLogger.logDebug(TAG, "initEnv extension");

        // If the plugin is absent, all four extensions stay null and every later request degrades
        // to its default.
        SecurityExtensionsContainer securityContainer = PluginManager.getInstance().getPlugin(SecurityExtensionsContainer.class);
        if (securityContainer == null) {
            SecurityLogger.logError(TAG, "initEnv securityContainer is empty");
            return;
        }
        initBaseExtension(securityContainer);
        initWaterMarkExtension(securityContainer);
        initSensitiveExtension(securityContainer);
        initCaptureExtension(securityContainer);
    }

    /**
     * Holder idiom: the JVM initialises Holder only on the first getInstance call, and class
     * initialisation is thread-safe, so exactly one instance is created.
     */
    static class Holder {
        static final SecurityCoreManager instance = new SecurityCoreManager();

        private Holder() {}
    }

    public static SecurityCoreManager getInstance() {
        return Holder.instance;
    }

    /**
     * Unlike the other three selectors, this one takes the first enabled entry in list order
     * without preferring custom implementations.
     */
    private void initBaseExtension(SecurityExtensionsContainer container) {
        if (container.getExtensions() == null || container.getExtensions().size() == 0) {
            SecurityLogger.logError(TAG, "initBaseExt securityBaseExtensions is empty");
            return;
        }

        // The remote degrade switch defaults to false; when it is true, no base extension is
        // chosen, so service-type and page-policy calls become no-ops.
        boolean securitySdkDegrade = ConfigUtilKt.getRemoteBoolean(DEGRADE_SAFE_SDK_KEY,false);
        SecurityLogger.logDebug(TAG, "securitySdkDegrade -> " + securitySdkDegrade);
        if (securitySdkDegrade) {
            SecurityLogger.logError(TAG, "initBaseExt securitySdkDegrade");
            return;
        }

        for (EpSecurityExtension baseExtension : container.getExtensions()) {
            if (baseExtension.enable()) {
                securityExtension = baseExtension;
                break;
            }
        }

        if (hasBaseExtension()) {
            // Both outcomes log the user out. Failure also disables login for this device's utdid,
            // which initSecurity sets from getUmid, and sends the clear broadcast.
            securityExtension.initSdk(DinggovAppContext.getApplication(), new SecurityHandler() {
                @Override
                public void onSuccess() {
                    SecurityLogger.logDebug(TAG,"SecurityHandler logoutAction");
                    LoginManager.getInstance().logout();
                }

                @Override
                public void onFailure() {
                    SecurityLogger.logDebug(TAG,"SecurityHandler disableLoginAction");
                    LoginManager.getInstance().logout();
                    SecurityApiManager.INSTANCE.disableDeviceLogin(DeviceInfo.getInstance().getUtdid(), null);
                    clearCipher();
                }
            });
        }

    }

    /**
     * Sends an app-wide broadcast with a fixed action and no extras; whatever receives it is
     * registered elsewhere.
     */
    public void clearCipher(){
        Intent intent = new Intent();
        intent.setAction("com.nationsky.dguard.clearCipher");
        DinggovAppContext.getApplication().sendBroadcast(intent);
    }

    private boolean hasBaseExtension() {
        if (securityExtension == null) {
            SecurityLogger.logError(TAG, "checkBaseExtEnable is empty");
            return false;
        }
        return true;
    }

    /**
     * Prefers a custom implementation and falls back to the SDK's own. For enabled entries [sdkA,
     * customB, sdkC], customB is chosen at once. For [sdkA, sdkC], the backup is overwritten each
     * time, so sdkC is chosen. Disabled entries are ignored.
     */
    private void initWaterMarkExtension(SecurityExtensionsContainer container) {
        if (container.getWatermarks() == null || container.getWatermarks().size() == 0) {
            SecurityLogger.logError(TAG, "initWaterMarkExt securityWatermarkExtensions is empty");
            return;
        }

        EpSecurityWaterMark backUpWaterMarkExtension = null;
        for (EpSecurityWaterMark item : container.getWatermarks()) {
            if (item.enable()) {
                if (!SecurityUtil.isFromImplPackage(item)) {
                    // 1. 优先使用不是SDK实现的自定义扩展点，即开发者自定义实现
                    waterMarkExtension = item;
                    break;
                } else {
                    // 2. SDK实现的扩展点作为备选
                    backUpWaterMarkExtension = item;
                }
            }
        }

        if (waterMarkExtension == null) {
            // 3. 没有可用的自定义实现时，使用SDK实现的扩展
            waterMarkExtension = backUpWaterMarkExtension;
        }
    }

    private boolean hasWaterMarkExtension() {
        if (waterMarkExtension == null) {
            SecurityLogger.logError(TAG, "checkWatermarkExtEnable is empty");
            return false;
        }
        return true;
    }

    /**
     * Uses the same custom-first, last-enabled-SDK-fallback rule as initWaterMarkExtension.
     */
    private void initSensitiveExtension(SecurityExtensionsContainer container) {
        if (container.getSensitives() == null || container.getSensitives().size() == 0) {
            SecurityLogger.logError(TAG, "initSensitiveExt securitySensitiveExtensions is empty");
            return;
        }

        EpSecuritySensitive backUpSensitiveExtension = null;
        for (EpSecuritySensitive item : container.getSensitives()) {
            if (item.enable()) {
                if (!SecurityUtil.isFromImplPackage(item)) {
                    // 1. 优先使用不是SDK实现的自定义扩展点，即开发者自定义实现
                    sensitiveExtension = item;
                    break;
                } else {
                    // 2. SDK实现的扩展点作为备选
                    backUpSensitiveExtension = item;
                }
            }
        }

        if (sensitiveExtension == null) {
            // 3. 没有可用的自定义实现时，使用SDK实现的扩展
            sensitiveExtension = backUpSensitiveExtension;
        }
    }

    private boolean hasSensitiveExtension() {
        if (sensitiveExtension == null) {
            SecurityLogger.logError(TAG, "checkSensitiveExtEnable is empty");
            return false;
        }
        return true;
    }

    /**
     * Uses the same custom-first, last-enabled-SDK-fallback rule as initWaterMarkExtension.
     */
    private void initCaptureExtension(SecurityExtensionsContainer container) {
        if (container.getCaptures() == null || container.getCaptures().size() == 0) {
            SecurityLogger.logError(TAG, "initCaptureExt securityCaptureExtensions is empty");
            return;
        }

        EpSecurityCapture backUpCaptureExtension = null;
        for (EpSecurityCapture item : container.getCaptures()) {
            if (item.enable()) {
                if (!SecurityUtil.isFromImplPackage(item)) {
                    // 1. 优先使用不是SDK实现的自定义扩展点，即开发者自定义实现
                    captureExtension = item;
                    break;
                } else {
                    // 2. SDK实现的扩展点作为备选
                    backUpCaptureExtension = item;
                }
            }
        }

        if (captureExtension == null) {
            // 3. 没有可用的自定义实现时，使用SDK实现的扩展
            captureExtension = backUpCaptureExtension;
        }
    }

    private boolean hasCaptureExtension() {
        if (captureExtension == null) {
            SecurityLogger.logError(TAG, "checkCaptureExtEnable is empty");
            return false;
        }
        return true;
    }

    /**
     * The returned value becomes the utdid in initSecurity, and SecurityServiceImpl.getVersion
     * returns it.
     */
    public String getUmid() {
        String umid = DingGuardDeviceManager.getUmid(DinggovAppContext.getApplication());
        SecurityLogger.logError(TAG, "getUmid = " + umid);
        return umid;
    }

    /**
     * dguard初始化
     */
    public void initSecurity() {
        // The id stored here is what the base extension's failure callback later passes to
        // disableDeviceLogin.
        DeviceInfo.getInstance().setUtdid(getUmid());
        registerLifecycleListener();

        // 扩展初始化
        ARouter.getInstance().build("/securityImpl/provider/extInit").navigation();
    }

    /**
     * 设置h5管控策略入口
     */
    public void requestH5ForbidPolicy(Activity activity, String url, int type) {
        if (activity == null || url == null) {
            SecurityLogger.logError(TAG, "requestH5ForbidPolicy activity or url is null");
            return;
        }

        SecurityLogger.logDebug(TAG, "requestH5ForbidPolicy " + activity.getClass().getSimpleName() + "; url -> " + url + "; state -> " + type);
        // The url is stored before the type is checked, so a call with any type still replaces the
        // remembered url.
        this.h5Url = url;

        if (type == 0) {
            enterTinyContainer(activity, url);
        } else if (type == 1) {
            requestGlobalPolicy(activity);
        }
    }

    /**
     * 设置全局/原生页管控策略入口
     */
    public void requestGlobalPolicy(Activity activity) {
        SecurityLogger.logDebug(TAG, "requestGlobalPolicy");
        enterNativePage(activity);
    }

    public void addContainerListener(IContainerListener listener) {
        containerListeners.add(listener);
    }

    public void removeContainerListener(IContainerListener listener) {
        containerListeners.remove(listener);
    }

    private void enterTinyContainer(Activity activity, String webUrl) {
        SecurityLogger.logDebug(TAG, "enterTinyContainer webUrl -> " + webUrl);
        if (hasBaseExtension()) {
            securityExtension.enterTinyContainer(activity, webUrl);
        }
        // Listeners are notified even when no base extension exists, so they still receive
        // container events after a degrade.
        for (IContainerListener listener : containerListeners) {
            if (listener != null) {
                listener.onContainerEvent(activity, webUrl);
            }
        }
    }

    private void enterNativePage(Activity activity) {
        SecurityLogger.logDebug(TAG, "enterNativePage");
        if (hasBaseExtension()) {
            securityExtension.enterNativePage(activity);
        }
        for (IContainerListener listener : containerListeners) {
            if (listener != null) {
                listener.onContainerCreated(activity);
            }
        }
    }

    private void registerLifecycleListener() {
        AppStateTracker.getInstance().addActivityLifecycleListener(new AppStateTracker.ActivityLifecycleListener() {


            @Override
            public void onActivityResumed(Activity activity) {
                // isExemptActivity always returns false, so only the two H5 class names take the
                // H5 path, reusing the last stored url with type 0.
                if (isH5Activity(activity) || isExemptActivity(activity)) {
                    requestH5ForbidPolicy(activity, h5Url, 0);
                } else {
                    requestGlobalPolicy(activity);
                }

            }

        });
    }

    private boolean isExemptActivity(Activity activity) {

        return false

                ;
    }

    /**
     * Compares exact class names, so subclasses of these activities are treated as native pages.
     */
    private boolean isH5Activity(Activity activity) {
        return "com.alipay.mobile.nebulacore.ui.H5Activity".equals(activity.getClass().getName())
                || "com.alibaba.taurus.mpaas.H5TaurusActivity".equals(activity.getClass().getName());
    }

    public void drawWaterMask(Activity activity, View rootView, String config) {
        SecurityLogger.logDebug(TAG, "drawNativeWaterMask = " + activity + "," + rootView + "," + config);

        if (hasWaterMarkExtension()) {
            waterMarkExtension.drawCustomWaterMark(activity, rootView, config);
        }
    }

    /**
     * Returns an empty string when there is no extension or no config; the config argument is not
     * read and only selects nothing.
     */
    public String getH5WaterMarkConfig(String config) {
        String res = "";
        if (hasWaterMarkExtension()) {
            WaterMarkConfig waterMarkConfig = waterMarkExtension.getWaterMarkConfig();
            if (waterMarkConfig != null) {
                res = WatermarkUtil.buildH5WatermarkJson(waterMarkConfig);
            }
        }
        SecurityLogger.logDebug(TAG, "getH5WaterMarkConfig res -> " + res);
        return res;
    }

    /**
     * Same lookup as getH5WaterMarkConfig, but the config is serialised with buildWatermarkJsonV2.
     */
    public String getH5WaterMarkConfigV2(String config) {
        String res = "";
        if (hasWaterMarkExtension()) {
            WaterMarkConfig waterMarkConfig = waterMarkExtension.getWaterMarkConfig();
            if (waterMarkConfig != null) {
                res = WatermarkUtil.buildWatermarkJsonV2(waterMarkConfig);
            }
        }
        SecurityLogger.logDebug(TAG, "getH5WaterMarkConfigV2 res -> " + res);
        return res;
    }

    /**
     * Returns false when no sensitive-word extension was selected.
     */
    public boolean checkSensitiveWord(String data) {
        SecurityLogger.logDebug(TAG, "checkSensitiveWord -> " + data);
        if (hasSensitiveExtension()) {
            return sensitiveExtension.checkSensitiveWord(data);
        }
        return false;
    }

    /**
     * Returns false without any effect when no base extension was selected, which includes the
     * degraded case.
     */
    public boolean setServiceType(EpSecurityExtension.SecurityServiceType serviceType, boolean enable) {
        SecurityLogger.logDebug(TAG, "setServiceType -> " + serviceType.name() + "; enable -> " + enable);

        if (hasBaseExtension()) {
            return securityExtension.setServiceType(serviceType, enable);
        }
        return false;
    }

    public boolean resetServiceType(EpSecurityExtension.SecurityServiceType serviceType) {
        SecurityLogger.logDebug(TAG, "resetServiceType -> " + serviceType.name());
        if (hasBaseExtension()) {
            return securityExtension.resetServiceType(serviceType);
        }
        return false;
    }

    /**
     * A null activity is rejected before the capture extension is consulted.
     */
    public void requestForbidScreenShot(Activity activity, boolean isForbid) {
        if (activity == null) {
            SecurityLogger.logError(TAG, "requestForbidScreenShot activity is null");
            return;
        }

        SecurityLogger.logDebug(TAG, "requestForbidScreenShot -> " + activity.getClass().getName() + " enable -> " + isForbid);
        if (hasCaptureExtension()) {
            captureExtension.forbidScreenCapture(activity, isForbid);
        }
    }

    /**
     * Passes the integer policy unchanged to the capture extension, with no range check here.
     */
    public void requestForbidScreenShotPolicy(int policy) {
        SecurityLogger.logDebug(TAG, "requestForbidScreenShot policy -> " + policy);
        if (hasCaptureExtension()) {
            captureExtension.forbidScreenCapture(policy);
        }
    }

    public void resetForbidScreenShot(Activity activity) {
        if (activity == null) {
            SecurityLogger.logError(TAG, "resetForbidScreenShot activity is null");
            return;
        }

        SecurityLogger.logDebug(TAG, "resetForbidScreenShot -> " + activity.getClass().getName());
        if (hasCaptureExtension()) {
            captureExtension.resetScreenCapture(activity);
        }
    }

    /**
     * Remote config key read by initBaseExtension; a true value skips base extension setup.
     */
    public static final String DEGRADE_SAFE_SDK_KEY = "dg_degrade_safeSDK";
}
