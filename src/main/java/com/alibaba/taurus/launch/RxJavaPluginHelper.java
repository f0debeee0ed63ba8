/*
 * Installs global RxJava hooks at launch. An error handler prints and logs every error RxJava
 * routes to it. When a stored config flag is on, the io and computation scheduler handlers are
 * also replaced so that both scheduler kinds run on the shared ThreadPool executor, and the
 * plugins are then locked. Once locked, a later call to installHooks returns at once without
 * touching anything.
 */
package com.alibaba.taurus.launch;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.config.core.datacenter.ConfigUtils;

import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

public class RxJavaPluginHelper {

    static void installHooks() {
        // RxJavaPlugins setters throw once lockdown is set, so this returns instead of failing on
        // a repeat call.
        if (RxJavaPlugins.isLockdown()) {
            return;
        }

        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                reportError(throwable);
            }

            public void reportError(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                LaunchLogger.logException("RxJava", "onError: ", throwable);
            }
        });

        // A key that was never stored counts as true, so the optimized schedulers are the default.
        boolean enableOptimizeRxJava = readBooleanConfig("enable_optimize_rxjava", true);

        if (enableOptimizeRxJava) {
            RxJavaPlugins.setIoSchedulerHandler(new Function<Scheduler, Scheduler>() {
                @Override
                public Scheduler apply(Scheduler oldScheduler) throws Exception {
                    return resolveIoScheduler(oldScheduler);
                }

                public Scheduler resolveIoScheduler(Scheduler oldScheduler) throws Exception {
                    return RxJavaHandlerHolder.SCHEDULER_IO;
                }

            });

            RxJavaPlugins.setComputationSchedulerHandler(new Function<Scheduler, Scheduler>() {
                @Override
                public Scheduler apply(Scheduler oldScheduler) throws Exception {
                    return resolveComputationScheduler(oldScheduler);
                }

                public Scheduler resolveComputationScheduler(Scheduler oldScheduler) throws Exception {
                    return RxJavaHandlerHolder.SCHEDULER_COMPUTATION;
                }
            });

            // Lockdown is reached only on the optimized branch, so with the flag off the plugins
            // stay open to later changes.
            RxJavaPlugins.lockdown();
        }
    }

    /**
     * Reads a flag stored as text in the private config_sp preferences. Only the exact string
     * "true" gives true, so "TRUE" or "1" read as false, and a missing key falls back to the
     * default.
     */
    private static boolean readBooleanConfig(String key, boolean defaultValue) {
        String fullKey = ConfigUtils.buildConfigKey("app", "app_config", key);
        SharedPreferences configSP = DinggovAppContext.getApplication().getSharedPreferences("config_sp", Context.MODE_PRIVATE);

        String configResult = configSP.getString(fullKey, String.valueOf(defaultValue));

        return "true".equals(configResult);
    }

    /**
     * The holder class defers building both schedulers until a handler first asks for one, by the
     * class initialization rule. Both wrap the executor ThreadPool returns, so io and computation
     * work share it.
     */
    static class RxJavaHandlerHolder {
        private final static Scheduler SCHEDULER_IO = Schedulers.from(ThreadPool.getInstance().getExecutor());
        private final static Scheduler SCHEDULER_COMPUTATION = Schedulers.from(ThreadPool.getInstance().getExecutor());

        private RxJavaHandlerHolder() {}
    }
}
