// Stand-in for the maker's Orange remote config: no config server in this build, so no namespace has values and lookups give their defaults
package com.taobao.orange;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class OrangeConfig {
    private static final OrangeConfig INSTANCE = new OrangeConfig();
    private final List<OConfigListener> listeners = new CopyOnWriteArrayList<>();

    public static OrangeConfig getInstance() {
        return INSTANCE;
    }

    public Map<String, String> getConfigs(String namespace) {
        return Collections.emptyMap();
    }

    public String getConfig(String namespace, String key, String defaultValue) {
        return defaultValue;
    }

    public void registerListener(String[] namespaces, OConfigListener listener, boolean append) {
        listeners.add(listener);
    }
}
