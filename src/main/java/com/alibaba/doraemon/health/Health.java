package com.alibaba.doraemon.health;

import android.app.Application;

import com.alibaba.health.memory.monitor.base.CommonConfig;

import java.util.Map;

/** The HEALTH artifact: power, traffic and memory statistics of the app, with warnings to the host. */
public interface Health {
    void init(Application application);

    void setHealthSettings(HealthSettings settings);

    void addHealthWarner(HealthWarner warner);

    void enableMemTrack(CommonConfig config);

    /** options: "OlympicSample" (a sample rate) and "isDebuggable". */
    void enableOlympic(Map<String, Object> options);

    void startHealthStatistics();

    void stopHealthStatistics();
}
