/*
 * The client side of the cross-process service registry, used through static methods. init starts
 * a worker thread, registers for the boot broadcast and binds to the manager; onServiceConnected
 * stores the proxy, replays buffered registrations and releases connectLatch. Lookups try the
 * localServices cache, then wait up to 5 s for the manager and query it remotely, caching live
 * results. addService buffers while disconnected, otherwise posts to the worker. getServiceAsync
 * queues callbacks that the worker resolves. init must run before addService or getServiceAsync,
 * since both use workerHandler.
 */
package com.alibaba.android.dingtalkbase.bizframework.ipc;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.DebugTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.BaseCoreStringUtils;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * IPC Management
 */
public class DDServiceManager {

    private static final int MAX_WAIT_TIME = 5000; // initialization max wait time, ms
    private static final int MSG_DISPATCH_CALLBACKS = 1; // message to indicate service is back and all buffered callbacks should be called
    private static final int MSG_ADD_SERVICE = 2; // message to add a service to the remote service manager

    private static IDDServiceManager serviceManager; // service manager
    private static IBinder serviceManagerBinder; // service manager IBinder
    /**
     * Holds binders registered from this process as well as remote binders fetched by
     * getRemoteService. An entry is used only while isBinderAlive returns true.
     */
    private static Map<String, IBinder> localServices = new ConcurrentHashMap<String, IBinder>(); // local java service cache
    /**
     * Entries are added but never removed in this class. As a result, onServiceConnected replays
     * every buffered registration on each connection, and trackConnectTime reports this map's
     * size.
     */
    private static Map<String, IBinder> pendingServices = new ConcurrentHashMap<String, IBinder>(); // services buffered by addService
    private static Map<String, List<ServiceCallback>> pendingCallbacks = new ConcurrentHashMap<String, List<ServiceCallback>>(); // pending callbacks of getServiceAsync()
    /**
     * Shared by all threads waiting for a connection. connectServiceManager replaces it only after
     * the current latch has been released.
     */
    private static volatile CountDownLatch connectLatch = null; // initialization sync
    private static long connectStartTime = 0; // service startup timestamp
    private static Handler workerHandler; // worker thread handler
    /**
     * Guards the replay of pendingServices, the callback lists and registrations. Remote lookups
     * in getRemoteService run without it.
     */
    private static Object lock = new Object(); // lock for control variables
    private static boolean isMainProcess = false;
    private static LogoutHandler logoutHandler; // handler to execute on logout broadcast receiving
    private static BroadcastReceiver bootReceiver; // broadcast receiver for service restarts

    /**
     * connection to the service manager
     */
    private static ServiceConnection connection = new ServiceConnection() {

        public void onServiceConnected(ComponentName component, IBinder binder) {

            // Runs on the main thread, as all ServiceConnection callbacks do.
            serviceManager = ServiceManagerNative.asInterface(binder);
            serviceManagerBinder = binder;
            if (pendingServices != null) {
                synchronized (lock) {
                    Iterator<Entry<String, IBinder>> it = pendingServices.entrySet().iterator();
                    while (it.hasNext()) {
                        Entry<String, IBinder> e = it.next();
                        // serviceManager is now set, so while the manager binder is alive, each
                        // replayed entry is posted to the worker as MSG_ADD_SERVICE instead of
                        // being buffered again.
                        addService(e.getKey(), e.getValue());
                    }
                }
            }

            // Counted down after the replay, so threads woken in getServiceManager resume only
            // after the buffered registrations are queued.
            connectLatch.countDown();
            // Callbacks left pending by a lookup that timed out are dispatched now that the
            // manager is back.
            if (workerHandler != null && !pendingCallbacks.isEmpty() && !workerHandler.hasMessages(MSG_DISPATCH_CALLBACKS)) {
                workerHandler.sendMessage(Message.obtain(workerHandler, MSG_DISPATCH_CALLBACKS));
            }
            try {
                // When the manager process dies, deathRecipient clears serviceManager so the next
                // lookup reconnects.
                binder.linkToDeath(deathRecipient, 0);
            } catch (RemoteException e) {
                IPC.log(BaseCoreStringUtils.concatStrings(new String[]{"Exception linkToDeath ", BaseCoreStringUtils.stackTraceToString(e)}), false);
            }

            IPC.log("service connected", false);
            // This is 0 when the connection was not started by startRemoteServiceManager since the
            // last connection, for example when the system reconnects by itself; no time is logged
            // in that case.
            if (connectStartTime > 0) {
                IPC.log(BaseCoreStringUtils.concatStrings(new String[]{"Connect time:", String.valueOf(System.currentTimeMillis() - connectStartTime)}), false);
                long cost = System.currentTimeMillis() - connectStartTime;
                // Only connections that took longer than 10 s are reported.
                if (IpcStat.isEnabled() && cost > 10000L) {
                    MeasureValueSet mvs = MeasureValueSet.create();
                    mvs.setValue("measure_connect_time", cost);
                    DoraemonTools.getStatistics().commit("ipc", "connectTime", null, mvs);
                }
            }
            connectStartTime = 0;
        }

        public void onServiceDisconnected(ComponentName component) {

            // A non-forced disconnect keeps the binding, so the system can deliver
            // onServiceConnected again once the service restarts.
            disconnect(false); // disconnect from service manager
            IPC.log("DDServiceManager#Service disconnected, reconnecting", false);
        }
    };

    /**
     * Called when the service manager binder dies
     */
    private static IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {

        public void binderDied() {

            IPC.log("service died", false);
            DoraemonTools.getStatistics().commitCountEvent("ipc", "serviceBinderDied", 1.0);
            // Clears only the proxy and leaves the binding in place. The null check below lets a
            // second death notification pass harmlessly.
            disconnect(false); // disconnect the service manager
            try {
                if (serviceManagerBinder != null) {
                    serviceManagerBinder.unlinkToDeath(this, 0);
                    serviceManagerBinder = null;
                }
            } catch (RuntimeException e) {
                IPC.log("Exception unlinkToDeath:" + BaseCoreStringUtils.stackTraceToString(e), false);
            }
        }
    };

    /**
     * get IPC wrapper service, blocked if service manager is not yet connected
     */
    @Deprecated
    public static IBinder getService(String serviceName) {

        // A live cache hit returns before any timing. elapsedRealtime is used so that wall-clock
        // changes do not distort the duration.
        IBinder localBinder = localServices.get(serviceName);
        long startTime = SystemClock.elapsedRealtime();
        if (localBinder != null && localBinder.isBinderAlive()) {
            return localBinder;
        }

        IBinder s = null;
        if (serviceManager != null) {
            s = getRemoteService(serviceName);
            // Position "1" marks a manager that was already connected, and "2" one this call had
            // to wait for. BinderConnectTimeTrack drops durations below its threshold.
            trackConnectTime("1", serviceName, startTime);
        } else {
            // Blocks for up to MAX_WAIT_TIME ms. onServiceConnected runs on the main thread, so a
            // call made from the main thread cannot be released early and waits the full 5 s when
            // no connection exists yet.
            getServiceManager(serviceName);
            if (serviceManager != null) {
                s = getRemoteService(serviceName);
                trackConnectTime("2", serviceName, startTime);
            } else {
                IPC.log(BaseCoreStringUtils.concatStrings(new String[]{"get null service:", serviceName}), true);
            }
        }
        return s;
    }

    private static void trackConnectTime(String pos, String serviceName, long startTime) {
        long spend = SystemClock.elapsedRealtime() - startTime;
        BinderConnectTimeTrack.track(pos, serviceName, spend, pendingServices != null ? pendingServices.size() : 0);
    }

    /**
     * asynchronously get IPC wrapper service, callback will be called when service is available
     *
     * @param serviceName
     * @param callback
     */
    public static void getServiceAsync(final String serviceName, ServiceCallback callback) {

        // Names not known to ServiceRegistry and null callbacks are dropped without any callback.
        if (!ServiceRegistry.isRegistered(serviceName) || callback == null) {
            return;
        }

        synchronized (lock) {
            IBinder localBinder = localServices.get(serviceName);
            if (localBinder != null && localBinder.isBinderAlive()) {
                // A cache hit invokes the callback at once on the caller's thread, with lock held.
                // Queued callbacks are instead posted later from the worker.
                callback.onServiceAvailable(localBinder);
            } else {
                List<ServiceCallback> list = pendingCallbacks.get(serviceName);
                if (list == null) {
                    list = new ArrayList<ServiceCallback>();
                }
                list.add(callback);
                pendingCallbacks.put(serviceName, list);

                // 1 equals MSG_DISPATCH_CALLBACKS. At most one dispatch is queued at a time, and
                // that one dispatch handles every pending name.
                if (!workerHandler.hasMessages(1)) {
                    workerHandler.sendMessage(Message.obtain(workerHandler, MSG_DISPATCH_CALLBACKS));
                }
            }
        }
    }

    /**
     * Performs the same lookup as getService but without connect-time tracking. The worker thread
     * uses it.
     */
    private static IBinder getServiceQuietly(String serviceName) {

        IBinder localBinder = localServices.get(serviceName);
        if (localBinder != null && localBinder.isBinderAlive()) {
            return localBinder;
        }

        IBinder s = null;
        if (serviceManager != null) {
            s = getRemoteService(serviceName);
        } else {
            getServiceManager(serviceName);
            if (serviceManager != null) {
                s = getRemoteService(serviceName);
            }
        }

        return s;
    }

    /**
     * callback if service of registered services is available
     */
    private static void dispatchPendingCallbacks() {

        // Runs on the worker thread. The lock is held only while taking the callbacks, not during
        // the blocking remote lookups.
        if (pendingCallbacks.isEmpty()) {
            return;
        }

        // Iterating the concurrent map's live key set tolerates the removals below. A key added
        // during the loop is either seen here or left for the next dispatch.
        Set<String> set = pendingCallbacks.keySet();
        for (String key : set) {
            // Can block up to 5 s waiting for the manager, plus however long the remote getService
            // takes. Meanwhile, later worker messages such as MSG_ADD_SERVICE wait.
            final IBinder binder = getServiceQuietly(key);
            // If the lookup returned null, the callbacks stay pending for the next dispatch.
            if (binder == null) {
                continue;
            }
            List<ServiceCallback> list;
            synchronized (lock) {
                // Removing the list under lock pairs with getServiceAsync, which also edits the
                // lists under lock. A callback therefore ends up either in the list taken here or
                // in a new list.
                list = pendingCallbacks.remove(key);
            }
            if (list == null || list.isEmpty()) {
                continue;
            }

            for (final ServiceCallback callback : list) {
                if (callback == null) {
                    continue;
                }

                // Each callback is posted rather than called here, so it runs after this method
                // has returned and not on the worker thread.
                MainLooperHandler.getInstance().post(new Runnable() {
                    public void run() {

                        callback.onServiceAvailable(binder);
                    }
                });
            }
        }
    }

    /**
     * get a service from the remote service manager and cache it locally
     */
    private static IBinder getRemoteService(final String serviceName) {

        IBinder s = null;
        if (serviceManager != null) {
            try {
                long bg = System.currentTimeMillis();
                // When the bound manager is DDServiceManageImpl, this call can wait there for
                // roughly 20 s while the name is missing.
                s = serviceManager.getService(serviceName);
                IpcStat.recordCost(bg);
                IpcStat.increaseCallCount();
            } catch (RemoteException e) {
                // A forced disconnect also unbinds. After it, only a later getServiceManager call
                // or the boot broadcast binds again.
                disconnect(true); // disconnect from service manager on IPC failure
                IpcStat.recordError("getServiceRemote", e);
                DoraemonTools.getStatistics().commitRateFail("ipc", "getServiceRemote", "getServiceFailed",
                        BaseCoreStringUtils.concatStrings(new String[]{"name:", e.getMessage()}));
                IPC.log(BaseCoreStringUtils.concatStrings(new String[]{"error getService:", serviceName, BaseCoreStringUtils.stackTraceToString(e)}), true);
            }
            if (s != null) {
                DoraemonTools.getStatistics().commitRateSuccess("ipc", "getServiceRemote");
                try {
                    // If the remote binder dies later, its cached entry for the name is dropped,
                    // so the next lookup asks the manager again.
                    s.linkToDeath(new IBinder.DeathRecipient() {
                        public void binderDied() {

                            IBinder is = localServices.remove(serviceName);
                            if (is != null) {
                                is.unlinkToDeath(this, 0);
                            }
                        }
                    }, 0);
                } catch (RemoteException e1) {
                    IPC.log(BaseCoreStringUtils.concatStrings(new String[]{"Exception unlinkToDeath to service:", serviceName,
                            BaseCoreStringUtils.stackTraceToString(e1)}), false);
                }
                // A binder that is already dead is still returned to the caller but is not cached.
                if (s.isBinderAlive()) {
                    localServices.put(serviceName, s);
                } else {
                    IPC.log(BaseCoreStringUtils.concatStrings(new String[]{"Got remote dead service: ", serviceName}), true);
                }

            } else {
                IPC.log(BaseCoreStringUtils.concatStrings(new String[]{"Got remote null service:", serviceName}), true);
            }
        }

        return s;
    }

    /**
     * add a service to service manager, the operation will be buffered if service is not connected and replayed when service is up
     *
     * @param serviceName
     * @param binder
     */
    public static void addService(final String serviceName, final IBinder binder) {

        // Unregistered names and null binders are ignored.
        if (!ServiceRegistry.isRegistered(serviceName) || binder == null) {
            return;
        }

        synchronized (lock) {
            // The manager counts as down when there is no proxy or its binder is dead. The binder
            // is then buffered for replay and also cached, so lookups in this process succeed
            // right away.
            if (serviceManager == null || serviceManager.asBinder() == null || !serviceManager.asBinder().isBinderAlive()) {
                pendingServices.put(serviceName, binder);
                localServices.put(serviceName, binder); // fill the local cache
                IPC.log("Service manager is not up, buffer it.." + serviceName);
            } else {
                if (workerHandler != null) {
                    ServicePair pair = new ServicePair(serviceName, binder);
                    // The remote registration runs on the worker thread, after this method has
                    // released lock.
                    workerHandler.sendMessage(Message.obtain(workerHandler, MSG_ADD_SERVICE, pair));
                } else {
                    IPC.log("not initialized", false);
                    // Outside release mode, calling before init fails fast. In release mode, the
                    // registration is only logged and dropped.
                    if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
                        throw new RuntimeException("not initialized");
                    }
                }
            }
        }
    }

    /**
     * add a service to the IPC service manager
     *
     * @param serviceName
     * @param binder
     */
    private static void addRemoteService(String serviceName, IBinder binder) {

        // Runs on the worker thread. serviceManager may have been cleared since the message was
        // posted; the resulting exception is caught like an IPC failure, and the binder is
        // buffered for the next connection.
        synchronized (lock) {
            try {
                long bg = System.currentTimeMillis();
                serviceManager.addService(serviceName, binder, false);
                localServices.put(serviceName, binder); // fill the local cache
                IpcStat.recordCost(bg);
                IpcStat.increaseCallCount();
            } catch (Exception e) {
                disconnect(true); // disconnect from service manager on IPC failure
                pendingServices.put(serviceName, binder);
                localServices.put(serviceName, binder); // fill the local cache
                IpcStat.recordError("addService", e);
                IPC.log(BaseCoreStringUtils.concatStrings(new String[]{"error addService:", serviceName, BaseCoreStringUtils.stackTraceToString(e)}), true);
            }
        }
    }

    /**
     * @param serviceName for debugging usage
     */
    private static IDDServiceManager getServiceManager(String serviceName) {

        // Separates interruption from timeout, so only one failure event is recorded per call.
        boolean isFailed = false;
        if (serviceManager == null) {
            // Returns immediately, because the bind is posted to the main looper.
            connectServiceManager();// still not connected, try connecting now
            try {
                IPC.log("waiting service connected", false);
                // Returns after 5000 ms or when onServiceConnected counts down. The result is read
                // from serviceManager, not from the boolean that await returns.
                connectLatch.await(MAX_WAIT_TIME, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                IPC.log("await interrupted", true);
                DoraemonTools.getStatistics().commitRateFail("ipc", "getIDDServiceManager", "interrupted", "await interrupted");
                isFailed = true;
            }
        }

        if (serviceManager == null) {
            IPC.log("waiting service timeout:" + serviceName, true);
            if (!isFailed) {
                DoraemonTools.getStatistics().commitRateFail("ipc", "getIDDServiceManager", "timeout", "await timeout");
            }
        } else {
            IPC.log("getIDDServiceManager", false);
            DoraemonTools.getStatistics().commitRateSuccess("ipc", "getIDDServiceManager");
        }
        return serviceManager;
    }

    /**
     * list services
     */
    public static String[] listServices() {

        // Returns null if no connection arrives within the wait or if the remote call fails.
        if (serviceManager == null) {
            getServiceManager("listServices");
        }
        try {
            if (serviceManager != null) {
                return serviceManager.listServices();
            }
        } catch (RemoteException e) {
            IPC.log(BaseCoreStringUtils.concatStrings(new String[]{"error listServices:", BaseCoreStringUtils.stackTraceToString(e)}), true);
        }
        return null;
    }

    /**
     * check if IPC service is available
     */
    private static void checkServiceConnected() {

        if (serviceManager == null) {
            DebugTools.reportError("Remote service not connected");
        }
    }

    /**
     * Create and start the thread for DDServiceManager.
     */
    static void init() {

        init(false);
    }

    static void init(boolean mainProcess) {
        // init
        if (workerHandler != null) {
            return;
        }

        isMainProcess = mainProcess;
        HandlerThread workerThread = new HandlerThread("DDServiceMgr_worker");
        workerThread.start();
        // A single worker thread handles both message types in posting order. Registrations and
        // callback dispatches therefore never run concurrently with each other.
        workerHandler = new Handler(workerThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case MSG_DISPATCH_CALLBACKS: // service is up, execute buffered getService request callbacks
                        dispatchPendingCallbacks();
                        break;
                    case MSG_ADD_SERVICE: // add the service to the remote service manager
                        ServicePair pair = (ServicePair) msg.obj;
                        if (pair != null) {
                            addRemoteService(pair.serviceName, pair.binder);
                        }
                        break;
                }

                super.handleMessage(msg);
            }
        };

        /*
         * Register a receiver for the service boot broadcast, so the service manager is connected again once the service has started.
         */
        try {
            registerBootReceiver();
        } catch (Exception e) {
            IPC.log(String.format("registerReceiver exception: %s", BaseCoreStringUtils.stackTraceToString(e)), false);
        }

        connectServiceManager();
    }

    private static void registerBootReceiver() {

        // Registered once on the application context. Nothing in this class unregisters it.
        if (bootReceiver == null) {
            bootReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {

                    IPC.log("try connect upon service boot", false);
                    if ("com.alibaba.android.rimet.ACTION_SERVICE_BOOT".equals(intent.getAction())) {
                        // DDServiceManageImpl.onCreate sends this broadcast every time the manager
                        // service is created.
                        connectServiceManager(); // reconnect service manager on service boot broadcast
                    }
                }
            };

            Context app = DingtalkBase.getInstance().getContext();
            if (app != null) {
                app.registerReceiver(bootReceiver, new IntentFilter("com.alibaba.android.rimet.ACTION_SERVICE_BOOT"));
            }
        }
    }

    /**
     * Start the service manager
     */
    static void connectServiceManager() {

        // A latch still at count 1 is kept, so threads already waiting are released by the same
        // connection as later callers.
        if (connectLatch == null || connectLatch.getCount() == 0) {
            connectLatch = new CountDownLatch(1); // latch for service startup
        }

        // Binding is asynchronous: this method returns before startService and bindService run.
        MainLooperHandler.getInstance().post(new Runnable() {

            @Override
            public void run() {

                if (startRemoteServiceManager()) {
                    return;
                }
                // retry once after a short delay
                MainLooperHandler.getInstance().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        if (startRemoteServiceManager()) {
                            return;
                        }
                        IPC.log("failed to start remote service after retried", true);
                    }
                }, 200);
            }
        });
    }

    private static boolean startRemoteServiceManager() {

        Throwable throwable = null;
        try {
            Intent intent = null;

            // The process category decides which manager class to use: the channel-process
            // category uses DDServiceManageImpl, and every other category uses
            // DDServiceManageImplMain.
            if ("com.alibaba.android.rimet.CATEGORY_CHANNEL_PROCESS".equals(IPC.getProcessCategory(isMainProcess))) {
                intent = new Intent(DingtalkBase.getInstance().getContext(), DDServiceManageImpl.class);
            } else {
                intent = new Intent(DingtalkBase.getInstance().getContext(), DDServiceManageImplMain.class);
            }

            // The service is started before it is bound, so it keeps running even after every
            // client has unbound.
            DingtalkBase.getInstance().getContext().startService(intent);
            DingtalkBase.getInstance().getContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);

            // Set only when start and bind did not throw. onServiceConnected reads it to measure
            // connect time.
            connectStartTime = System.currentTimeMillis();
            IPC.log("realStartRemoteServiceManager", false);
            return true;
        } catch (Throwable e) {
            throwable = e;
            IPC.log(BaseCoreStringUtils.concatStrings(new String[]{"Exception start remote service ", BaseCoreStringUtils.stackTraceToString(throwable)}), true);
            DoraemonTools.getStatistics().commitCountEvent("ipc", "ipc_start_remote_fail_count", 1.0);
        }

        return false;
    }

    private static void disconnect(boolean forceDisconnect) {

        // disconnect service
        if (serviceManager == null) {
            // Returning when already disconnected means each connection is unbound at most once.
            return;
        }

        serviceManager = null;
        if (forceDisconnect) {
            try {
                DingtalkBase.getInstance().getContext().unbindService(connection);
            } catch (Throwable e) {
                IPC.log(BaseCoreStringUtils.concatStrings(new String[]{"Exception unbindService ", BaseCoreStringUtils.stackTraceToString(e)}), false);
            }
        }
    }

    /**
     * get central logout manager, to handle IPC service logout
     *
     * @return LogoutHandler
     */
    public static LogoutHandler getLogoutHandler() {

        return logoutHandler;
    }

    /**
     * set central logout manager, to handle IPC service logout
     *
     * @param handler
     */
    public static void setLogoutHandler(LogoutHandler handler) {

        logoutHandler = handler;
    }

    /**
     * callback of service availability
     */
    public interface ServiceCallback {

        public void onServiceAvailable(IBinder s);
    }

    /**
     * handler to execute on logout broadcast receiving
     */
    public interface LogoutHandler {

        public void onLogout();
    }

    /**
     * service pair
     */
    static class ServicePair {

        public String serviceName;
        public IBinder binder;

        public ServicePair(String serviceName, IBinder binder) {
            this.binder = binder;
            this.serviceName = serviceName;
        }
    }
}
