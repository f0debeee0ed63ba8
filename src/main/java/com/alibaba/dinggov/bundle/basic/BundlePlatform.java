/*
 * Static facade over one shared bundle context. initWithExecutor builds the context, a service
 * cache over its registry and a bundle manager, and the other methods delegate to these three.
 * Services go through the cache, messages go through the context's message center, and bundle
 * loading and stopping go through the manager. An Application must be passed to init first, since
 * only that path sets the fields. The service, message and loading methods need those fields to be
 * set.
 */
package com.alibaba.dinggov.bundle.basic;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.alibaba.dinggov.bundle.extension.service.ServiceCache;
import com.alibaba.dinggov.bundle.framework.BundleContext;
import com.alibaba.dinggov.bundle.framework.BundleManager;
import com.alibaba.dinggov.bundle.framework.message.Message;
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver;

import java.util.concurrent.ExecutorService;

public class BundlePlatform {

    private static BundleContext bundleContext;

    private static Context appContext;

    private static BundleManager bundleManager;

    private static com.alibaba.dinggov.bundle.extension.service.ServiceCache serviceCache;

    /**
     * Timing uses elapsedRealtime, so the logged duration in milliseconds is not affected by
     * wall-clock changes.
     */
    public static void loadBundles(String bundleSetFile) {
        long start = SystemClock.elapsedRealtime();
        bundleManager.loadBundles(bundleSetFile);
        long end = SystemClock.elapsedRealtime();
        Log.d("BundlePlatform", "read init time:" + (end - start));
    }

    public static void init(Context context) {
        initWithExecutor(context, null);
    }

    /**
     * 不推荐使用
     */
    @Deprecated
    public static void initWithExecutor(Context context, ExecutorService executorService) {
        // A non-Application context returns early and leaves all four fields as they were, so on a
        // first call they stay null.
        if(!(context instanceof Application)){
            return;
        }
        appContext = context;
        // A null executor coming from init is passed through unchanged.
        bundleContext = new BundleContext(executorService);
        serviceCache = new ServiceCache(bundleContext.getServiceRegistry());
        bundleManager = new BundleManager();
    }

    public static <T> T getService(Class<T> clazz) {
        return serviceCache.getService(clazz);
    }

    public static <T> void registerService(Class<T> clazz, T implementation) {
        serviceCache.putService(clazz, implementation);
    }

    public static <T> void unregisterService(Class<T> clazz) {
        serviceCache.removeService(clazz);
    }

    public static Context getAppContext(){
        return appContext;
    }

    public static <T extends Message> void registerReceiver(Class<T> clazz, MessageReceiver<T> receiver) {
        bundleContext.getMessageCenter().register(clazz, receiver);
    }

    public static <T extends Message> void unregisterReceiver(Class<T> clazz, MessageReceiver<T> receiver) {
        bundleContext.getMessageCenter().unregister(clazz, receiver);
    }

    public static <T extends Message> void sendMessage(T message) {
        bundleContext.getMessageCenter().post(message);
    }

    public static void sendMessageWithCode(int actionCode, String actionMessage) {
        bundleContext.getMessageCenter().postByName(actionCode, actionMessage);
    }

    /**
     * Unlike the other methods it checks for a missing manager, so it can run before init without
     * effect.
     */
    public static void stopBundles() {
        if (bundleManager != null) {
            bundleManager.stopAllBundles();
        }
    }

}
