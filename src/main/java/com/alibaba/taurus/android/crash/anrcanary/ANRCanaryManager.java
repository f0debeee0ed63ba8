/*
 * Sets up the ANR canary library once: init reads remote switches, builds a library config with
 * logging, native loading, memory-state and abort hooks, adds listeners and starts monitoring.
 * getInstance returns the one eagerly built instance, and init is its entry point; calls after the
 * first return at once. Lost-thread detections flow into reportLostThreads, which maps stack
 * frames to extension bundles through the entrance-guard package parser and sends one trace event
 * per bundle. Each switch comes from StatelessConfigService and reads false when that service is
 * not registered.
 */
package com.alibaba.taurus.android.crash.anrcanary;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.dingtalk.anrcanary.ANRCanary;
import com.alibaba.android.dingtalk.anrcanary.ANRCanaryConfig;
import com.alibaba.android.dingtalk.anrcanary.base.barrier.IBarrierLeakDetectorListener;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.lost.LostThreadInfo;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.base.viability.IViabilityListener;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityResult;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityType;
import com.alibaba.android.dingtalk.anrcanary.compat.IAbortOccurCallback;
import com.alibaba.android.dingtalk.anrcanary.compat.ILibLoader;
import com.alibaba.android.dingtalk.anrcanary.data.MemoryState;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ILostThreadDetectorListener;
import com.alibaba.android.dingtalk.anrcanary.interfaces.IMemoryStateProvider;
import com.alibaba.android.dingtalk.anrcanary.interfaces.PollMethod;
import com.alibaba.android.dingtalk.anrcanary.lost.LostThreadDetectType;
import com.alibaba.android.dingtalk.anrcanary.lost.LostThreadEntry;
import com.alibaba.android.dingtalkbase.relinker.ReLinker;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.taurus.android.crash.anr.ANRLogger;
import com.alibaba.taurus.android.entranceguard.TaurusEntranceGuardManager;
import com.alibaba.taurus.android.entranceguard.model.BundlePackageInfo;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.config.StatelessConfigService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ANRCanaryManager {

    public static final String anrStatisticKey = "key_anr_statistic_enable_android";

    /**
     * Master switch key; init reads it through isAnrCanaryEnabled and does nothing further when it
     * is false.
     */
    public static final String anrCanaryEnableKey = "key_anr_canary_enable_v3_android";

    /**
     * Read by isLostThreadDetectEnabled; it decides both the config flag and whether the
     * lost-thread listener is added.
     */
    public static final String lostThreadDetectEnableKey = "key_lost_thread_detect_enable_android";

    /**
     * Read by isBarrierLeakDetectEnabled; it decides both the config flag and whether the
     * barrier-leak listener is added.
     */
    public static final String barrierLeakDetectEnableKey = "key_barrier_leak_detect_enable_android";

    private static final String tag = "ANRCanaryManager";
    private static final ANRCanaryManager instance = new ANRCanaryManager();

    /**
     * Volatile so that a value written on one thread is seen by init running on another.
     */
    private volatile boolean initialized = false;

    private ANRCanaryManager() {
    }

    public static ANRCanaryManager getInstance() {
        return instance;
    }

    /**
     * Steps run in a fixed order: the config is built and passed to initWithConfig, and only then
     * is getInstance used to add listeners. start() is called last, after every listener is
     * attached. The context is passed straight to the library.
     */
    public void init(final Context context) {
        if (initialized) {
            return;
        }
        // Set before the switch check, so a first call with the switch off still marks this
        // instance done, and later calls never start monitoring.
        initialized = true;
        // 关闭则无监测，不上报
        if (!isAnrCanaryEnabled()) {
            return;
        }
        // Library debug mode follows the app's running mode from Doraemon, not the BuildConfig
        // debug constant.
        boolean isDebug = Doraemon.getRunningMode() == Doraemon.MODE_DEBUG;
        // Routes every library log message to ANRLogger under this class's tag, so canary output
        // lands in the same log as the rest of ANR handling.
        ACLog.setExtraLogger(new ACLog.Logger() {
            @Override
            public void log(LogLevel level, String message) {
                switch (level) {
                    case Debug: {
                        ANRLogger.debug(tag, message);
                        break;
                    }
                    case Info: {
                        ANRLogger.warn(tag, message);
                        break;
                    }
                    case Warning: {
                        ANRLogger.verbose(tag, message);
                        break;
                    }
                    case Error: {
                        ANRLogger.error(tag, message);
                        break;
                    }
                }
            }

            @Override
            public void log(LogLevel level, String message, Throwable throwable) {
                switch (level) {
                    case Debug: {
                        ANRLogger.debug(tag, message + "\n" + Log.getStackTraceString(throwable));
                        break;
                    }
                    case Info: {
                        ANRLogger.warn(tag, message + "\n" + Log.getStackTraceString(throwable));
                        break;
                    }
                    case Warning: {
                        ANRLogger.verbose(tag, message + "\n" + Log.getStackTraceString(throwable));
                        break;
                    }
                    case Error: {
                        ANRLogger.info(tag, message, throwable);
                        break;
                    }
                }
            }

        });

        // Each switch is read once and the value is used both for the config and for choosing
        // listeners, so the two stay consistent even if the remote value changes in between.
        boolean enableLostThreadDetect = isLostThreadDetectEnabled();
        boolean enableBarrierLeakDetect = isBarrierLeakDetectEnabled();

        // Entry points handed to the library as its poll-method set, each given as a fully
        // qualified class name and a method name; adding one means adding another PollMethod here
        // before the config is built.
        Set<PollMethod> pollMethods = new HashSet<>();
        pollMethods.add(new PollMethod("org.chromium.content.app.ContentMain", "nativeStart"));
        pollMethods.add(new PollMethod("com.alipay.alipaysecuritysdk.scp.bridge.ScpJNIBridge", "scpSendEvent"));
        pollMethods.add(new PollMethod("com.alipay.alipaysecuritysdk.scan.bridge.ScanJNIBridge", "doApkVerifyWork"));
        pollMethods.add(new PollMethod("com.uc.crashsdk.JNIBridge", "nativeCmd"));
        pollMethods.add(new PollMethod("com.alibaba.jsi.standard.js.Bridge", "nativeCmd"));
        pollMethods.add(new PollMethod("org.webrtc.mozi.voiceengine.WebRtcAudioRecord", "nativeDataIsRecorded"));
        ANRCanaryConfig config = ANRCanaryConfig.Builder.newBuilder()
                .setDebug(isDebug)
                .setEnableLostThreadDetect(enableLostThreadDetect)
                .setEnableBarrierLeakDetect(enableBarrierLeakDetect)
                .setPollMethodSet(pollMethods)
                .setAbortOccurCallback(new IAbortOccurCallback() {
                    @Override
                    public void onAbort(String msg, boolean isIntercept) {
                        ANRLogger.error(tag, "onAbortOccur, message: " + msg + ", isIntercept: " + isIntercept);
                    }
                })
                .setLibLoader(new ILibLoader() {
                    @Override
                    public void loadLibrary(String libName) {
                        ReLinker.load(libName);
                    }
                })
                .setMemoryStateProvider(new IMemoryStateProvider() {
                    @Override
                    public MemoryState getMemoryState() {
                        int typeKind = MemoryStatisticsUtils.getAbnormalReason(
                                MemoryStatisticsUtils.collectMemInfo(), MemoryStatisticsUtils.readProcessStatus());
                        String typeName = MemoryStatisticsUtils.getReasonName(typeKind);
                        boolean isLowMemory = (typeKind == -1) ? false : true;
                        return new MemoryState(isLowMemory, typeName);
                    }

                })
                .build();
        ANRCanary.initWithConfig(context, config);
        if (enableLostThreadDetect) {
            ANRCanary.getInstance().addLostThreadListener(new ILostThreadDetectorListener() {
                @Override
                public void onDetectLostThread(final LostThreadEntry entry) {
                    if (entry == null) {
                        return;
                    }
                    LostThreadDetectType type = entry.getDetectType();
                    ANRLogger.error(tag, "onDetectLostThread, typeName: " + (type == null ? "none" : type.name()) + ", deadLoopDegree: " + entry.getDegree());
                    reportLostThreads(entry);
                }

            });
        }
        if (enableBarrierLeakDetect) {
            ANRCanary.getInstance().addBarrierLeakListener(new IBarrierLeakDetectorListener() {
                @Override
                public void onDetectBarrierLeak(boolean leaked) {
                    // Barrier leaks are only logged; no trace event is sent for them.
                    ANRLogger.error(tag, "onDetectBarrierLeak: " + leaked);
                }
            });
        }

        ANRCanary.getInstance().addViabilityListener(new IViabilityListener() {
            @Override
            public void notifyViability(ViabilityType type, ViabilityResult result, int error) {
                ANRLogger.error(tag, "notifyViability, type: " + type + ", result: " + result + ", errorCode: " + error);
            }

        });
        ANRCanary.getInstance().start();
    }

    /**
     * Walks each lost thread's annotated stack frames and asks the package parser which extension
     * bundle, if any, a frame belongs to. Each bundle id is traced at most once per call: if
     * threads A and B both have frames in bundle X and A also has one in Y, exactly two events are
     * sent, one for X and one for Y. A null thread map sends nothing.
     */
    private void reportLostThreads(LostThreadEntry lostThreadEntry) {
        Map<Thread, LostThreadInfo> threads = lostThreadEntry.getThreads();
        Map<String, String> params = new HashMap<>(2);
        Set<String> anrBundles = new HashSet<>();
        if (threads != null) {
            for (Map.Entry<Thread, LostThreadInfo> entry : threads.entrySet()) {
                ANRLogger.error(tag, "LostThreadInfo, name: " + entry.getValue().getName() + ", threadInfo: " + ACUtils.toJsonString(entry.getValue()));
                for (String stack : ACUtils.toAnnotatedStringList(entry.getValue().getStackTraceElements())) {
                    BundlePackageInfo packageName = TaurusEntranceGuardManager.getInstance()
                            .getPackageNameParser().findBundleByPackageFragment(stack);
                    if (packageName != null) {
                        ANRLogger.error(tag, "find ext bundle anr: " + packageName.bundleId);
                        // params is shared by all frames, so it is cleared on each match before
                        // the new bundle's values go in.
                        params.clear();
                        // each bundle is reported only once per detection
                        if (anrBundles.add(packageName.bundleId)) {
                            params.put("bundle_id", packageName.bundleId);
                            params.put("vendor", packageName.vendor);
                            // Each event carries just bundle_id and vendor under the App category
                            // and the ExtAnrMonitor name.
                            TraceUtils.logDebug("App", "ExtAnrMonitor", params);
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes the app debug flag as the second argument of the stateless lookup; returns false when
     * no StatelessConfigService is registered.
     */
    private boolean isBarrierLeakDetectEnabled() {
        StatelessConfigService service = BundlePlatform.getService(StatelessConfigService.class);
        if (service != null) {
            return service.getStatelessBoolean(barrierLeakDetectEnableKey, DinggovAppContext.isDebug());
        }
        return false;
    }

    /**
     * Same lookup pattern as the barrier check, for the lost-thread key.
     */
    private boolean isLostThreadDetectEnabled() {
        StatelessConfigService service = BundlePlatform.getService(StatelessConfigService.class);
        if (service != null) {
            return service.getStatelessBoolean(lostThreadDetectEnableKey, DinggovAppContext.isDebug());
        }
        return false;
    }

    /**
     * Public, so other code can test the master switch; it uses the same lookup and the same false
     * result when the service is missing.
     */
    public boolean isAnrCanaryEnabled() {
        StatelessConfigService service = BundlePlatform.getService(StatelessConfigService.class);
        if (service != null) {
            return service.getStatelessBoolean(anrCanaryEnableKey, DinggovAppContext.isDebug());
        }
        return false;
    }

}
