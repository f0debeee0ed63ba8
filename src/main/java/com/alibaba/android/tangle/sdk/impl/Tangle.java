/*
 * A process-wide manager that loads the Tangle native libraries and sets up the SDK once. init
 * loads the libraries, creates the Loader, stores the Context, registers sync, network and
 * log-level listeners, and pushes a platform provider and a default config into native code. The
 * manager registers itself with LWP for connection events and passes connect and disconnect
 * notices on to its own list of OnNetworkChangedListener objects. getLoader returns non-null only
 * after init succeeds, and the static version getters call native methods, so they need the
 * libraries that init loads.
 */
package com.alibaba.android.tangle.sdk.impl;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alibaba.android.dingtalkbase.relinker.ReLinker;
import com.alibaba.android.tangle.sdk.DJTangleFactory;
import com.alibaba.android.tangle.sdk.loader.Loader;
import com.alibaba.android.tangle.sdk.platform.DefaultPlatformProvider;
import com.alibaba.android.tangle.sdk.platform.DefaultTangleConfig;
import com.alibaba.android.tangle.sdk.platform.monitor.LogPriority;
import com.alibaba.android.tangle.sdk.platform.monitor.TangleLogLevelAdjuster;
import com.alibaba.android.tangle.sdk.platform.monitor.TraceUtils;
import com.alibaba.android.tangle.sdk.platform.network.OnNetworkChangedListener;
import com.alibaba.android.tangle.sdk.platform.network.sync.TangleSync;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.NetworkListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tangle管理器
 */
public class Tangle {

    static class SingletonHolder {
        /**
         * The holder class is initialized on the first getInstance call, and JVM class
         * initialization makes that creation thread-safe.
         */
        private static Tangle instance = new Tangle();

        private SingletonHolder() {
        }
    }

    public static Tangle getInstance() {
        return SingletonHolder.instance;
    }

    public static final String hybridMode = "hybrid";
    public static final String enableV3Flag = "ra_5140x_enable_tangle_sdk_v3_android";

    private Tangle() {
    }

    /**
     * Copy-on-write, so the notify loops iterate over a snapshot while listeners are added or
     * removed.
     */
    private CopyOnWriteArrayList<OnNetworkChangedListener> listeners = new CopyOnWriteArrayList<OnNetworkChangedListener>();
    /**
     * Volatile so that the Loader set in init is visible to threads that call getLoader.
     */
    private volatile Loader loader = null;

    public static String getVersion() {
        return DJTangleFactory.getSdkVersion();
    }

    public static String getVersionName() {
        return DJTangleFactory.getSdkVersionName();
    }

    /**
     * Set only by init, and true only after both libraries loaded without an exception.
     */
    private static boolean soLoaded = false;

    public static boolean isLoaded() {
        return soLoaded;
    }

    /**
     * Set as init's last step, so an attempt that fails leaves it false and a later init call
     * tries again.
     */
    private static boolean initialized = false;
    private static DefaultTangleConfig defaultConfig;
    public static boolean isSupported() {
        // API level 21 is Android 5.0; anything older turns the SDK off.
        if (Build.VERSION.SDK_INT < 21) {
            TraceUtils.logInfo("[TangleManager] disable tangleSDK for major version is less than 5, SDK_INT: " + Build.VERSION.SDK_INT);
            return false;
        }
        TraceUtils.logInfo("[TangleManager] enable tangleSDK");
        return true;
    }
    /**
     * Synchronized so that two callers cannot both pass the initialized check and set everything
     * up twice.
     */
    public synchronized void init(Context context) {
        if (!isSupported()) {
            TraceUtils.logInfo("[TangleManager] global switch off, not load");
            return;
        }
        if(initialized){
            return;
        }
        try {
            // The libraries must be loaded before any native call below; a load exception clears
            // soLoaded and returns with nothing registered.
            ReLinker.load("dmojo_support");
            ReLinker.load("TangleSDK");
            soLoaded = true;
        }catch (Exception e){
            soLoaded = false;
            TraceUtils.logInfo("[TangleManager] load tangle so failed.", Log.getStackTraceString(e));
            return;
        }

        if(!isLoaded()){
            TraceUtils.logInfo("[TangleManager] load tangle so failed.");
            return;
        }
        loader = new Loader();
        ContextInfo.init5(context);
        TangleSync.register();
        LWP.addNetworkListener(networkListener);
        DJTangleFactory.setPlatformProvider(new DefaultPlatformProvider());
        // Kept in a field so applyConfig can push the same config to native code again later.
        defaultConfig = new DefaultTangleConfig();
        DJTangleFactory.applyTangleConfig(defaultConfig);
        //监听日志
        TangleLogLevelAdjuster.registerListener();
        initialized = true;
    }
    public void applyConfig() {
        // Null until init gets this far, so applyConfig does nothing before a successful init.
        if (defaultConfig != null) {
            DJTangleFactory.applyTangleConfig(defaultConfig);
        }
    }
    public Loader getLoader() {
        return this.loader;
    }

    /**
     * Drops all listeners and detaches from LWP; initialized stays true, so a later init returns
     * early and does not register networkListener again.
     */
    public void unregister() {
        TraceUtils.logInfo("[TangleManager] clear ");
        listeners.clear();
        LWP.removeNetworkListener(networkListener);
    }

    public void addOnNetworkChangedListener(OnNetworkChangedListener listener) {
        TraceUtils.logMessage(LogPriority.D, "[TangleManager] addOnNetworkChangedListener. listener=" + listener);
        if (listener == null) {
            return;
        }
        // The contains check skips duplicates, so each listener is notified once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnNetworkChangedListener(OnNetworkChangedListener listener) {
        TraceUtils.logInfo("[TangleManager] removeNetworkChangedListener. listener=" + listener);
        if (listener == null) {
            return;
        }
        // Removing a listener that is not in the list changes nothing.
        listeners.remove(listener);
    }

    private void notifyNetworkConnected() {
        TraceUtils.logInfo("[TangleManager] notifyNetworkConnected. listener.size=", String.valueOf(listeners.size()));
        // Runs on the LWP callback thread over the snapshot taken when the loop starts.
        for (OnNetworkChangedListener listener : listeners) {
            listener.onConnected();
        }
    }

    private void notifyNetworkDisconnected(String reason) {
        TraceUtils.logInfo("[TangleManager] notifyNetworkDisconnected. listener.size=", String.valueOf(listeners.size()));
        for (OnNetworkChangedListener listener : listeners) {
            listener.onDisconnected(reason);
        }
    }

    /**
     * Only onConnected and onDisconnected are forwarded to listeners; the other callbacks only log
     * or do nothing.
     */
    private NetworkListener networkListener = new NetworkListener() {

        @Override
        public void onRequest(TrafficInfo info) {

        }

        @Override
        public void onNetworkUnavailable() {
            TraceUtils.logInfo("[TangleManager] onNetworkUnavailable.");
        }

        @Override
        public void onAccountTokenRequired() {

        }

        @Override
        public void onConnectFailed(Exception e) {
            TraceUtils.logInfo("[TangleManager] onConnectFailed.", Log.getStackTraceString(e));
        }

        @Override
        public void onConnected() {
            TraceUtils.logInfo("[TangleManager] onConnected.");
            Tangle.this.notifyNetworkConnected();
        }

        @Override
        public void onDisconnected(Exception exception) {
            TraceUtils.logInfo("[TangleManager] onDisconnected reason=", Log.getStackTraceString(exception));
            // Listeners receive the exception's full stack-trace text as the disconnect reason.
            Tangle.this.notifyNetworkDisconnected(Log.getStackTraceString(exception));
        }

        @Override
        public void onNetworkConnected() {
            TraceUtils.logInfo("[TangleManager] onNetworkConnected.");
        }

        @Override
        public void onStartConnect() {
            TraceUtils.logInfo("[TangleManager] onStartConnect.");
        }
    };
}
