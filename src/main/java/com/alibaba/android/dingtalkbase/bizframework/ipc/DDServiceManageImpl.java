/*
 * A bound service that acts as a name-to-binder registry shared across processes. onBind hands
 * every client the same ServiceManagerNative stub, backed by a concurrent map. addService stores
 * binders and drops them when they die. getService polls the map for roughly 20 s and first starts
 * the main launcher when a core name is missing; it records success, timeout and wait-time
 * statistics. onCreate registers a receiver that forwards login/logout broadcasts to the
 * DDServiceManager logout handler, and it broadcasts a boot action so clients reconnect.
 */
package com.alibaba.android.dingtalkbase.bizframework.ipc;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.BaseCoreStringUtils;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Service manager implementation holding the registered services
 */
public class DDServiceManageImpl extends Service {

    private static final String ACTION_LOGOUT = "com.workapp.user.logout"; // logout broadcast msg
    private static final String ACTION_NEW_LOGIN = "com.workapp.user.newlogin"; // login broadcast msg
    private BroadcastReceiver logoutReceiver; // broadcast receiver
    /**
     * The map is concurrent because binder threads read and write it, and death recipients remove
     * entries from their own threads, all without extra locking.
     */
    private Map<String, IBinder> services = new ConcurrentHashMap<String, IBinder>(); // registered Java service list
    /**
     * Incoming calls on this stub run on this process's binder thread pool. A waiting getService
     * therefore blocks only the binder thread serving that caller.
     */
    private IBinder serviceManagerBinder = new ServiceManagerNative() {
        static final int POLL_INTERVAL_MS = 200;// delay between polls, ms
        static final int MAX_WAIT_MS = 20000;// max delay for getService()

        /**
         * get a service, waiting for it to be registered if it is absent
         */
        public IBinder getService(String serviceName) throws RemoteException {
            // Grows in 200 ms steps, and only after a sleep completes.
            int totalWaitTime = 0;
            IPC.log(BaseCoreStringUtils.concatStrings(new String[]{"DDServiceManageImpl#getService:", serviceName}));
            IBinder s = services.get(serviceName);

            if (s == null) {
                // For a core name, this starts the main launcher before the wait, so the polling
                // below can find the service once it registers.
                launchProcessIfNeeded(serviceName);
                DoraemonTools.getStatistics().commitRateFail("ipc", "ipc_get_service_success_rate", "service_not_found", "service_not_found");
                // The bound is inclusive: sleeps happen at totals of 0, 200, …, 20000, so up to
                // 101 sleeps (about 20.2 s) pass before the loop gives up.
                while (s == null && totalWaitTime <= MAX_WAIT_MS) {
                    IPC.log(BaseCoreStringUtils.concatStrings(new String[]{"service not found, waiting..", serviceName}), false);
                    try {
                        Thread.sleep(POLL_INTERVAL_MS);
                        totalWaitTime += POLL_INTERVAL_MS;
                    } catch (InterruptedException e) {
                        IPC.log(BaseCoreStringUtils.concatStrings(new String[]{"getService interrupt:", serviceName}), true);
                    }
                    s = services.get(serviceName);
                }
            } else {
                DoraemonTools.getStatistics().commitRateSuccess("ipc", "ipc_get_service_success_rate");
            }
            // A binder that was found but is already dead is also counted as a timeout, yet it is
            // still returned to the caller.
            if (s == null || !s.isBinderAlive()) {
                IPC.log("service not found, wait timeout:" + serviceName, true);
                DoraemonTools.getStatistics().commitRateFail("ipc", "getService", "timeout", "timeout");
            } else {
                // Wait time is reported only when at least one sleep was needed, so immediate hits
                // do not appear in that metric.
                if (totalWaitTime > 0) {
                    IPC.log("DDServiceManageImpl#getService: total await time:" + totalWaitTime);
                    MeasureValueSet mvs = MeasureValueSet.create();
                    mvs.setValue("meas_await_time", totalWaitTime);
                    DoraemonTools.getStatistics().commit("ipc", "ipc_get_service_await_time", null, mvs);
                }
                DoraemonTools.getStatistics().commitRateSuccess("ipc", "getService");
            }
            return s;
        }

        /**
         * get a local service synchronized, without waiting
         */
        public IBinder peekService(String serviceName) throws RemoteException {
            // Never waits and never launches anything. An unknown name returns null, and liveness
            // is not checked.
            return services.get(serviceName);
        }

        public void addService(final String serviceName, final IBinder s, boolean flag) throws RemoteException {
            IPC.log("DDServiceManageImpl#addService: " + serviceName, false);
            // An empty name or a null binder is ignored without an error. Re-adding a name
            // replaces the stored binder. The earlier binder's death recipient stays linked, but
            // it removes the entry only while that earlier binder is still the one stored.
            if (!TextUtils.isEmpty(serviceName) && s != null) {
                services.put(serviceName, s);
                // linkToDeath throws RemoteException for a binder that is already dead. The entry
                // was stored just before, so it stays in the map and the exception reaches the
                // caller.
                s.linkToDeath(new IBinder.DeathRecipient() {
                    public void binderDied() {
                        IPC.log(BaseCoreStringUtils.concatStrings(new String[]{"biz service died:", serviceName}), false);
                        DoraemonTools.getStatistics().commitCountEvent("ipc", "bizServiceDied" + serviceName, 1.0);
                        // The two-argument remove deletes the entry only while it still maps to
                        // this binder.
                        services.remove(serviceName, s);
                    }
                }, 0);
            }
        }

        public String[] listServices() throws RemoteException {
            List<String> keyList = new ArrayList<String>();
            // Takes a snapshot of the keys. Names added or removed concurrently may or may not
            // appear in the result.
            keyList.addAll(services.keySet());
            String[] ref = new String[keyList.size()];
            keyList.toArray(ref);

            return ref;
        }
    };

    private void startMainLauncher() {

        try {
            Intent i = new Intent(DDServiceManageImpl.this, MainLauncherService.class);
            startService(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches the hosting process when one of its core services is missing.
     */
    private void launchProcessIfNeeded(String serviceName) {

        // Only these three names trigger a launch. For them, after starting MainLauncherService,
        // the process-category preference is set to the main-process category.
        if ("faceboxrpc".equals(serviceName) || "main".equals(serviceName) || "user".equals(serviceName)) {
            startMainLauncher(); //first, try loading
            PreferenceUtils.putString(DingtalkBase.getInstance().getContext(), "pref_key_process_category",
                    "com.alibaba.android.rimet.CATEGORY_MAIN_PROCESS");
            IPC.log(BaseCoreStringUtils.concatStrings(new String[]{"Process not found, launching ", serviceName}), false);
        }
    }

    private void unregisterLogoutReceiver() {

        // The null check makes a second unregistration a no-op.
        if (logoutReceiver != null) {
            unregisterReceiver(logoutReceiver);
            logoutReceiver = null;
        }
    }

    private void registerLogoutReceiver() {

        if (logoutReceiver == null) {
            logoutReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // If no logout handler has been set in this process, both broadcasts are
                    // ignored.
                    if (DDServiceManager.getLogoutHandler() == null) {
                        return;
                    }

                    if (ACTION_NEW_LOGIN.equals(intent.getAction()) || ACTION_LOGOUT.equals(intent.getAction())) {
                        TraceUtils.trace("user_logout", "DDServiceManageImpl", DingtalkBase.getInstance().getDDContext().getProcessName() + " logout:" + intent.getAction());
                        DDServiceManager.getLogoutHandler().onLogout(); // logout upon receiving logout message
                    }
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_NEW_LOGIN);
            filter.addAction(ACTION_LOGOUT);

            try {
                // On API 33 and above, the receiver is registered as not exported, so other apps
                // cannot deliver these actions to it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    registerReceiver(logoutReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    registerReceiver(logoutReceiver, filter);
                }
            } catch (Exception e) {
                IPC.log(BaseCoreStringUtils.concatStrings(new String[]{"register receiver exp ", e.getMessage()}), false);
                // Clearing the field on failure lets a later registerLogoutReceiver call try
                // again, and makes unregisterLogoutReceiver skip it.
                logoutReceiver = null;
            }
        }
    }

    private void notifyServiceBoot() {

        // DDServiceManager's boot receiver listens for this action and reconnects to the manager
        // when it arrives.
        Intent intent = new Intent("com.alibaba.android.rimet.ACTION_SERVICE_BOOT");
        sendBroadcast(intent);
    }

    @Override
    public void onCreate() {

        IPC.log("DDServiceManageImpl onCreate");
        registerLogoutReceiver();
        // Runs on every creation, including a recreation after the process was killed, so clients
        // whose manager died bind again.
        notifyServiceBoot(); // notify someone interested that DDServiceManager has started
        super.onCreate();
    }

    @Override
    public void onDestroy() {

        try {
            IPC.log("DDServiceManageImpl onDestroy", false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        unregisterLogoutReceiver();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {

        return serviceManagerBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The intent is ignored. Starting the service only keeps it running independently of its
        // bindings.
        return START_STICKY;
    }
}
