/*
 * Sets up the management SDK for one application. It registers one device manager and one strategy
 * manager with the module registry, hooks activity lifecycle events, starts the security guard and
 * applies device restrictions. The lifecycle callbacks track the current activity and keep a
 * started-activity count for background state. On every resume they add the secure window flag
 * when no login status exists or screenshots are disallowed. A page whose simple class name is
 * HomeActivity also gets a monitor started on resume and stopped on pause. The static getters read
 * the managers back through the registry.
 */
package com.jaltatix.emm.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.jaltatix.emm.base.EmmModuleManager;
import com.jaltatix.emm.base.iface.IEmmDeviceManager;
import com.jaltatix.emm.base.iface.IEmmStategyManager;
import com.jaltatix.emm.base.util.EmmActivityManagerUtil;
import com.jaltatix.emm.base.util.SecureFlagMonitor;
import com.jaltatix.emm.DeviceManager;
import com.jaltatix.emm.RootChecker;
import com.jaltatix.emm.hook.JaltaTixHook;
import com.jaltatix.emm.StrategyManager;
import com.jaltatix.emm.log.EmmLogCallback;
import com.jaltatix.emm.log.EmmLogUtils;
import com.zenraria.SXSecurityGuard;

public class EmmSDK {
    /**
     * Volatile so a read on another thread sees the true written at the end of init; nothing shown
     * resets it to false.
     */
    public static volatile boolean sIsInit;
    /**
     * Matched against getSimpleName, so any activity class with exactly this name, in any package,
     * starts the monitor.
     */
    public static final String sNeedCheckPage = "HomeActivity";
    public static DeviceManager sMdmManager;
    public static StrategyManager sStategyManager;

    static {
        // Created once when the class loads, so both init overloads and the registry share these
        // same two instances.
        sMdmManager = new DeviceManager();
        sStategyManager = new StrategyManager();
    }

    /**
     * The root checker gets the context and the hook is set up before the managers are registered.
     * Callbacks are registered before sIsInit is set. Calling this twice adds a second set of
     * callbacks, and that set keeps its own count.
     */
    public static void init(Application context) {
        EmmLogUtils.e("EmmSDK", "2025-07-31 闪退问题更新数犀SDK（com.example.client）");
        RootChecker.context = context;
        JaltaTixHook.getInstance().initHook(context);
        EmmModuleManager.getInstance().setEmmDeviceManager(sMdmManager);
        EmmModuleManager.getInstance().setEmmStategyManager(sStategyManager);
        EmmLogUtils.e("EmmSDK", "registerActivityLifecycleCallbacks success");
        context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // number of started activities; at zero or below the app counts as in the background
            int count = 0;
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                EmmActivityManagerUtil.getInstance().pushActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                EmmActivityManagerUtil.getInstance().popActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Cleared on pause, so between one activity's pause and the next one's resume no
                // activity counts as current.
                EmmActivityManagerUtil.getInstance().setCurrentActivity(null);
                if (activity.getClass().getSimpleName().equals(sNeedCheckPage)) {
                    SecureFlagMonitor.stop();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                EmmActivityManagerUtil.getInstance().setCurrentActivity(activity);
                // With no login status the secure flag is always added; once a status exists it is
                // added only when the device manager disallows screenshots.
                if (getStategyManager().getLoginStatus(context) == null) {
                    EmmLogUtils.e("EmmSDK", activity.getClass().getSimpleName() + " onActivityResumed add FLAG_SECURE getLoginStatus==null");
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    if (!getDeviceManager().isScreenShotEnable()) {
                        EmmLogUtils.e("EmmSDK", activity.getClass().getSimpleName() + " onActivityResumed add FLAG_SECURE");
                        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    }
                }
                // Runs on every resume of the matching page, whichever flag branch ran above.
                if (activity.getClass().getSimpleName().equals(sNeedCheckPage)) {
                    SecureFlagMonitor.start(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                EmmLogUtils.e("EmmSDK","onActivityStarted:97 activity : " + activity.getClass().getSimpleName());
                count = count + 1;
                // Any start clears the background flag, even if the count had dropped below zero.
                EmmActivityManagerUtil.getInstance().setBackground(false);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                EmmLogUtils.e("EMMSDK", "ClipboardHook onActivityStopped");
                // During a switch the old activity stops after the new one starts, so the count
                // reaches zero only when the last visible activity stops. For example, A started
                // gives 1, B started gives 2, A stopped gives 1 and B stopped gives 0, which sets
                // background.
                count = count -1;
                if (count <= 0) {
                    EmmActivityManagerUtil.getInstance().setBackground(true);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }
        });
        // Set before the security guard and the device checks, so isInit already reports true if
        // either of them throws.
        sIsInit = true;
        // The sandbox and device agent that the device manager's switches go to start with the SDK,
        // as initEnv starts their environment.
        SXSecurityGuard.init(context);
        checkNeedControl();
        EmmLogUtils.i("EmmSDK", "init success");

    }

    /**
     * The callback is installed first, so the log lines from here on, including those inside init,
     * go through it. The managers are registered again inside init with the same instances.
     */
    public static void init(Application application, EmmLogCallback callback) {
        EmmLogUtils.setLogCallback(callback);
        EmmLogUtils.i("EmmSDK", "init");
        EmmModuleManager.getInstance().setEmmDeviceManager(sMdmManager);
        EmmModuleManager.getInstance().setEmmStategyManager(sStategyManager);
        init(application);
    }

    public static boolean isInit() {
        return sIsInit;
    }
    public static boolean checkIsOppoRom() {
        // Lowercases Build.BRAND with the default locale and tests for a fixed substring, so a
        // brand containing it anywhere matches.
        String manufacturer = android.os.Build.BRAND;
        if (manufacturer.toLowerCase().contains("oppo")) {
            return true;
        } else {
            return false;
        }
    }

    public static void initEnv(Context context) {
        // The filter echoes every guard log line to logcat under the EMMLOG tag and returns false
        // for each one. The initEnv result is then logged.
        SXSecurityGuard.setLogFilter(new SXSecurityGuard.LogFilter() {
            @Override
            public boolean isLoggable(int level, String tag, String msg) {
                Log.i("EMMLOG", "tag:" + tag + " " + "msg:" + msg);
                return false;
            }
        });
        EmmLogUtils.i("EmmSDK", "SXSecurityGuard initEnv:" + SXSecurityGuard.initEnv(context));
    }
    public static IEmmDeviceManager getDeviceManager() {
        return EmmModuleManager.getInstance().getEmmDeviceManager();
    }

    public static IEmmStategyManager getStategyManager() {
        return EmmModuleManager.getInstance().getEmmStategyManager();
    }

    /**
     * A feature is only switched off when policy reports it disabled; an enabled setting is left
     * as it is rather than switched on.
     */
    public static void checkNeedControl() {
        if (!getDeviceManager().isCameraEnable()) {
            getDeviceManager().enableCamera(false);
        }
        if (!getDeviceManager().isMicEnable()) {
            getDeviceManager().enableMic(false);
        }
        if (!getDeviceManager().isBluetoothEnable()) {
            getDeviceManager().enableBluetooth(false);
        }
    }

    public static boolean eraseAppDataAndDestroyKey() {
        return true;
    }

    public static boolean eraseAppData() {
        return true;
    }

}
