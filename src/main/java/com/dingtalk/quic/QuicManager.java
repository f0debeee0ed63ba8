/*
 * Sets up the QUIC native layer once and bridges its callbacks to app services. init registers a
 * network-status listener, installs log, trace and network handlers into QuicNative when
 * QuicHandler reports it is not yet initialized, and applies a setting built from the user agent
 * and device id. The static listeners forward native log lines to TraceUtils, native metric
 * registrations and commits to the app monitor, and LWP connection events back to native as
 * network-change notices. stop only unregisters the network-status listener.
 */
package com.dingtalk.quic;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.NetWorkStatusManager;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.selrovel.protocol.android.lwp.quic.QuicHandler;
import com.ut.device.UTDevice;

import java.util.HashMap;

class QuicManager {
    private static final String traceTag = "QuicManager";
    /**
     * Because init is synchronized, this flag keeps a second call from registering the network
     * listener twice.
     */
    private static volatile boolean initialized = false;

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        // Registered before the try block, so it stays registered even when the native setup below
        // throws.
        NetWorkStatusManager.getInstance().addListener(networkStatusListener);
        try {
            // The handlers are skipped once QuicHandler reports it is initialized; the setting
            // below is applied either way.
            if (!QuicHandler.isInited()) {
                QuicNative.setLogHandler(logListener);
                QuicNative.setTraceHandler(traceListener);
                // This calls the native method directly, not the setNetworkHandler wrapper, so
                // with no library loaded it raises a link error that the catch below swallows, and
                // the setting is not applied.
                QuicNative.setNativeNetworkHandler(networkListener);
            }
            QuicNative quicNative = QuicHandler.getInstance();
            QuicNative.QuicSetting setting = quicNative.new QuicSetting();
            setting.a = MainModuleInterface.getInterfaceImpl().getUserAgent();
            setting.b = UTDevice.getUtdid(DingtalkBase.getInstance().getApplication());
            quicNative.setSetting(setting);
        } catch (Throwable e) {
            TraceUtils.trace("im", traceTag, "quic load err");
        }
        initialized = true;
    }

    public synchronized static void stop() {
        if (networkStatusListener != null) {
            NetWorkStatusManager.getInstance().removeListener(networkStatusListener);
        }
    }

    private static NetWorkStatusManager.NetWorkStatusChangeListener networkStatusListener = new NetWorkStatusManager.NetWorkStatusChangeListener() {

        @Override
        public void onNetworkAvailable() {

        }

        @Override
        public void onNetworkFail() {

        }

        @Override
        public void onLwpConnect() {
            // notifyNetworkChange does nothing when the library is not loaded; the catch covers
            // any other throwable from the native call.
            try {
                QuicNative.notifyNetworkChange(true);
            } catch (Throwable e) {
                TraceUtils.trace("im", traceTag, "quic load err");
            }
        }

        @Override
        public void onLwpDisConnect() {
            try {
                QuicNative.notifyNetworkChange(true);
            } catch (Throwable e) {
                TraceUtils.trace("im", traceTag, "quic load err");
            }
        }
    };

    private static QuicNative.OnLogListener logListener = new QuicNative.OnLogListener() {
        @Override
        public void onLogOut(int logLevel, String tag) {
            // only native log levels 4 and 6 are traced
            if (logLevel == 4 || logLevel == 6) {
                // The text from native arrives in the tag parameter and is traced under this
                // class's tag.
                TraceUtils.trace("im", traceTag, tag);
            }
        }
    };

    private static QuicNative.OnTraceListener traceListener = new QuicNative.OnTraceListener() {
        @Override
        public void onRegister(String group, String name, String[] dimensions, String[] measures) {
            // Registrations with missing dimension or measure names are dropped, not passed to the
            // monitor.
            if (dimensions == null || measures == null) {
                return;
            }
            DimensionSet dimensionSet = DimensionSet.create(dimensions);
            MeasureSet measureSet = MeasureSet.create(measures);
            DoraemonTools.getMonitor().register(group, name, dimensionSet, measureSet);
        }

        @Override
        public void onCommit(String group, String name, HashMap<String, String> dimensions, HashMap<String, Double> measures) {
            // Commits with a null map are dropped; otherwise both maps are converted into monitor
            // value sets under the same group and name.
            if (dimensions == null || measures == null) {
                return;
            }
            DimensionValueSet dimensionValueSet = DimensionValueSet.fromStringMap(dimensions);
            MeasureValueSet measureValueSet = MeasureValueSet.create(measures);
            DoraemonTools.getMonitor().commit(group, name, dimensionValueSet, measureValueSet);

        }
    };

    private static QuicNative.OnNetworkListener networkListener = new QuicNative.OnNetworkListener() {
        @Override
        public boolean onStatusAvailable() {
            // Native code asks through this handler whether the device has a network, and the
            // answer comes from the application's current connectivity.
            return AndTools.isNetworkAvailable(DingtalkBase.getInstance().getApplication());
        }
    };
}
