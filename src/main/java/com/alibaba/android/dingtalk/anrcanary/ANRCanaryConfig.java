/*
 * Carries every tuning value and pluggable hook for ANR monitoring; instances are only made by
 * Builder.build and have no setters, so they do not change once built. Values are stored exactly
 * as given. ANRCanaryContext reads them through the getters and swaps out-of-range numbers or null
 * hooks for its own defaults. createDefault gives the builder's defaults unchanged. Hook objects
 * and the poll-method set are stored by reference, so later changes to a set the caller passed in
 * show through getPollMethodSet.
 */
package com.alibaba.android.dingtalk.anrcanary;

import com.alibaba.android.dingtalk.anrcanary.base.defaults.ISubThreadHandlerProvider;
import com.alibaba.android.dingtalk.anrcanary.compat.IAbortOccurCallback;
import com.alibaba.android.dingtalk.anrcanary.compat.ILibLoader;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ConfigSwitch;
import com.alibaba.android.dingtalk.anrcanary.interfaces.IAppStateProvider;
import com.alibaba.android.dingtalk.anrcanary.interfaces.IMemoryStateProvider;
import com.alibaba.android.dingtalk.anrcanary.interfaces.PollMethod;

import java.util.Set;

public class ANRCanaryConfig {
    /**
     * Decides in ANRCanary.initWithConfig whether a bad init context throws ANRCanaryException
     * (true) or is only logged.
     */
    private boolean debug = false;
    private int idleTaskMinDuration;
    private int hugeTaskMinDuration;
    private int aggregateMaxDuration;
    private int pendingTaskMaxCount;
    private int stackSamplerInterval;
    private float stackSamplerIntervalExtendFactor;
    private int systemBusyTaskInterval;
    private int systemBusyDispatchDelayThreshold;
    private int systemBusyAllowDelayCountThreshold;
    private int traceExpireDay;
    private boolean enableLostThreadDetect;
    private boolean enableBarrierLeakDetect;
    /**
     * ANRCanaryContext replaces values below 300000 with 900000 unless ACUtils.isGrayAndDebug() is
     * true.
     */
    private long lostThreadDetectInterval;
    private long deadLoopDetectProcMinCpuTime;
    /**
     * ANRCanaryContext keeps this only when it is strictly between 0 and 1, or when
     * ACUtils.isGrayAndDebug() is true; otherwise it uses 0.1.
     */
    private float deadLoopDetectThreadMinCpuRate;
    /**
     * Null in any of these hook fields makes ANRCanaryContext fall back to its default provider or
     * switch.
     */
    private ISubThreadHandlerProvider subThreadHandlerProvider;
    private IAppStateProvider appStateProvider;
    private IMemoryStateProvider memoryStateProvider;
    private IAbortOccurCallback abortOccurCallback;
    private ILibLoader libLoader;
    private ConfigSwitch configSwitch;
    /**
     * Merged by ANRCanaryContext.getPollMethods into the default list; null or empty means only
     * the defaults are used.
     */
    private Set<PollMethod> pollMethodSet;

    /**
     * Private so that Builder.build is the only way to create a config.
     */
    private ANRCanaryConfig() {
    }

    /**
     * Each call builds a new config holding every builder default, such as 100 for
     * idleTaskMinDuration and 14 for traceExpireDay.
     */
    public static ANRCanaryConfig createDefault() {
        return (new ANRCanaryConfig.Builder()).build();
    }

    public boolean isDebug() {
        return this.debug;
    }

    public int getIdleTaskMinDuration() {
        return this.idleTaskMinDuration;
    }

    public int getHugeTaskMinDuration() {
        return this.hugeTaskMinDuration;
    }

    public int getAggregateMaxDuration() {
        return this.aggregateMaxDuration;
    }

    public int getPendingTaskMaxCount() {
        return this.pendingTaskMaxCount;
    }

    public int getStackSamplerInterval() {
        return this.stackSamplerInterval;
    }

    public float getStackSamplerIntervalExtendFactor() {
        return this.stackSamplerIntervalExtendFactor;
    }

    public int getSystemBusyTaskInterval() {
        return this.systemBusyTaskInterval;
    }

    public int getSystemBusyDispatchDelayThreshold() {
        return this.systemBusyDispatchDelayThreshold;
    }

    public int getSystemBusyAllowDelayCountThreshold() {
        return this.systemBusyAllowDelayCountThreshold;
    }

    public int getTraceExpireDay() {
        return this.traceExpireDay;
    }

    public boolean isEnableLostThreadDetect() {
        return this.enableLostThreadDetect;
    }

    public boolean isEnableBarrierLeakDetect() {
        return this.enableBarrierLeakDetect;
    }

    public long getLostThreadDetectInterval() {
        return this.lostThreadDetectInterval;
    }

    public long getDeadLoopDetectProcMinCpuTime() {
        return this.deadLoopDetectProcMinCpuTime;
    }

    public float getDeadLoopDetectThreadMinCpuRate() {
        return this.deadLoopDetectThreadMinCpuRate;
    }

    public ISubThreadHandlerProvider getSubThreadHandlerProvider() {
        return this.subThreadHandlerProvider;
    }

    public IAppStateProvider getAppStateProvider() {
        return this.appStateProvider;
    }

    public IMemoryStateProvider getMemoryStateProvider() {
        return this.memoryStateProvider;
    }

    public IAbortOccurCallback getAbortOccurCallback() {
        return this.abortOccurCallback;
    }

    public ILibLoader getLibLoader() {
        return this.libLoader;
    }

    public ConfigSwitch getConfigSwitch() {
        return this.configSwitch;
    }

    public Set<PollMethod> getPollMethodSet() {
        // Returns the stored set itself, which may be null when the builder never set one.
        return this.pollMethodSet;
    }

    @Override
    public String toString() {
        return "ANRCanaryConfig{mIsDebug=" + this.debug + ", mIdleTaskMinDuration=" + this.idleTaskMinDuration + ", mHugeTaskMinDuration=" + this.hugeTaskMinDuration + ", mAggregateMaxDuration=" + this.aggregateMaxDuration + ", mPendingTaskMaxCount=" + this.pendingTaskMaxCount + ", mStackSamplerInterval=" + this.stackSamplerInterval + ", mStackSamplerIntervalExtendFactor=" + this.stackSamplerIntervalExtendFactor + ", mSystemBusyTaskInterval=" + this.systemBusyTaskInterval + ", mSystemBusyDispatchDelayThreshold=" + this.systemBusyDispatchDelayThreshold + ", mSystemBusyAllowDelayCountThreshold=" + this.systemBusyAllowDelayCountThreshold + ", mTraceExpireDay=" + this.traceExpireDay + ", mEnableLostThreadDetect=" + this.enableLostThreadDetect + ", mEnableBarrierLeakDetect=" + this.enableBarrierLeakDetect + ", mLostThreadDetectInterval=" + this.lostThreadDetectInterval + ", mDeadLoopDetectProcMinCPUTime=" + this.deadLoopDetectProcMinCpuTime + ", mDeadLoopDetectThreadMinCPURate=" + this.deadLoopDetectThreadMinCpuRate + ", mSubThreadHandlerProvider=" + this.subThreadHandlerProvider + ", mAppStateProvider=" + this.appStateProvider + ", mMemoryStateProvider=" + this.memoryStateProvider + ", mAbortOccurCallback=" + this.abortOccurCallback + ", mLibLoader=" + this.libLoader + ", mConfigSwitch=" + this.configSwitch + ", mPollMethodSet=" + this.pollMethodSet + '}';
    }

    /**
     * Starts from defaults that match the fallbacks in ANRCanaryContext, so an unchanged builder
     * and a sanitized config agree; for example both use 300 for hugeTaskMinDuration and 1000 for
     * pendingTaskMaxCount.
     */
    public static final class Builder {
        private boolean debug = false;
        private int idleTaskMinDuration = 100;
        private int hugeTaskMinDuration = 300;
        private int aggregateMaxDuration = 300;
        private int pendingTaskMaxCount = 1000;
        private int stackSamplerInterval = 100;
        /**
         * Sits inside the range 1.0 to 2.0 that ANRCanaryContext accepts; a value outside it is
         * read back as 1.5.
         */
        private float stackSamplerIntervalExtendFactor = 1.5F;
        private int systemBusyTaskInterval = 300;
        private int systemBusyDispatchDelayThreshold = 300;
        private int systemBusyAllowDelayCountThreshold = 3;
        private int traceExpireDay = 14;
        private boolean enableLostThreadDetect = true;
        private boolean enableBarrierLeakDetect = true;
        /**
         * Also the value ANRCanaryContext substitutes when a configured interval is below 300000.
         */
        private long lostThreadDetectInterval = 900000L;
        /**
         * ANRCanaryContext replaces any value of 333 or less with this 1000, unless
         * ACUtils.isGrayAndDebug() is true.
         */
        private long deadLoopDetectProcMinCpuTime = 1000L;
        /**
         * Default CPU-rate threshold; it is also what ANRCanaryContext returns when a configured
         * rate is 0 or less, or 1 or more.
         */
        private float deadLoopDetectThreadMinCpuRate = 0.1F;
        private ISubThreadHandlerProvider subThreadHandlerProvider = null;
        private IAppStateProvider appStateProvider = null;
        private IMemoryStateProvider memoryStateProvider = null;
        private IAbortOccurCallback abortOccurCallback = null;
        private ILibLoader libLoader = null;
        private ConfigSwitch configSwitch = null;
        private Set<PollMethod> pollMethodSet = null;

        /**
         * Private, so outside callers start from newBuilder(); ANRCanaryConfig.createDefault uses
         * this constructor directly.
         */
        private Builder() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * None of the setters validate their input; for example setIdleTaskMinDuration(0) stores
         * 0, and ANRCanaryContext.getIdleTaskMinDuration then returns 100.
         */
        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setIdleTaskMinDuration(int idleTaskMinDuration) {
            this.idleTaskMinDuration = idleTaskMinDuration;
            return this;
        }

        public Builder setHugeTaskMinDuration(int hugeTaskMinDuration) {
            this.hugeTaskMinDuration = hugeTaskMinDuration;
            return this;
        }

        public Builder setAggregateMaxDuration(int aggregateMaxDuration) {
            this.aggregateMaxDuration = aggregateMaxDuration;
            return this;
        }

        public Builder setPendingTaskMaxCount(int pendingTaskMaxCount) {
            this.pendingTaskMaxCount = pendingTaskMaxCount;
            return this;
        }

        public Builder setStackSamplerInterval(int stackSamplerInterval) {
            this.stackSamplerInterval = stackSamplerInterval;
            return this;
        }

        public Builder setStackSamplerIntervalExtendFactor(float stackSamplerIntervalExtendFactor) {
            this.stackSamplerIntervalExtendFactor = stackSamplerIntervalExtendFactor;
            return this;
        }

        public Builder setSystemBusyTaskInterval(int systemBusyTaskInterval) {
            this.systemBusyTaskInterval = systemBusyTaskInterval;
            return this;
        }

        public Builder setSystemBusyDispatchDelayThreshold(int systemBusyDispatchDelayThreshold) {
            this.systemBusyDispatchDelayThreshold = systemBusyDispatchDelayThreshold;
            return this;
        }

        public Builder setSystemBusyAllowDelayCountThreshold(int systemBusyAllowDelayCountThreshold) {
            this.systemBusyAllowDelayCountThreshold = systemBusyAllowDelayCountThreshold;
            return this;
        }

        public Builder setTraceExpireDay(int traceExpireDay) {
            this.traceExpireDay = traceExpireDay;
            return this;
        }

        /**
         * Stored as given; ANRCanaryContext.isEnableLostThreadDetect passes it through with no
         * default substitution.
         */
        public Builder setEnableLostThreadDetect(boolean enableLostThreadDetect) {
            this.enableLostThreadDetect = enableLostThreadDetect;
            return this;
        }

        public Builder setEnableBarrierLeakDetect(boolean enableBarrierLeakDetect) {
            this.enableBarrierLeakDetect = enableBarrierLeakDetect;
            return this;
        }

        /**
         * A value such as 60000 is stored, but ANRCanaryContext reads it back as 900000 unless
         * ACUtils.isGrayAndDebug() is true.
         */
        public Builder setLostThreadDetectInterval(long lostThreadDetectInterval) {
            this.lostThreadDetectInterval = lostThreadDetectInterval;
            return this;
        }

        public Builder setDeadLoopDetectProcMinCpuTime(long deadLoopDetectProcMinCpuTime) {
            this.deadLoopDetectProcMinCpuTime = deadLoopDetectProcMinCpuTime;
            return this;
        }

        public Builder setDeadLoopDetectThreadMinCpuRate(float deadLoopDetectThreadMinCpuRate) {
            this.deadLoopDetectThreadMinCpuRate = deadLoopDetectThreadMinCpuRate;
            return this;
        }

        /**
         * Passing null, or never calling this, leaves ANRCanaryContext to use
         * DefaultSubThreadHandlerProvider.
         */
        public Builder setSubThreadHandlerProvider(ISubThreadHandlerProvider subThreadHandlerProvider) {
            this.subThreadHandlerProvider = subThreadHandlerProvider;
            return this;
        }

        public Builder setAppStateProvider(IAppStateProvider appStateProvider) {
            this.appStateProvider = appStateProvider;
            return this;
        }

        public Builder setMemoryStateProvider(IMemoryStateProvider memoryStateProvider) {
            this.memoryStateProvider = memoryStateProvider;
            return this;
        }

        /**
         * Passed through unchanged by ANRCanaryContext.getAbortOccurCallback, so it stays null
         * unless set here.
         */
        public Builder setAbortOccurCallback(IAbortOccurCallback abortOccurCallback) {
            this.abortOccurCallback = abortOccurCallback;
            return this;
        }

        public Builder setLibLoader(ILibLoader libLoader) {
            this.libLoader = libLoader;
            return this;
        }

        public Builder setConfigSwitch(ConfigSwitch configSwitch) {
            this.configSwitch = configSwitch;
            return this;
        }

        /**
         * Keeps the caller's set by reference; its elements are added to the defaults only when
         * ANRCanaryContext first builds its cached poll-method set.
         */
        public Builder setPollMethodSet(Set<PollMethod> pollMethodSet) {
            this.pollMethodSet = pollMethodSet;
            return this;
        }

        /**
         * Every one of the 23 config fields is copied here, so a new field must also be added to
         * this list or it will keep its Java default. Each call creates a fresh config, so one
         * builder can produce several configs, and later setter calls do not affect configs
         * already built.
         */
        public ANRCanaryConfig build() {
            ANRCanaryConfig config = new ANRCanaryConfig();
            config.idleTaskMinDuration = this.idleTaskMinDuration;
            config.systemBusyTaskInterval = this.systemBusyTaskInterval;
            config.systemBusyAllowDelayCountThreshold = this.systemBusyAllowDelayCountThreshold;
            config.stackSamplerInterval = this.stackSamplerInterval;
            config.stackSamplerIntervalExtendFactor = this.stackSamplerIntervalExtendFactor;
            config.aggregateMaxDuration = this.aggregateMaxDuration;
            config.pendingTaskMaxCount = this.pendingTaskMaxCount;
            config.subThreadHandlerProvider = this.subThreadHandlerProvider;
            config.appStateProvider = this.appStateProvider;
            config.memoryStateProvider = this.memoryStateProvider;
            config.abortOccurCallback = this.abortOccurCallback;
            config.libLoader = this.libLoader;
            config.configSwitch = this.configSwitch;
            config.hugeTaskMinDuration = this.hugeTaskMinDuration;
            config.debug = this.debug;
            config.systemBusyDispatchDelayThreshold = this.systemBusyDispatchDelayThreshold;
            config.traceExpireDay = this.traceExpireDay;
            config.enableLostThreadDetect = this.enableLostThreadDetect;
            config.enableBarrierLeakDetect = this.enableBarrierLeakDetect;
            config.lostThreadDetectInterval = this.lostThreadDetectInterval;
            config.deadLoopDetectProcMinCpuTime = this.deadLoopDetectProcMinCpuTime;
            config.deadLoopDetectThreadMinCpuRate = this.deadLoopDetectThreadMinCpuRate;
            config.pollMethodSet = this.pollMethodSet;
            return config;
        }
    }
}
