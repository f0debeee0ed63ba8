package com.alibaba.doraemon.health;

import java.util.Map;

/** Receives the warnings (power, traffic) and alarms of the health statistics. */
public interface HealthWarner {
    void warn(int type, Object... args);

    void robotAlarm(int type, Map<String, String> map);
}
