/*
 * Public entry point: a lazily created singleton that forwards monitoring control, stored ANR
 * records and listener registration to one ANRCanaryCore. The static init methods must run before
 * getInstance, because the constructor throws when ANRCanaryContext has no app context. Two static
 * flags are shared by all callers: only the first accepted init runs Initializer, and a false
 * result from it sets disabled. When disabled, stop and reset do nothing and start only reports
 * viability. The ANR, monitoring and detect-type queries then return a DISABLE reason or false.
 * Listener calls, getAnrInfos, hasAnrRecord and getRunningTaskInfo reach the core whether or not
 * it is disabled.
 */
package com.alibaba.android.dingtalk.anrcanary;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.dingtalk.anrcanary.base.barrier.IBarrierLeakDetectorListener;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ANRCanaryException;
import com.alibaba.android.dingtalk.anrcanary.base.viability.IViabilityListener;
import com.alibaba.android.dingtalk.anrcanary.core.ANRCanaryCore;
import com.alibaba.android.dingtalk.anrcanary.core.Initializer;
import com.alibaba.android.dingtalk.anrcanary.data.ANRInfo;
import com.alibaba.android.dingtalk.anrcanary.data.ReasonInfo;
import com.alibaba.android.dingtalk.anrcanary.data.RunningTaskInfo;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ILostThreadDetectorListener;
import com.alibaba.android.dingtalk.anrcanary.lost.LostThreadDetectType;

import java.util.List;

public class ANRCanary {
    private final ANRCanaryCore core;
    private static volatile boolean disabled;
    private static volatile boolean initialized;

    /**
     * Runs when InstanceHolder is first touched; an exception thrown here fails the holder's
     * static initialization, and Java then throws NoClassDefFoundError on every later access for
     * the rest of the process.
     */
    private ANRCanary() {
        if (ANRCanaryContext.getAppContext() == null) {
            throw new ANRCanaryException("Find null context, ANRCanary.init() should be call first");
        } else {
            this.core = new ANRCanaryCore();
        }
    }

    /**
     * Initialization-on-demand holder: the JVM creates the instance once, on the first call, with
     * class-initialization locking, so no explicit synchronization is needed here.
     */
    public static ANRCanary getInstance() {
        return InstanceHolder.instance;
    }

    public static void init(Context context) {
        initWithConfig(context, ANRCanaryConfig.createDefault());
    }

    public static void initWithConfig(Context context, ANRCanaryConfig config) {
        if (context == null) {
            // With a null config this branch is taken as non-debug and only logs.
            if (config != null && config.isDebug()) {
                throw new ANRCanaryException("init context is null");
            } else {
                ACLog.logError("init context is null");
            }
        } else {
            Context applicationContext = context.getApplicationContext();
            if (!(applicationContext instanceof Application)) {
                if (config.isDebug()) {
                    throw new ANRCanaryException("init application context is not Application");
                } else {
                    ACLog.logError("init application context is not Application");
                }
            } else {
                // Only the first call that gets this far runs Initializer; later calls, even with
                // a different config, are ignored, and initialized is set before Initializer.init
                // runs.
                if (!initialized) {
                    initialized = true;
                    boolean useful = Initializer.init(applicationContext, config);
                    disabled = !useful;
                    ACLog.logInfo("init, need disable = " + disabled);
                }

            }
        }
    }

    public void start() {
        // Viability is reported before the disabled check, so it happens even when monitoring is
        // off.
        Initializer.reportViability();
        if (!disabled) {
            this.core.start();
        }

    }

    public void stop() {
        if (!disabled) {
            this.core.stop();
        }

    }

    public void reset() {
        if (!disabled) {
            this.core.destroy();
        }

    }

    public ANRInfo getLatestAnrInfo() {
        // When disabled, the core is not asked; callers get an ANRInfo whose reason is
        // ReasonInfo.DISABLE.
        return disabled ? ANRInfo.newBuilder().anrReasonInfo(ReasonInfo.DISABLE).build() : this.core.dumpAnrInfo();
    }

    public List<ANRInfo> getAnrInfos(Context context) {
        return this.core.loadAnrInfos(context);
    }

    public boolean hasAnrRecord(Context context) {
        return this.core.hasAnrTraces(context);
    }

    public boolean isMonitoring() {
        return disabled ? false : this.core.detectActiveLostThread();
    }

    public void addLostThreadListener(ILostThreadDetectorListener listener) {
        this.core.addLostThreadListener(listener);
    }

    public void removeLostThreadListener(ILostThreadDetectorListener listener) {
        this.core.removeLostThreadListener(listener);
    }

    public void addBarrierLeakListener(IBarrierLeakDetectorListener listener) {
        this.core.addBarrierLeakListener(listener);
    }

    public void removeBarrierLeakListener(IBarrierLeakDetectorListener listener) {
        this.core.removeBarrierLeakListener(listener);
    }

    public void addViabilityListener(IViabilityListener listener) {
        this.core.addViabilityListener(listener);
    }

    public void removeViabilityListener(IViabilityListener listener) {
        this.core.removeViabilityListener(listener);
    }

    public RunningTaskInfo getRunningTaskInfo() {
        return this.core.getRunningTaskInfo();
    }

    public boolean isLostThreadDetectTypeEnabled(LostThreadDetectType type) {
        return disabled ? false : this.core.detectLostThread(type);
    }

    static class InstanceHolder {
        private static final ANRCanary instance = new ANRCanary();

        private InstanceHolder() {}
    }
}
