/*
 * Static, process-wide view of the active configuration that the rest of the monitor reads instead
 * of ANRCanaryConfig directly. Every getter goes through getConfig, which falls back to a default
 * config when initConfig has not run. Numeric getters replace zero, negative or out-of-range
 * values with fixed defaults. Hook getters resolve their provider once under a class lock, cache
 * it in a static field and then call it. Any Throwable from a provider is logged and replaced by a
 * fallback value. Because the providers and the poll-method set are cached on first use,
 * initConfig has to run before any of these getters for its hooks to take effect.
 */
package com.alibaba.android.dingtalk.anrcanary;

import android.content.Context;
import android.os.Handler;

import com.alibaba.android.dingtalk.anrcanary.base.defaults.DefaultSubThreadHandlerProvider;
import com.alibaba.android.dingtalk.anrcanary.base.defaults.ISubThreadHandlerProvider;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.compat.IAbortOccurCallback;
import com.alibaba.android.dingtalk.anrcanary.compat.ILibLoader;
import com.alibaba.android.dingtalk.anrcanary.data.AppState;
import com.alibaba.android.dingtalk.anrcanary.data.MemoryState;
import com.alibaba.android.dingtalk.anrcanary.defaults.DefaultAppStateProvider;
import com.alibaba.android.dingtalk.anrcanary.defaults.DefaultConfigSwitch;
import com.alibaba.android.dingtalk.anrcanary.defaults.DefaultMemoryStateProvider;
import com.alibaba.android.dingtalk.anrcanary.defaults.DefaultPollMethodList;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ConfigSwitch;
import com.alibaba.android.dingtalk.anrcanary.interfaces.IAppStateProvider;
import com.alibaba.android.dingtalk.anrcanary.interfaces.IMemoryStateProvider;
import com.alibaba.android.dingtalk.anrcanary.interfaces.PollMethod;

import java.util.HashSet;
import java.util.Set;

public class ANRCanaryContext {
    private static volatile ANRCanaryConfig config;
    private static Context appContext;
    private static ISubThreadHandlerProvider subThreadHandlerProvider;
    private static IAppStateProvider appStateProvider;
    private static IMemoryStateProvider memoryStateProvider;
    private static ConfigSwitch configSwitch;
    private static volatile Set<PollMethod> pollMethodSet;

    /**
     * Overwrites the config and context, but does not clear hooks or poll methods already cached
     * by earlier getter calls.
     */
    public static void initConfig(Context context, ANRCanaryConfig config) {
        ANRCanaryContext.appContext = context;
        ANRCanaryContext.config = config;
        ACLog.logInfo("ANRCanary, initConfig = " + config);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isDebugMode() {
        return getConfig().isDebug();
    }

    public static int getIdleTaskMinDuration() {
        int idleTaskMinDuration = getConfig().getIdleTaskMinDuration();
        // Zero or negative gives 100, the builder default; the other int getters below follow the
        // same rule with their own defaults.
        return idleTaskMinDuration <= 0 ? 100 : idleTaskMinDuration;
    }

    public static int getHugeTaskMinDuration() {
        int hugeTaskMinDuration = getConfig().getHugeTaskMinDuration();
        return hugeTaskMinDuration <= 0 ? 300 : hugeTaskMinDuration;
    }

    public static int getAggregateMaxDuration() {
        int aggregateMaxDuration = getConfig().getAggregateMaxDuration();
        return aggregateMaxDuration <= 0 ? 300 : aggregateMaxDuration;
    }

    public static int getPendingTaskMaxCount() {
        int pendingTaskMaxCount = getConfig().getPendingTaskMaxCount();
        return pendingTaskMaxCount <= 0 ? 1000 : pendingTaskMaxCount;
    }

    public static int getStackSamplerInterval() {
        int stackSamplerInterval = getConfig().getStackSamplerInterval();
        return stackSamplerInterval <= 0 ? 100 : stackSamplerInterval;
    }

    public static float getStackSamplerIntervalExtendFactor() {
        float stackSamplerIntervalExtendFactor = getConfig().getStackSamplerIntervalExtendFactor();
        // Accepts only 1.0 to 2.0 inclusive; for example 2.5 or 0.8 becomes 1.5, while 1.0 and 2.0
        // are kept.
        return !(stackSamplerIntervalExtendFactor < 1.0F) && !(stackSamplerIntervalExtendFactor > 2.0F) ? stackSamplerIntervalExtendFactor : 1.5F;
    }

    public static int getSystemBusyTaskInterval() {
        int systemBusyTaskInterval = getConfig().getSystemBusyTaskInterval();
        return systemBusyTaskInterval <= 0 ? 300 : systemBusyTaskInterval;
    }

    public static int getSystemBusyDispatchDelayThreshold() {
        int systemBusyDispatchDelayThreshold = getConfig().getSystemBusyDispatchDelayThreshold();
        return systemBusyDispatchDelayThreshold <= 0 ? 300 : systemBusyDispatchDelayThreshold;
    }

    public static int getSystemBusyAllowDelayCountThreshold() {
        int systemBusyAllowDelayCountThreshold = getConfig().getSystemBusyAllowDelayCountThreshold();
        return systemBusyAllowDelayCountThreshold <= 0 ? 3 : systemBusyAllowDelayCountThreshold;
    }

    public static int getTraceExpireDay() {
        int traceExpireDay = getConfig().getTraceExpireDay();
        return traceExpireDay <= 0 ? 14 : traceExpireDay;
    }

    public static boolean isEnableLostThreadDetect() {
        return getConfig().isEnableLostThreadDetect();
    }

    public static boolean isEnableBarrierLeakDetect() {
        return getConfig().isEnableBarrierLeakDetect();
    }

    public static long getLostThreadDetectInterval() {
        long lostThreadDetectInterval = getConfig().getLostThreadDetectInterval();
        // Unless ACUtils.isGrayAndDebug() is true, a configured 60000 becomes 900000, while 300000
        // or more is kept as given.
        return lostThreadDetectInterval < 300000L && !ACUtils.isGrayAndDebug() ? 900000L : lostThreadDetectInterval;
    }

    public static long getDeadLoopDetectProcMinCpuTime() {
        long deadLoopDetectProcMinCpuTime = getConfig().getDeadLoopDetectProcMinCpuTime();
        // Unless ACUtils.isGrayAndDebug() is true, 333 or less becomes 1000; for example 200 gives
        // 1000 and 334 is kept.
        return deadLoopDetectProcMinCpuTime <= 333L && !ACUtils.isGrayAndDebug() ? 1000L : deadLoopDetectProcMinCpuTime;
    }

    public static float getDeadLoopDetectThreadMinCpuRate() {
        float deadLoopDetectThreadMinCpuRate = getConfig().getDeadLoopDetectThreadMinCpuRate();
        // Unless ACUtils.isGrayAndDebug() is true, 0, 1 or anything outside them becomes 0.1; for
        // example 0.5 is kept and 1.2 gives 0.1.
        return (deadLoopDetectThreadMinCpuRate <= 0.0F || deadLoopDetectThreadMinCpuRate >= 1.0F) && !ACUtils.isGrayAndDebug() ? 0.1F : deadLoopDetectThreadMinCpuRate;
    }

    public static Handler getSubThreadHandler() {
        // The provider is chosen once, from the config or else the default, and reused afterwards.
        if (subThreadHandlerProvider == null) {
            synchronized(ANRCanaryContext.class) {
                if (subThreadHandlerProvider == null) {
                    subThreadHandlerProvider = getConfig().getSubThreadHandlerProvider();
                    if (subThreadHandlerProvider == null) {
                        subThreadHandlerProvider = DefaultSubThreadHandlerProvider.getInstance();
                    }
                }
            }
        }

        Handler handler;
        try {
            handler = subThreadHandlerProvider.getHandler();
        } catch (Throwable e) {
            ACLog.logErrorDetail(e.getLocalizedMessage(), e);
            handler = DefaultSubThreadHandlerProvider.getInstance().getHandler();
        }

        return handler;
    }

    public static AppState getAppState() {
        if (appStateProvider == null) {
            synchronized(ANRCanaryContext.class) {
                if (appStateProvider == null) {
                    appStateProvider = getConfig().getAppStateProvider();
                    if (appStateProvider == null) {
                        appStateProvider = DefaultAppStateProvider.getInstance();
                    }
                }
            }
        }

        AppState appState;
        try {
            appState = appStateProvider.getAppState();
        } catch (Throwable e) {
            ACLog.logErrorDetail(e.getLocalizedMessage(), e);
            // A failure yields an AppState built with the builder's default values.
            appState = AppState.Builder.newBuilder().build();
        }

        return appState;
    }

    public static MemoryState getMemoryState() {
        if (memoryStateProvider == null) {
            synchronized(ANRCanaryContext.class) {
                if (memoryStateProvider == null) {
                    memoryStateProvider = getConfig().getMemoryStateProvider();
                    if (memoryStateProvider == null) {
                        memoryStateProvider = DefaultMemoryStateProvider.getInstance();
                    }
                }
            }
        }

        MemoryState memoryState;
        try {
            memoryState = memoryStateProvider.getMemoryState();
        } catch (Throwable e) {
            ACLog.logErrorDetail(e.getLocalizedMessage(), e);
            // A failure is logged and reported as MemoryState.NORMAL.
            memoryState = MemoryState.NORMAL;
        }

        return memoryState;
    }

    public static IAbortOccurCallback getAbortOccurCallback() {
        return getConfig().getAbortOccurCallback();
    }

    public static ILibLoader getLibLoader() {
        return getConfig().getLibLoader();
    }

    public static boolean isSwitchOnDefaultFalse(String key) {
        return isSwitchOn(key, false);
    }

    public static boolean isSwitchOnDefaultTrue(String key) {
        return isSwitchOn(key, true);
    }

    public static boolean isSwitchOn(String key, boolean dftValue) {
        if (configSwitch == null) {
            synchronized(ANRCanaryContext.class) {
                if (configSwitch == null) {
                    configSwitch = getConfig().getConfigSwitch();
                    if (configSwitch == null) {
                        configSwitch = DefaultConfigSwitch.getInstance();
                    }
                }
            }
        }

        boolean switchOn;
        try {
            // A switch lookup that throws is logged and answered with the caller's default value.
            switchOn = configSwitch.isSwitchOn(key, dftValue);
        } catch (Throwable e) {
            ACLog.logErrorDetail(e.getLocalizedMessage(), e);
            switchOn = dftValue;
        }

        return switchOn;
    }

    public static Set<PollMethod> getPollMethods() {
        // Built once as the union of DefaultPollMethodList and the configured set; the HashSet
        // drops duplicates according to PollMethod's equals and hashCode.
        if (pollMethodSet == null) {
            synchronized(ANRCanaryContext.class) {
                if (pollMethodSet == null) {
                    Set<PollMethod> methods = new HashSet<>();
                    methods.addAll(DefaultPollMethodList.getList());
                    Set<PollMethod> configPollMethods = getConfig().getPollMethodSet();
                    if (!ACUtils.isCollectionEmpty(configPollMethods)) {
                        methods.addAll(configPollMethods);
                    }
                    pollMethodSet = methods;
                }
            }
        }

        // Every caller gets the same cached HashSet, not a copy, so changes made by one caller are
        // seen by all.
        return pollMethodSet;
    }

    private static ANRCanaryConfig getConfig() {
        // Lazily creates a default config when initConfig has not been called; a later initConfig
        // still replaces it because it writes the field directly.
        if (config == null) {
            synchronized(ANRCanaryContext.class) {
                if (config == null) {
                    config = ANRCanaryConfig.createDefault();
                }
            }
        }

        return config;
    }
}
