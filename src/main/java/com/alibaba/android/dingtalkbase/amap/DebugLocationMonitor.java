/*
 * Watches location use in non-release builds by hooking the platform LocationManager inside the
 * app's own process. The constructor registers an app-state listener that maintains inForeground,
 * then replaces LocationManager's private mService with a dynamic proxy. On requestLocationUpdates
 * the proxy records the start time and calling frame and wraps the request's listener; on
 * removeUpdates it clears the start time; every call is then forwarded to the real service. Each
 * delivered fix runs reportLocation, which calls the subclass hooks onLongLocation or
 * onBackgroundLocation.
 */
package com.alibaba.android.dingtalkbase.amap;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.APPStateListener;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 定位监控类
 * 报警两个情况:后台定位, 长时间定位(1分钟)
 * 用于开发阶段查错
 */
public abstract class DebugLocationMonitor {
    private static final String TAG = "DebugLocationMonitor";
    /**
     * Compared with a strict greater-than in reportLocation, so a fix exactly 60,000 ms after the
     * start does not warn.
     */
    private long longLocationThresholdMs = 60 * 1000;
    private long backgroundDelayMs = 30 * 1000; // 切入后台30s之后开始检测定位
    /**
     * -1 means no request is active; markRequestStart only writes over -1, so the earliest of
     * overlapping requests sets the time.
     */
    private long requestStartTime = -1; // 定位开始时间
    /**
     * Starts false, so fixes reported before the first onEnterForeground callback count as
     * background fixes.
     */
    private boolean inForeground = false; // 是否处于前台, 切入后台backgroundDelayMs之后置为false, 切回前台置为true

    /**
     * Shared by all requests: each new request overwrites it, and every wrapped listener reads the
     * latest value.
     */
    private StackTraceElement requestOrigin = null;
    //后台监控任务，若切入后台backgroundDelayMs之内未切回前台，则认为处于后台
    private Runnable backgroundTimeoutTask = new Runnable() {
        @Override
        public void run() {
            inForeground = false;
        }
    };

    /**
     * 初始化监控类
     * 注册到app生命周期监控队列中，用于监控后台定位
     * hook指定的系统api，监控长时间定位
     */
    DebugLocationMonitor() {
        LifecycleMonitor monitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        monitor.registerAppStateListener(new APPStateListener() {
            @Override
            public void onEnterBackground() {
                //切后台，延迟backgroundDelayMs之后，触发背景定位检测
                MainLooperHandler.getInstance().removeCallbacks(backgroundTimeoutTask);
                MainLooperHandler.getInstance().postDelayed(backgroundTimeoutTask, backgroundDelayMs);
            }

            @Override
            public void onEnterForeground() {
                // Cancelling here means a return within backgroundDelayMs never lets inForeground
                // become false.
                MainLooperHandler.getInstance().removeCallbacks(backgroundTimeoutTask);
                inForeground = true;
            }
        });
        Context context = Doraemon.getContext();
        hookSystemLocationManager(context);
    }

    /**
     * 包装系统的LocationManager，hook定位服务
     *
     * @param context
     */
    private void hookSystemLocationManager(Context context) {
        try {
            Class iLocationManagerClazz = Class.forName("android.location.ILocationManager");
            Field mServiceField = LocationManager.class.getDeclaredField("mService");
            // mService is private, so access must be enabled before get and set.
            mServiceField.setAccessible(true);
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            final Object realMService = mServiceField.get(locationManager);
            // The proxy implements only ILocationManager; it observes two method names and passes
            // all calls through unchanged.
            final Object proxyMService = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{iLocationManagerClazz}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    if ("requestLocationUpdates".equals(method.getName())) {
                        markRequestStart();
                        for (int i = 0; i < args.length; i++) {
                            Object arg = args[i];
                            if (arg != null && arg.getClass().getName()
                                    .equals("android.location.LocationManager$ListenerTransport")) {
                                Exception e = new Exception();
                                e.fillInStackTrace();
                                StackTraceElement[] stackTraceElements = e.getStackTrace();
                                // Walks from the outermost frame inward and stops at the first
                                // LocationManager frame. For frames
                                // [k]=LocationManager.requestLocationUpdates and [k+1]=the app
                                // caller, the last assignment is j=k+1, so requestOrigin is the
                                // caller.
                                for (int j = stackTraceElements.length - 1; j >= 0; j--) {
                                    if (stackTraceElements[j].getClassName() != null
                                            && stackTraceElements[j].getClassName().startsWith("android.location.LocationManager")) {
                                        break;
                                    }
                                    requestOrigin = stackTraceElements[j];
                                }
                                Log.d(TAG, "request location with system service:" + requestOrigin.toString());
                                // Swapping the listener makes each fix for this request pass
                                // through reportLocation.
                                hookListenerTransport(arg);
                            }
                        }
                    }
                    if ("removeUpdates".equals(method.getName())) {
                        Log.d(TAG, "stop system location request");
                        resetRequestStart();
                    }
                    try {
                        return method.invoke(realMService, args);
                    } catch (InvocationTargetException e) {
                        // Rethrowing the unwrapped cause gives callers the service's own exception
                        // instead of the reflection wrapper.
                        throw e.getTargetException();
                    }
                }
            });
            // From here on, calls through this LocationManager instance go through the proxy.
            mServiceField.set(locationManager, proxyMService);
        } catch (Exception e) {
            // On failure the manager is left as it was; reportLocation can still be called
            // directly by users of this class.
            Log.d(TAG, "hook system location manager fail:" + e.getMessage());
        }
    }

    /**
     * 用于捕获当前的定位请求的实体，获取其内部的监听器
     *
     * @param mTransport
     */
    private void hookListenerTransport(Object mTransport) {
        try {
            Class listenerTransportClazz = Class.forName("android.location.LocationManager$ListenerTransport");
            Field mistenerField = listenerTransportClazz.getDeclaredField("mListener");
            mistenerField.setAccessible(true);
            LocationListener mListener = (LocationListener) mistenerField.get(mTransport);
            // The original listener becomes the delegate, so the app still gets every callback.
            mistenerField.set(mTransport, new HookedLocationListener(mListener));
        } catch (Exception e) {
            Log.d(TAG, "hook location listener fail:" + e.getMessage());
        }
    }

    /**
     * 标记定位请求时间
     */
    public void markRequestStart() {
        if (-1 == requestStartTime) {
            requestStartTime = System.currentTimeMillis();
        }
    }

    /**
     * 上报定位，会触发长耗时定位、后台定位检测
     *
     * @param mark 定位请求实体的标识
     */
    public void reportLocation(String mark) {
        // In release mode both checks are skipped, whatever the recorded state.
        if (Doraemon.MODE_RELEASE != Doraemon.getRunningMode()) {
            // Example: request at t=0, fix at t=61,000 gives 61,000 > 60,000 and warns; later
            // fixes keep warning until resetRequestStart clears the time.
            if (-1 != requestStartTime && System.currentTimeMillis() - requestStartTime > longLocationThresholdMs) {
                Log.d(TAG, "doWarnWhenLongLocation:" + mark);
                onLongLocation(mark);
            }
            // Warns on every fix while inForeground is false, including before any foreground
            // event.
            if (!inForeground) {
                Log.d(TAG, "doWarnWhenLocationInBg:" + mark);
                onBackgroundLocation(mark);
            }
        }
    }

    /**
     * 重置定位开始标识，在停止定位时调用
     */
    public void resetRequestStart() {
        // Called by the proxy on removeUpdates, so the next request starts a fresh timer.
        requestStartTime = -1l;
    }

    /**
     * Receives the caller mark; called only outside release mode.
     */
    protected abstract void onLongLocation(String mark);

    protected abstract void onBackgroundLocation(String mark);

    /**
     * 劫持到的location listener
     * 用于劫持后捕获定位数据源.
     */
    class HookedLocationListener implements LocationListener {
        /**
         * May be null; every callback checks before forwarding.
         */
        private LocationListener mDelegate;

        HookedLocationListener(LocationListener delegate) {
            this.mDelegate = delegate;
        }

        @Override
        public void onLocationChanged(Location location) {
            // Uses the most recent request's origin, which may belong to a different request than
            // this listener.
            String mark = requestOrigin.toString();
            reportLocation(mark);
            if (mDelegate != null) {
                mDelegate.onLocationChanged(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (mDelegate != null) {
                mDelegate.onStatusChanged(provider, status, extras);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            if (mDelegate != null) {
                mDelegate.onProviderEnabled(provider);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (mDelegate != null) {
                mDelegate.onProviderDisabled(provider);
            }
        }
    }
}
