/*
 * Process-wide registry that gathers OpenApiBridge and OpenApiRegister plugins from two framework
 * slots and serves them to callers. getInstance builds the single instance lazily with
 * double-checked locking and runs initApis before publishing it. initApis indexes bridges by their
 * concrete class, points each bridge at this manager, then appends every module that each register
 * returns. After that, lookups only read these collections.
 */
package com.alibaba.android.rimet.extension.openapi;

import com.alibaba.android.dingtalk.extension.api.OpenApiModule;
import com.alibaba.android.dingtalk.extension.api.OpenApiRegister;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RegisterContainer("openapi_manager")
public class OpenApiManager implements RawConfigHolder {

    /**
     * volatile, so threads that skip the lock see an instance whose initApis has already finished.
     */
    private static volatile OpenApiManager instance;

    private RawConfig rawConfig;

    /**
     * Filled once in initApis; getOpenApis returns this same list, not a copy.
     */
    private final List<OpenApiModule> openApis = new ArrayList<>();

    /**
     * Keyed by each bridge's runtime class, so when two bridges share a class only the one listed
     * last is kept.
     */
    private final Map<Class<? extends OpenApiBridge>, OpenApiBridge> bridges = new HashMap<>();

    public OpenApiManager() {
        // If ConfigManagerImpl has no instance yet, rawConfig stays null and both slot lookups in
        // initApis return whatever SlotUtils gives for null.
        rawConfig = ConfigManagerImpl.getInstance() == null ? null
                : ConfigManagerImpl.getInstance().getMergedConfig("openapi_manager");
    }

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return this.rawConfig;
    }

    /**
     * The first call creates the instance and runs initApis once, inside the class lock.
     */
    public static OpenApiManager getInstance() {
        if (instance == null) {
            synchronized (OpenApiManager.class) {
                if (instance == null) {
                    OpenApiManager manager = new OpenApiManager();
                    manager.initApis();
                    instance = manager;
                }
            }
        }
        return instance;
    }


    /**
     * Slot results are fetched anew on each call; only the call inside initApis feeds openApis.
     */
    @Slot(value = "openapi_get_api_registers", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public List getApiRegisters() {
        return SlotUtils.getPluginValues(rawConfig, "openapi_get_api_registers", this, "", OpenApiRegister.class);
    }

    private void initApis() {

        List<OpenApiBridge> openApiBridges = getOpenApiBridges();
        if (openApiBridges != null) {
            for (OpenApiBridge bridge : openApiBridges) {
                bridges.put(bridge.getClass(), bridge);
            }
        }
        // Runs after all bridges are stored, so it covers only the bridges left once same-class
        // entries have collapsed.
        for (OpenApiBridge bridge : bridges.values()) {
            bridge.setManager(this);
        }

        List<OpenApiRegister> registers = getApiRegisters();
        if (registers != null) {
            for (OpenApiRegister register : registers) {
                // Modules are appended in register order, and equal modules from two registers
                // both stay in the list.
                openApis.addAll(register.getOpenApis());
            }
        }
    }

    /** Sets the manager up at launch: creates the instance, which collects bridges and APIs once. */
    public static void initialize() {
        getInstance();
    }

    @Slot(value = "openapi_get_openapi_bridges", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public List getOpenApiBridges() {
        return SlotUtils.getPluginValues(rawConfig, "openapi_get_openapi_bridges", this, "", OpenApiBridge.class);
    }

    public List<OpenApiModule> getOpenApis() {
        return openApis;
    }

    /**
     * Returns the first stored bridge that is an instance of bridgeType, so a base type or
     * interface also matches its subclasses. When several bridges match, the one returned depends
     * on HashMap iteration order. Returns null when none match.
     */
    public <T extends OpenApiBridge> T getBridge(Class<T> bridgeType) {
        for (OpenApiBridge bridge : bridges.values()) {
            if (bridgeType.isInstance(bridge)) {
                return (T) bridge;
            }
        }
        return null;
    }
}
