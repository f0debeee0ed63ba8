/*
 * Reads slot values out of a RawConfig and turns them into plugins or display strings. Each public
 * reader resolves the slot through the config with a condition commander taken from the caller's
 * context. It then either parses plugin ids and asks PluginManagerImpl for instances, or replaces
 * string-resource references with the app's text. Resource name lookups, misses included, are
 * memoized in a static cache guarded by its own lock.
 */
package com.alibaba.dingtalk.dingtalkframework.impl.slot;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionCommander;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.utils.IdUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SlotUtils {

    /**
     * Maps resource names to string ids; a null value records a name that was looked up and not
     * found, so getIdentifier is not retried for it.
     */
    private static final Map<String, Integer> resourceIdCache = new HashMap<>();

    /**
     * A context that is itself a commander is used directly; any other context, null included,
     * falls back to the framework-wide commander.
     */
    public static ConditionFunctionCommander getConditionCommander(Object context) {
        if (context instanceof ConditionFunctionCommander) {
            return (ConditionFunctionCommander) context;
        }
        return DingTalkFramework.getInstance().getConditionFunctionCommander();
    }

    /**
     * Returns null when the plugin manager is not set up or a required argument is missing;
     * otherwise the slot's string is parsed as an id and the lookup is delegated, with
     * skipNotFound passed through.
     */
    public static <T> T getPluginValue(final RawConfig config, final String slotName, final Object context, final String key, final Class<T> clazz, final boolean skipNotFound) {
        if (PluginManagerImpl.getInstance() == null) {
            return null;
        }
        if (config == null) {
            return null;
        }
        if (TextUtils.isEmpty(slotName)) {
            return null;
        }
        if (clazz == null) {
            return null;
        }

        String value = config.getString(slotName, getConditionCommander(context));
        String pluginId = IdUtils.parseId(value);
        return PluginManagerImpl.getInstance().getPlugin(pluginId, key, clazz, skipNotFound);
    }

    public static <T> List<T> getPluginValues(final RawConfig config, final String slotName, final Object context, final String key, final Class<T> clazz) {
        if (PluginManagerImpl.getInstance() == null) {
            return null;
        }
        if (config == null) {
            return null;
        }
        if (TextUtils.isEmpty(slotName)) {
            return null;
        }
        if (clazz == null) {
            return null;
        }

        List<String> idValues = config.getStringList(slotName, getConditionCommander(context));
        if (idValues == null || idValues.isEmpty()) {
            return null;
        }
        // Walks backwards so that remove(i) only shifts entries already visited; ids that parse to
        // empty are dropped, and the rest are replaced in place by their parsed form.
        for (int i = idValues.size() - 1; i >= 0; i--) {
            String idValue = idValues.get(i);
            String pluginId = IdUtils.parseId(idValue);
            if (TextUtils.isEmpty(pluginId)) {
                idValues.remove(i);
            } else {
                idValues.set(i, pluginId);
            }
        }
        return PluginManagerImpl.getInstance().getPlugins(idValues, key, clazz);
    }

    public static String getStringValue(final RawConfig config, final String slotName, final Object context) {
        if (PluginManagerImpl.getInstance() == null) {
            return null;
        }
        if (config == null) {
            return null;
        }
        if (TextUtils.isEmpty(slotName)) {
            return null;
        }
        String value = config.getString(slotName, getConditionCommander(context));
        return resolveResourceString(value);
    }

    public static List<String> getStringValues(final RawConfig config, final String slotName, final Object context) {
        if (PluginManagerImpl.getInstance() == null) {
            return null;
        }
        if (config == null) {
            return null;
        }
        if (TextUtils.isEmpty(slotName)) {
            return null;
        }
        List<String> values = config.getStringList(slotName, getConditionCommander(context));
        if (values == null || values.isEmpty()) {
            return null;
        }
        // Each element is resolved on its own, so a list can mix literal text with resource
        // references; the result keeps the source's size and order.
        List<String> list = new ArrayList<>(values.size());
        for (String value : values) {
            list.add(resolveResourceString(value));
        }
        return list;
    }

    /**
     * Only values that IdUtils marks as id references are looked up as string resources in the
     * application's package; anything else, or a reference that cannot be resolved, comes back
     * unchanged.
     */
    private static String resolveResourceString(String value) {
        if (value != null && IdUtils.isIdReference(value)) {
            final String idValue = IdUtils.parseId(value);
            Context app = DingTalkFramework.getInstance().getApplication();
            Resources resources = app.getResources();
            synchronized (resourceIdCache) {
                if (resourceIdCache.containsKey(idValue)) {
                    Integer resId = resourceIdCache.get(idValue);
                    // A cached null means the name was missing before, so control falls through
                    // and the raw reference is returned.
                    if (resId != null) {
                        try {
                            return resources.getString(resId);
                        } catch (Throwable e) {
                            // ignored.
                        }
                    }
                } else {
                    // Zero is what getIdentifier returns for an unknown name, and here it also
                    // stands for a lookup that threw.
                    int resId = 0;
                    try {
                        resId = resources.getIdentifier(idValue, "string", app.getPackageName());
                    } catch (Throwable e) {
                        // ignored.
                    }
                    if (resId != 0) {
                        resourceIdCache.put(idValue, resId);
                        try {
                            return resources.getString(resId);
                        } catch (Throwable e) {
                            // ignored.
                        }
                    } else {
                        resourceIdCache.put(idValue, null);
                    }
                }
            }
        }
        return value;
    }

}
