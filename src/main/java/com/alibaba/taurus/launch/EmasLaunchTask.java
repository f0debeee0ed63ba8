/*
 * Launch task that starts the monitoring service-provider route, installs a crash handler chained
 * in front of the previous default, and then initializes the crash bandage component.
 * InnerCrashHandler logs every uncaught exception, drops a few known crash kinds, and passes the
 * rest to the handler that was the default when it was built. For broadcast-delivery and
 * receiver-limit errors, it first logs per-class counts of registered broadcast receivers and
 * service connections, gathered from the application object through ObjectInvoker.
 */
package com.alibaba.taurus.launch;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Build;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.ArrayMap;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.taurus.crashbandage.CrashBandageInitializer;
import com.taobao.monitor.olympic.utils.ObjectInvoker;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public class EmasLaunchTask extends LaunchTasK {

    protected static final String moduleName = "Emas";
    private static final String intricateExceptionFlag = "enable_catch_intricate_exception";

    public EmasLaunchTask() {
        super(moduleName, true, 0);
    }

    @Override
    protected boolean isMainProcess(String processName) {
        return !processName.contains(":");
    }

    /**
     * 启动任务的具体逻辑
     */
    @Override
    protected void execute() {
        ARouter.getInstance().build("/emas/serviceProvider").navigation();

        // The handler is built after the route navigation, so whatever default handler exists at
        // that moment, including one set during navigation, becomes its previousHandler.
        Thread.setDefaultUncaughtExceptionHandler(new InnerCrashHandler());
        CrashBandageInitializer.init();
    }

    static class InnerCrashHandler implements Thread.UncaughtExceptionHandler {
        /**
         * Captured once at construction and final, so later changes to the default handler do not
         * alter this chain.
         */
        private final Thread.UncaughtExceptionHandler previousHandler;
        private InnerCrashHandler() {
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // Logging comes first, so even dropped crashes leave a stack trace in the launch log.
            LaunchLogger.logError(moduleName, Log.getStackTraceString(ex));

            // Ignorable crashes return here, and previousHandler is never called for them.
            if (isIgnorableCrash(thread, ex)) return;

            // With no earlier handler, a crash that is not ignorable stops after logging.
            if (null != previousHandler) {
                previousHandler.uncaughtException(thread, ex);
            }
        }

        private boolean isIgnorableCrash(Thread thread, Throwable ex) {
            // Matches only API levels below 23 and this exact message. The top activity's class is
            // logged when it is still reachable, and the crash is dropped either way.
            if (ex instanceof IllegalArgumentException && Build.VERSION.SDK_INT < 23
                    && TextUtils.equals(ex.getMessage(), "width and height must be > 0")) {

                final WeakReference<Activity> topActivityWeakRef = AppStateTracker.getInstance().getTopActivity();
                if (topActivityWeakRef != null) {
                    final Activity topActivity = topActivityWeakRef.get();
                    if (topActivity != null) {
                        LaunchLogger.logError(moduleName, "vector drawable crash in activity:" + topActivity.getClass().getName());
                    }
                }
                return true;
            } else if (thread.getName().equals("FinalizerWatchdogDaemon") && ex instanceof TimeoutException) {
                // A TimeoutException on the crashed thread named FinalizerWatchdogDaemon is
                // dropped without extra logging.
                return true;
            }

            // This second watchdog check tests the thread running the handler, not the crashed
            // thread, and logs the exception before dropping it.
            if (ex instanceof TimeoutException && "FinalizerWatchdogDaemon".equals(Thread.currentThread().getName())) {
                LaunchLogger.logException(moduleName, "handleUncaughtException:", ex);
                return true;
            }

            // These branches only add diagnostics. Each logs a report on a matching message, then
            // falls through to return false, so the crash still reaches previousHandler.
            // RemoteServiceException is matched by canonical name because it is a hidden platform
            // class.
            if (ex instanceof AndroidRuntimeException
                    || "android.app.RemoteServiceException"
                    .equals(ex.getClass().getCanonicalName())) {
                // This is an exact match; any other message on these types logs nothing extra.
                if ("can't deliver broadcast".equals(ex.getMessage())) {
                    LaunchLogger.logError(moduleName, "can't deliver broadcast:" +
                            buildReceiverServiceReport(DinggovAppContext.getApplication()));
                }
            } else if (ex instanceof IllegalStateException) {
                String msg = ex.getMessage();
                // A prefix match; the null check is needed because getMessage can return null.
                if (msg != null && msg.startsWith("Too many receivers")) {
                    LaunchLogger.logError(moduleName, "Register too many receivers:" +
                            buildReceiverServiceReport(DinggovAppContext.getApplication()));
                }
            } else if (ex instanceof AssertionError) {
                String msg = ex.getMessage();
                if (msg != null && msg.startsWith("Register too many Broadcast Receivers")) {
                    LaunchLogger.logError(moduleName, "Register too many receivers:" +
                            buildReceiverServiceReport(DinggovAppContext.getApplication()));
                }
            }

            // Anything not dropped above counts as a real crash and goes on to previousHandler.
            return false;
        }

        private static String buildReceiverServiceReport(Context context) {
            // Below API 26, or when any throwable occurs during collection, the report is the
            // empty string. A failure only prints its trace, so building the report never throws
            // out of the crash handler.
            if (Build.VERSION.SDK_INT >= 26) {
                try {
                    StringBuilder ret = new StringBuilder();
                    // Works with either the Application itself or any context whose application
                    // context is one.
                    Application application = (context instanceof Application) ? (Application) context
                            : (Application) context.getApplicationContext();
                    ObjectInvoker invoker = ObjectInvoker.a(application).a("mLoadedApk");
                    ArrayMap<Object, ArrayMap<BroadcastReceiver, Object/*LoadedApk.ReceiverDispatcher*/>> mapReceivers
                            = (ArrayMap) invoker.a("mReceivers").a();

                    ArrayMap<Object, ArrayMap<BroadcastReceiver, Object/*LoadedApk.ReceiverDispatcher*/>> fakeReceivers = new ArrayMap<>();
                    // The outer map is copied while holding its lock, and each inner map is copied
                    // again under the same lock below. Counting therefore walks snapshots, not the
                    // live maps.
                    synchronized (mapReceivers) {
                        fakeReceivers.putAll(mapReceivers);
                    }

                    Map<String, Integer> mapReceiversCount = new HashMap<>();
                    // Counts are keyed by receiver class name across all inner maps. For example,
                    // two receivers of class A under different outer keys plus one of class B give
                    // {A=2, B=1}.
                    for (int i = 0; i < fakeReceivers.size(); i++) {
                        ArrayMap<BroadcastReceiver, Object/*LoadedApk.ReceiverDispatcher*/> realMap;
                        synchronized (mapReceivers) {
                            realMap = new ArrayMap<>(fakeReceivers.valueAt(i));
                        }
                        for (int j = 0; j < realMap.size(); j++) {
                            String className = realMap.keyAt(j).getClass().getName();
                            Integer count = mapReceiversCount.get(className);
                            if (count != null) {
                                mapReceiversCount.put(className, count + 1);
                            } else {
                                mapReceiversCount.put(className, 1);
                            }
                        }
                    }
                    // The result reads "receivers:{...}" and then "services:{...}", each followed
                    // by a newline.
                    ret.append("receivers:").append(mapReceiversCount.toString()).append("\n");

                    // Service connections are counted by class name in the same
                    // snapshot-then-count way as receivers.
                    ArrayMap<Object, ArrayMap<ServiceConnection, Object/*LoadedApk.ServiceDispatcher*/>> mapServices
                            = (ArrayMap) invoker.a("mServices").a();

                    ArrayMap<Object, ArrayMap<ServiceConnection, Object/*LoadedApk.ServiceDispatcher*/>> fakeServices = new ArrayMap<>();
                    synchronized (mapServices) {
                        fakeServices.putAll(mapServices);
                    }

                    Map<String, Integer> mapServicesCount = new HashMap<>();
                    for (int i = 0; i < fakeServices.size(); i++) {
                        ArrayMap<ServiceConnection, Object/*LoadedApk.ServiceDispatcher*/> realMap;
                        synchronized (mapServices) {
                            realMap = new ArrayMap<>(fakeServices.valueAt(i));
                        }
                        for (int j = 0; j < realMap.size(); j++) {
                            String className = realMap.keyAt(j).getClass().getName();
                            Integer count = mapServicesCount.get(className);
                            if (count != null) {
                                mapServicesCount.put(className, count + 1);
                            } else {
                                mapServicesCount.put(className, 1);
                            }
                        }
                    }
                    ret.append("services:").append(mapServicesCount.toString()).append("\n");
                    return ret.toString();

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            return "";
        }
    }
}
