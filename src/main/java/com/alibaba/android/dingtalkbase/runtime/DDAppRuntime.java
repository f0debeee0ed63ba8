package com.alibaba.android.dingtalkbase.runtime;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Process-wide holder of the runtime's components, one instance per class. */
public class DDAppRuntime {
    private static final DDAppRuntime INSTANCE = new DDAppRuntime();

    private final Map<Class<?>, Object> components = new ConcurrentHashMap<Class<?>, Object>();

    public static DDAppRuntime getInstance() {
        return INSTANCE;
    }

    /** The component registered under that class, or null when there is none. */
    public <T> T getComponent(Class<T> clazz) {
        return clazz.cast(components.get(clazz));
    }

    public <T> void registerComponent(Class<T> clazz, T component) {
        components.put(clazz, component);
    }
}
