/*
 * Handles BOOT_COMPLETED. It first dispatches an empty message through DeviceAdminHelper. It then
 * brings up EmptyActivity and the first installed restricted app on Huawei or Honor devices at API
 * 26 or newer, or whenever this app is not the home launcher. When
 * DeviceInfoMonitor.isDeviceInfoEnabled returns true, it also records a startup traffic event and
 * schedules follow-up work through OperatorOrderExecutor. Nothing happens until EmmCore holds a
 * context, and exceptions are only logged.
 */
package com.zenraria.emmsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.util.DeviceUtil;
import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.base.net.response.info.NextActionInfo;
import com.zenraria.emmsdk.component.ui.EmptyActivity;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.service.ContextHolder;

import java.util.ArrayList;

import app.device.AppConfigHelper;
import app.device.ContentBundle;
import app.device.DeviceAdminHelper;
import app.device.DeviceAppUtil;
import app.device.DeviceInfoMonitor;
import app.device.DeviceStateUtil;
import app.device.LifecycleEvent;
import app.device.OperatorOrderExecutor;
import app.device.RequestBuilder3;
import app.device.TrafficRecorder;

public class StartupReceiver extends BroadcastReceiver {

    /**
     * new Handler() binds to the calling thread's looper, which is the main thread for onReceive.
     * After 2 seconds it runs action 3333 with a bundle filled by RequestBuilder3.
     */
    private void postDelayedTask(final Context context) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ContentBundle contentBundle = new ContentBundle();
                contentBundle = RequestBuilder3.fillRequestParams(context, new NextActionInfo(), contentBundle);
                OperatorOrderExecutor.execute(context, new NextActionInfo(3333), contentBundle);
            }
        }, 2 * 1000);
    }

    /**
     * 跳转到指定的activity
     */
    public static void gotoEmptyActivity(Context m) {
        NsLog.d("StartupReceiver", "gotoEmptyActivity()-----跳转到空的activity");
        Intent i = new Intent(m, EmptyActivity.class);
        // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        m.startActivity(i);
        gotoSafeHome(m);
    }

    private static void gotoSafeHome(Context context) {
        NsLog.d("StartupReceiver", "gotoSafeHome()");
        // The restricted list is read with EmmCore's context, while the launch uses the given one.
        // A null or empty list launches nothing.
        ArrayList<String> mRestrictedApps = AppConfigHelper.getInstalledRestrictedApps(EmmCore.getContext());
        if (mRestrictedApps != null && mRestrictedApps.size() > 0) {
            String pkg = mRestrictedApps.get(0);
            NsLog.d("StartupReceiver", "pkg:" + pkg);
            Intent lunchIntent = new Intent("android.intent.action.MAIN");
            lunchIntent.setPackage(pkg);
            lunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(lunchIntent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (EmmCore.getContext() == null) {
                return;
            }

            String action = intent.getAction();
            NsLog.d("StartupReceiver", " action = " + action);
            if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {

                // This runs first on every boot, before any activity is started.
                DeviceAdminHelper.getInstance(context).dispatchMessage("", context);

                if (Build.VERSION.SDK_INT >= 26) {
                    String brand = Build.BRAND;
                    if (brand.equalsIgnoreCase("huawei")
                            || brand.equalsIgnoreCase("honor")) {
                        gotoEmptyActivity(context);
                        NsLog.d("StartupReceiver", "------华为保活-------");
                    }
                }

                //判断本应用是否为默认桌面，不是则跳到空的activity
                String launcherPkg = DeviceAppUtil.getHomeLauncherPackage(context);
                if (!TextUtils.isEmpty(launcherPkg)) {

                }
                // A null launcher package also fails this equals check, so the empty activity
                // starts in that case too.
                if (!context.getPackageName().equals(launcherPkg)) {
                    gotoEmptyActivity(context);
                    NsLog.d("StartupReceiver", "------没有桌面一项的手机-------");
                }

                DeviceInfoMonitor monitor = DeviceInfoMonitor.getInstance(context);
                boolean hasInfoChanged = monitor.isDeviceInfoEnabled();
                NsLog.d("StartupReceiver", "checkDeviceChange :" + hasInfoChanged);

                // The same flag gates the startup traffic event and the block below.
                // ContextHolder.init, between them, always runs.
                if (hasInfoChanged) {
                    TrafficRecorder.saveTrafficEvent(context, LifecycleEvent.STARTUP.getCode());
                }
                ContextHolder.init();
                if (hasInfoChanged) {
                    DeviceAdminHelper.saveSdCardPath();
                    postDelayedTask(context);
                    // Changed device info adds a request under action 3102, with a bundle holding
                    // only the ClientIP and Jailed keys.
                    if (monitor.hasDeviceInfoChanged()) {
                        ContentBundle contentBundle = new ContentBundle();
                        contentBundle.values.put("ClientIP", "ip");
                        contentBundle.values.put("Jailed", "root");
                        OperatorOrderExecutor.execute(context, new NextActionInfo(3102), contentBundle);
                    }
                    NsLog.d("StartupReceiver", "=========DeviceUtil.getDeviceBrand()=======" + DeviceUtil.getDeviceBrand());
                    // DeviceStateUtil is initialized with the application context on every brand
                    // except vivo, compared case-insensitively.
                    if (!DeviceUtil.getDeviceBrand().equalsIgnoreCase("vivo")) {
                        DeviceStateUtil.init(context.getApplicationContext());
                    }
                }

            } else if ("com.zenraria.mdm.device.manager.disable".equals(action)) {
            }
        } catch (Exception e) {
            NsLog.d("StartupReceiver", "StartupReceiver----" + e.toString());
        }
    }
}
