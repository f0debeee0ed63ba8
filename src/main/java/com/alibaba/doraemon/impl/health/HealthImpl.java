package com.alibaba.doraemon.impl.health;

import android.app.Application;

import com.alibaba.doraemon.health.Health;
import com.alibaba.doraemon.health.HealthSettings;
import com.alibaba.doraemon.health.HealthWarner;
import com.alibaba.doraemon.impl.health.Statistics.WarnerContainer;
import com.alibaba.doraemon.impl.health.Statistics.blank.BlankStatistics;
import com.alibaba.health.memory.monitor.LowMemAlarmMonitor;
import com.alibaba.health.memory.monitor.MemStatusMonitor;
import com.alibaba.health.memory.monitor.base.CommonConfig;
import com.alibaba.health.memory.monitor.base.LooperMemTracker;

import java.util.Map;

/**
 * The HEALTH artifact, as far as this tree holds it: it keeps the host's settings, hands the
 * statistics' alarms to the host's warners (WarnerContainer), runs the blank-screen statistics
 * between start and stop and polls the memory monitors once memory tracking is enabled.
 * Power and traffic statistics do not run: their core (PowerStatistics, TrafficStatistics,
 * StatisticsBase and its features, which StatisticsProxy starts) is not in this tree. The Olympic
 * options are only kept: the Olympic monitor is a stand-in (stubs/) that has nothing to switch on.
 */
public class HealthImpl implements Health {

    private Application mApplication;
    private volatile HealthSettings mSettings;
    private volatile Map<String, Object> mOlympicOptions;

    @Override
    public void init(Application application) {
        mApplication = application;
    }

    @Override
    public void setHealthSettings(HealthSettings settings) {
        mSettings = settings;
    }

    @Override
    public void addHealthWarner(HealthWarner warner) {
        WarnerContainer.addHealthWarner(warner);
    }

    /** Starts the memory poller (first config wins) with the level and low-memory checks. */
    @Override
    public void enableMemTrack(CommonConfig config) {
        LooperMemTracker.INSTANCE.start(config);
        LooperMemTracker.INSTANCE.addTask(MemStatusMonitor.INSTANCE);
        LooperMemTracker.INSTANCE.addTask(LowMemAlarmMonitor.INSTANCE);
    }

    @Override
    public void enableOlympic(Map<String, Object> options) {
        mOlympicOptions = options;
    }

    @Override
    public void startHealthStatistics() {
        BlankStatistics.getInstance().doStart();
    }

    @Override
    public void stopHealthStatistics() {
        BlankStatistics.getInstance().doStop();
    }
}
