/*
 * Makes RxAndroid's main-thread scheduler a HandlerImmediateScheduler on the main looper, ignoring
 * whichever scheduler RxAndroid passes in.
 */
package com.alibaba.taurus.utils.rxjava2.suppress;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.HandlerImmediateScheduler;
import io.reactivex.functions.Function;

public class AndroidSchedulerSuppress {

    private AndroidSchedulerSuppress() {
        throw new IllegalStateException("No instances!");
    }
    private static final Function<Scheduler, Scheduler> mainThreadHandler =
            scheduler -> createMainThreadScheduler(scheduler);

    public static void install() {
        // Replaces, rather than chains, any main-thread handler set before.
        RxAndroidPlugins.setMainThreadSchedulerHandler(mainThreadHandler);
    }

    private static Scheduler createMainThreadScheduler(Scheduler scheduler) throws Exception {
        return new HandlerImmediateScheduler(new Handler(Looper.getMainLooper()), false);
    }
}
