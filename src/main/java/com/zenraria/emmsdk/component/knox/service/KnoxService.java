/*
 * Service that drives license injection and container setup. onStartCommand reads "safe_license"
 * and "knox_license" from the start intent, saves them through KnoxManager and runs the
 * KnoxCreatorUtil checks. MdmPlugInReceiver, registered in onCreate and unregistered in onDestroy,
 * turns plugin result broadcasts into IKnoxCreator messages, each sent through a freshly built
 * safe, knox license and container handler chain. A static queue of seen keys stops the same
 * result from being handled twice until a deactivation broadcast clears it.
 */
package com.zenraria.emmsdk.component.knox.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;

import com.zenraria.emmsdk.base.spInfo.KnoxStatusInfo;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.device.KnoxManager;

public class KnoxService extends Service {
    private static final String TAG = "KnoxService";

    /**
     * Holds dedup keys, each the decimal string of creator type plus status. The field is static,
     * so it outlives a service instance and is shared by every receiver.
     */
    public static final ConcurrentLinkedQueue<String> mKnoxQueue = new ConcurrentLinkedQueue<>();

    //创建三星服务广播相关的
    private MdmPlugInReceiver mPluginReceiver;

    /**
     * Non-static inner class, so each receiver holds a reference to its service.
     */
    public class MdmPlugInReceiver extends BroadcastReceiver {
        private static final String TAG = "MdmPlugInReceiver";

        public MdmPlugInReceiver() {
        }

        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            NsLog.d(TAG, "---------Receive Broadcast From Plugins:  " + action);

            try {
                // Despite its name, this holds the creator type (1, 2 or 3) that picks a handler;
                // it stays 0 when no branch sets it, which skips the chain below.
                int containerStatus = 0;
                int status = 0;
                if (action.equals(SECURITY_PLUGIN_LICENSE_ACTIVATE_ACTION)) {
                    // A missing extra defaults to 102, which is treated as a non-zero failure
                    // code.
                    status = intent.getIntExtra(SECURITY_PLUGIN_LICENSE_EXTRA_STATUS, 102);
                    // The constant is inherited from KnoxCreateHandler, so this is request type 1.
                    containerStatus = SafeLicenseHandler.safe_license_inject_request;
                    // A safe license success is reported as 202 here, before the chain runs.
                    if (status == 0) {
                        KnoxCreatorUtil.uploadKnoxStatus(context, 202);
                    }
                } else if (action.equals(SECURITY_PLUGIN_KNOX_LICENSE_ACTIVATE_ACTION)) {
                    status = intent.getIntExtra(SECURITY_PLUGIN_KNOX_LICENSE_EXTRA_STATUS, 102);
                    containerStatus = KnoxLicenseHandler.knox_license_inject_request;
                } else if (action.equals(SECURITY_PLUGIN_CREATED_ACTION)) {
                    status = intent.getIntExtra(SECURITY_PLUGIN_CREATED_EXTRA_STATUS
                            , 1001);
                    // 1001 is the default for a missing extra; such a broadcast is ignored before
                    // it touches the dedup queue.
                    if (status == 1001) {
                        return;
                    }
                    containerStatus = KnoxContainerHandler.knox_container_create_request;

                } else if (action.equals(SECURITY_PLUGIN_NOADMIN_ACTIVATE_ACTION)) {
                    NsLog.d(TAG, "sam sung plugin is de active,reset all plugin status");
                    // Deactivation resets saved status and also clears the dedup queue, so results
                    // can be handled again after reactivation.
                    KnoxStatusInfo.resetAllStatus();
                    mKnoxQueue.clear();
                    return;
                } else if (action.equals(SECURITY_PLUGIN_ACTIVATE_ACTION)) {
                    NsLog.d(TAG, "sam sung plugin is active");
                    // Activation resets saved status but keeps the dedup queue, unlike
                    // deactivation.
                    KnoxStatusInfo.resetAllStatus();
                    return;
                }
                NsLog.d(TAG, "status:" + status + ",creatorType:" + containerStatus);
                //只上传一次状态
                String key = "" + (containerStatus + status);
                // The key is recorded before the type check, so it is kept even when
                // containerStatus is 0 and no handler runs.
                if (mKnoxQueue.contains(key)) {
                    return;
                } else {
                    mKnoxQueue.add(key);
                }
                if (containerStatus > 0) {
                    IKnoxCreator creator = new KnoxCreator(containerStatus, status);
                    //类似于插件流程
                    List<IKnoxCreator> messages = new ArrayList<>();
                    messages.add(creator);
                    // A message walks the chain from the safe handler until a handler's request
                    // type equals its creator type.
                    KnoxCreateHandler safeHandler = new SafeLicenseHandler();
                    KnoxCreateHandler knoxHandler = new KnoxLicenseHandler();
                    KnoxCreateHandler containerHandler = new KnoxContainerHandler();
                    safeHandler.setNext(knoxHandler);
                    knoxHandler.setNext(containerHandler);
                    for (IKnoxCreator message : messages) {
                        safeHandler.handlerMessage(context, message);
                    }
                }
            } catch (Exception e) {
                // Any exception from parsing or a handler is logged and reported to
                // KnoxManager.handleProtection as UNKNOWN with code 10000.
                NsLog.e(TAG, "Exception: " + e);
                KnoxManager.handleProtection(context, KnoxManager.ProtectionType.UNKNOWN, 10000);
            }
        }
    }

    /**
     * 通知MDM插件三星KnoxLicense激活完成
     **/
    private static final String SECURITY_PLUGIN_KNOX_LICENSE_ACTIVATE_ACTION = "com.zenraria.nqmdm.license.container";
    private static final String SECURITY_PLUGIN_KNOX_LICENSE_EXTRA_STATUS = "container_extra";

    /**
     * 通知MDM插件三星SafeLicense激活完成
     */
    private static final String SECURITY_PLUGIN_LICENSE_ACTIVATE_ACTION = "com.zenraria.nqmdm.license.safe";
    private static final String SECURITY_PLUGIN_LICENSE_EXTRA_STATUS = "safe_extra";

    /**
     * 通知MDM插件容器状态
     */
    private static final String SECURITY_PLUGIN_CREATED_ACTION = "com.zenraria.nqmdm.status.container";
    /**
     * Same extra key as the knox license action; the action string, not the extra, tells the two
     * apart.
     */
    private static final String SECURITY_PLUGIN_CREATED_EXTRA_STATUS = "container_extra";

    /**
     * 通知插件已激活
     */
    private static final String SECURITY_PLUGIN_ACTIVATE_ACTION = "com.zenraria.nqmdm.status.safe";

    /**
     * 通知插件已取消激活
     */
    private static final String SECURITY_PLUGIN_NOADMIN_ACTIVATE_ACTION = "com.zenraria.nqmdm.status.noadmin";


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Wrapped because unregisterReceiver throws if the receiver was never registered, for
            // example when registration in initReceiver failed.
            unregisterReceiver(mPluginReceiver);
        } catch (Exception e) {
            NsLog.e(TAG, "exception:" + e);
            NsLog.e(TAG, e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An intent without extras runs no checks and only keeps the service started.
        if (intent != null && intent.getExtras() != null) {

            Bundle extras = intent.getExtras();
            final Context context = getApplicationContext();

            String safeLicense = extras.getString("safe_license");
            String knoxLicense = extras.getString("knox_license");
            KnoxStatusInfo.setKnoxCreateExecuted(true);
            KnoxManager.saveLicenseInfo(safeLicense, knoxLicense);
            // The safe license is checked first because checkKnoxLicenseStatus injects a
            // non-injected knox license only when the safe license is injected.
            KnoxCreatorUtil.checkSafeStatus(context, safeLicense);
            KnoxCreatorUtil.checkKnoxLicenseStatus(context, knoxLicense);
        }
        // START_REDELIVER_INTENT makes the system restart the service with the last intent if the
        // process is killed, so the checks run again with the same extras.
        return START_REDELIVER_INTENT;
    }


    private void initReceiver() {
        mPluginReceiver = new MdmPlugInReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(SECURITY_PLUGIN_ACTIVATE_ACTION);
        filter.addAction(SECURITY_PLUGIN_LICENSE_ACTIVATE_ACTION);
        filter.addAction(SECURITY_PLUGIN_KNOX_LICENSE_ACTIVATE_ACTION);
        filter.addAction(SECURITY_PLUGIN_CREATED_ACTION);
        filter.addAction(SECURITY_PLUGIN_NOADMIN_ACTIVATE_ACTION);

        try {
            // A registration failure is logged and swallowed, leaving the service running without
            // a receiver.
            registerReceiver(mPluginReceiver, filter);
        } catch (Exception e) {
            NsLog.e(TAG, "exception:" + e);
            NsLog.e(TAG, e);
        }
    }


}
