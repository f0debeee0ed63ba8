/*
 * Serves configuration built from annotated data-model objects: loadConfigNodes wraps each node as
 * a RawConfig keyed by name, and getConfig hands those wrappers back. A wrapper answers slot reads
 * by reflectively calling the model's getter whose Slot annotation names that slot, found on the
 * class or on overridden methods of superclasses and interfaces. When a getter returns a nested
 * model, the wrapper registers it in the shared map under a derived key and returns that key, so
 * the caller can fetch the child with getConfig. initConfigManager must run before
 * loadConfigNodes, which triggers a reload; all state is guarded by the class object as one lock.
 */
package com.alibaba.dingtalk.dingtalkframework.widget.config;

import android.text.TextUtils;

import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionCommander;
import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigAction;
import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigConstants;
import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigExtensionInterface;
import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigManager;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Deprecated
public class SimpleConfigExtension implements ConfigExtensionInterface {

    protected ConfigManager configManager;
    /**
     * Shared by reference with every wrapper, which adds nested models to it lazily; it is emptied
     * on each load, so child entries live only until the next one.
     */
    protected final Map<String, RawConfig> configs = new HashMap<String, RawConfig>();

    @Override
    public void initConfigManager(ConfigManager configManager) {
        this.configManager = configManager;
    }

    public void loadConfigNodes(Set<ConfigNodeDataModel> nodes) {
        // Locks the class object rather than this instance, the same lock the wrappers and the
        // static method cache use.
        synchronized (SimpleConfigExtension.class) {
            configs.clear();
            if (nodes != null) {
                for (ConfigNodeDataModel model : nodes) {
                    if (model != null) {
                        ConfigNodeDataModelWrap wrap = new ConfigNodeDataModelWrap(model.getKey(), model, configs);
                        String key = wrap.getName();
                        // Nodes whose name resolves to empty are dropped; nodes with equal names
                        // overwrite each other, the last one iterated staying.
                        if (!TextUtils.isEmpty(key)) {
                            configs.put(key, wrap);
                        }
                    }
                }
            }
        }

        // Needs initConfigManager to have been called first. The reload runs after the lock is
        // released.
        configManager.reload();
    }

    @Override
    public RawConfig getConfig(String name) {
        synchronized (SimpleConfigExtension.class) {
            if (TextUtils.isEmpty(name)) {
                return null;
            }
            return configs.get(name);
        }
    }

    static class ConfigNodeDataModelWrap implements RawConfig {

        /**
         * Annotated-method tables per model class, built once and shared by every wrapper of that
         * class across loads.
         */
        private static final Map<Class<?>, Map<String, Method>> slotMethodCache
                = new HashMap<Class<?>, Map<String, Method>>();

        private final String key;
        private final ConfigNodeDataModel model;
        private final Map<String, RawConfig> configs;
        private final Map<String, Method> slotMethods;

        /**
         * The configs map is kept by reference, not copied, so nested models registered here are
         * visible through getConfig.
         */
        public ConfigNodeDataModelWrap(String key, ConfigNodeDataModel data, Map<String, RawConfig> configs) {
            this.key = key;
            this.model = data;
            this.configs = configs;
            this.slotMethods = buildSlotMethodMap(data);
        }

        private static Map<String, Method> buildSlotMethodMap(ConfigNodeDataModel model) {
            Class<?> klass = model.getClass();
            synchronized (SimpleConfigExtension.class) {
                // A class seen before reuses its table; otherwise all public methods, inherited
                // ones included, are scanned once under the lock.
                if (slotMethodCache.get(klass) == null) {
                    Map<String, Method> methods = new HashMap<String, Method>();
                    Method[] methodArray = klass.getMethods();
                    if (methodArray != null && methodArray.length > 0) {
                        for (Method method : methodArray) {
                            if (method != null) {
                                com.alibaba.dingtalk.dingtalkframework.api.slot.Slot slot = method.getAnnotation(com.alibaba.dingtalk.dingtalkframework.api.slot.Slot.class);
                                if (slot == null) {
                                    slot = findInheritedSlot(method);
                                }
                                if (slot != null) {
                                    String name = slot.value();
                                    if (!TextUtils.isEmpty(name)) {
                                        // When two methods name the same slot, the one met later
                                        // in getMethods order replaces the earlier.
                                        methods.put(name, method);
                                    }
                                }
                            }
                        }
                    }
                    slotMethodCache.put(klass, methods);
                    return methods;
                } else {
                    return slotMethodCache.get(klass);
                }
            }
        }

        /**
         * Looks for the Slot annotation on the same signature in the declaring class's direct
         * superclass and interfaces, recursing upward until one carries it or Object is reached.
         * For example, an unannotated override of an annotated interface getter still maps to the
         * interface's slot name.
         */
        private static com.alibaba.dingtalk.dingtalkframework.api.slot.Slot findInheritedSlot(Method method) {
            Class<?> parent = method.getDeclaringClass();
            if (Object.class.equals(parent)) {
                return null;
            }
            List<Class<?>> checkList = new ArrayList<Class<?>>();
            // getSuperclass is null for an interface; that entry is skipped below.
            checkList.add(parent.getSuperclass());
            checkList.addAll(Arrays.asList(parent.getInterfaces()));
            for (Class<?> klass : checkList) {
                if (klass == null || Object.class.equals(klass)) {
                    continue;
                }
                try {
                    // A missing method makes getMethod throw, which the catch treats as no
                    // annotation there.
                    Method found = klass.getMethod(method.getName(), method.getParameterTypes());
                    if (found != null) {
                        com.alibaba.dingtalk.dingtalkframework.api.slot.Slot slot = found.getAnnotation(com.alibaba.dingtalk.dingtalkframework.api.slot.Slot.class);
                        if (slot == null) {
                            slot = findInheritedSlot(found);
                        }
                        if (slot != null) {
                            return slot;
                        }
                    }
                } catch (Throwable ignored) {
                    //no such method
                }
            }
            return null;
        }

        @Override
        public String getName() {
            // A node without a key is named by its version instead.
            if (TextUtils.isEmpty(key)) {
                return getVersion();
            }
            return key;
        }

        @Override
        public String getVersion() {
            return model.getVersion();
        }

        /**
         * Mode and every slot's action are fixed at the default.
         */
        @Override
        public ConfigAction getMode() {
            return ConfigConstants.DEFAULT_ACTION;
        }

        @Override
        public ConfigAction getAction(String slotName) {
            return ConfigConstants.DEFAULT_ACTION;
        }

        /**
         * A slot counts as enabled when the model class has a getter annotated for it, whatever
         * that getter returns.
         */
        @Override
        public boolean isEnabled(String key) {
            synchronized (SimpleConfigExtension.class) {
                return slotMethods.containsKey(key);
            }
        }

        /**
         * The getter is called with no arguments; any failure, such as a throwing getter, yields
         * null. clazz only fixes the generic type: the result is cast unchecked, so its real type
         * is whatever the getter returned.
         */
        private <T> T invokeSlot(String key, Class<T> clazz) {
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            synchronized (SimpleConfigExtension.class) {
                Method found = slotMethods.get(key);
                if (found != null) {
                    try {
                        Object obj = found.invoke(model);
                        return (T) obj;
                    } catch (Throwable ignored) {
                        //ignore
                    }
                }
                return null;
            }
        }

        @Override
        public Boolean getBoolean(String key, ConditionFunctionCommander commander) {
            return invokeSlot(key, Boolean.class);
        }

        @Override
        public List<Boolean> getBooleanList(String key, ConditionFunctionCommander commander) {
            return invokeSlot(key, List.class);
        }

        @Override
        public Double getDouble(String key, ConditionFunctionCommander commander) {
            return invokeSlot(key, Double.class);
        }

        @Override
        public List<Double> getDoubleList(String key, ConditionFunctionCommander commander) {
            return invokeSlot(key, List.class);
        }

        @Override
        public Integer getInteger(String key, ConditionFunctionCommander commander) {
            return invokeSlot(key, Integer.class);
        }

        @Override
        public List<Integer> getIntegerList(String key, ConditionFunctionCommander commander) {
            return invokeSlot(key, List.class);
        }

        @Override
        public Long getLong(String key, ConditionFunctionCommander commander) {
            return invokeSlot(key, Long.class);
        }

        @Override
        public List<Long> getLongList(String key, ConditionFunctionCommander commander) {
            return invokeSlot(key, List.class);
        }

        /**
         * A String is returned as is. A nested model is registered under its own key, or a derived
         * one, and that key is returned instead; any other type gives null.
         */
        @Override
        public String getString(String key, ConditionFunctionCommander commander) {
            Object value = invokeSlot(key, Object.class);
            if (value instanceof String) {
                return (String) value;
            }
            if (value instanceof ConfigNodeDataModel) {
                ConfigNodeDataModel subModel = (ConfigNodeDataModel) value;
                String subKey = subModel.getKey();
                if (TextUtils.isEmpty(subKey)) {
                    // For example, wrapper "home" with slot "tab" gives "home$tab$0".
                    subKey = buildChildKey(key, 0);
                }
                synchronized (SimpleConfigExtension.class) {
                    // The first wrapper registered under a key wins, so later reads return the
                    // same child until the next load clears the map.
                    if (!configs.containsKey(subKey)) {
                        configs.put(subKey, new ConfigNodeDataModelWrap(subKey, subModel, configs));
                    }
                }
                return subKey;
            }
            return null;
        }

        /**
         * Elements that are neither String nor nested model are skipped, so output positions can
         * differ from source positions; derived child keys use the source index. For example,
         * [model, 5, model] in slot "tab" of "home" yields ["home$tab$0", "home$tab$2"].
         */
        @Override
        public List<String> getStringList(String key, ConditionFunctionCommander commander) {
            List<Object> value = invokeSlot(key, List.class);
            if (value == null || value.isEmpty()) {
                return null;
            }
            List<String> result = new ArrayList<String>(value.size());
            for (int i = 0, size = value.size(); i < size; i++) {
                Object obj = value.get(i);
                if (obj instanceof String) {
                    result.add((String) obj);
                } else if (obj instanceof ConfigNodeDataModel) {
                    ConfigNodeDataModel subModel = (ConfigNodeDataModel) obj;
                    String subKey = subModel.getKey();
                    if (TextUtils.isEmpty(subKey)) {
                        subKey = buildChildKey(key, i);
                    }
                    synchronized (SimpleConfigExtension.class) {
                        if (!configs.containsKey(subKey)) {
                            configs.put(subKey, new ConfigNodeDataModelWrap(subKey, subModel, configs));
                        }
                    }
                    result.add(subKey);
                }
            }
            return result;
        }

        /**
         * The "$" separators keep the parent name, slot and index apart in the derived key.
         */
        private String buildChildKey(String key, int index) {
            return getName() + "$" + key + "$" + index;
        }
    }
}
