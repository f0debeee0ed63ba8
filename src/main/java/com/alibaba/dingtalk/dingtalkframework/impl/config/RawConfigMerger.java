package com.alibaba.dingtalk.dingtalkframework.impl.config;

import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionCommander;
import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigAction;
import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigConstants;
import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigExtensionInterface;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The config of one name as the extensions and the generated config give it together. Each read
 * asks the extensions in order, then the generated config: an extension config in DELETE mode hides
 * everything after it, one in OVERRIDE mode is the last one asked, and one in MERGE mode is asked
 * first and falls through for the keys it lacks. The extensions are asked on every read, so a
 * reload shows at once. The reentry flag keeps an extension that reads configs itself from asking
 * the extensions again.
 */
class RawConfigMerger implements RawConfig {

    private interface Reader<T> {
        T read(RawConfig config);
    }

    private final String name;
    private final RawConfig prime;
    private final List<ConfigExtensionInterface> extensions;
    private final ThreadLocal<AtomicBoolean> reentryFlags;

    RawConfigMerger(String name, RawConfig prime, List<ConfigExtensionInterface> extensions, ThreadLocal<AtomicBoolean> reentryFlags) {
        this.name = name;
        this.prime = prime;
        this.extensions = extensions;
        this.reentryFlags = reentryFlags;
    }

    private static ConfigAction modeOf(RawConfig config) {
        ConfigAction action = config.getMode();
        return action == null ? ConfigConstants.DEFAULT_ACTION : action;
    }

    private List<RawConfig> layers() {
        List<RawConfig> layers = new ArrayList<>();
        AtomicBoolean flag = ConfigManagerImpl.flagFor(reentryFlags);
        if (extensions != null && !extensions.isEmpty() && !flag.get()) {
            try {
                flag.set(true);
                for (ConfigExtensionInterface extension : extensions) {
                    RawConfig config = extension == null ? null : extension.getConfig(name);
                    if (config == null) {
                        continue;
                    }
                    ConfigAction mode = modeOf(config);
                    if (mode == ConfigAction.DELETE) {
                        return layers;
                    }
                    layers.add(config);
                    if (mode == ConfigAction.OVERRIDE) {
                        return layers;
                    }
                }
            } finally {
                flag.set(false);
            }
        }
        if (prime != null) {
            layers.add(prime);
        }
        return layers;
    }

    private <T> T first(String key, Reader<T> reader) {
        for (RawConfig config : layers()) {
            ConfigAction action = config == prime ? ConfigAction.MERGE : config.getAction(key);
            if (action == ConfigAction.DELETE) {
                return null;
            }
            T value = reader.read(config);
            if (value != null || action == ConfigAction.OVERRIDE) {
                return value;
            }
        }
        return null;
    }

    @Override
    public ConfigAction getMode() {
        return prime != null ? modeOf(prime) : ConfigConstants.DEFAULT_ACTION;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getVersion() {
        for (RawConfig config : layers()) {
            if (config.getVersion() != null) {
                return config.getVersion();
            }
        }
        return null;
    }

    @Override
    public ConfigAction getAction(String key) {
        return ConfigConstants.DEFAULT_ACTION;
    }

    @Override
    public boolean isEnabled(String key) {
        for (RawConfig config : layers()) {
            if (config.isEnabled(key)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getString(String key, ConditionFunctionCommander commander) {
        return first(key, c -> c.getString(key, commander));
    }

    @Override
    public Integer getInteger(String key, ConditionFunctionCommander commander) {
        return first(key, c -> c.getInteger(key, commander));
    }

    @Override
    public Long getLong(String key, ConditionFunctionCommander commander) {
        return first(key, c -> c.getLong(key, commander));
    }

    @Override
    public Double getDouble(String key, ConditionFunctionCommander commander) {
        return first(key, c -> c.getDouble(key, commander));
    }

    @Override
    public Boolean getBoolean(String key, ConditionFunctionCommander commander) {
        return first(key, c -> c.getBoolean(key, commander));
    }

    @Override
    public List<String> getStringList(String key, ConditionFunctionCommander commander) {
        return first(key, c -> c.getStringList(key, commander));
    }

    @Override
    public List<Integer> getIntegerList(String key, ConditionFunctionCommander commander) {
        return first(key, c -> c.getIntegerList(key, commander));
    }

    @Override
    public List<Long> getLongList(String key, ConditionFunctionCommander commander) {
        return first(key, c -> c.getLongList(key, commander));
    }

    @Override
    public List<Double> getDoubleList(String key, ConditionFunctionCommander commander) {
        return first(key, c -> c.getDoubleList(key, commander));
    }

    @Override
    public List<Boolean> getBooleanList(String key, ConditionFunctionCommander commander) {
        return first(key, c -> c.getBooleanList(key, commander));
    }
}
