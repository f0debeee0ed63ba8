package com.alibaba.android.dingtalkbase.interfaces;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;

import java.lang.reflect.Constructor;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the cross-module interfaces, keyed by the interface's class name. Asking for an
 * interface no module registered gives the implementation that the framework's config names for the
 * interface's plugin (module_x -> module_x_impl), else one default instance of the interface class
 * itself, made with hasImpl false where it has that constructor.
 */
public class InterfaceFactory {
    private static final String TAG = "InterfaceFactory";
    private static final InterfaceFactory INSTANCE = new InterfaceFactory();
    private final ConcurrentHashMap<String, BaseInterface> interfaces = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, BaseInterface> defaults = new ConcurrentHashMap<>();

    public static InterfaceFactory getInstance() {
        return INSTANCE;
    }

    public void register(String key, BaseInterface impl) {
        if (key != null && impl != null) {
            interfaces.put(key, impl);
        }
    }

    public void registerInterface(String key, BaseInterface impl) {
        register(key, impl);
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseInterface> T getInterface(Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        BaseInterface impl = interfaces.get(clazz.getName());
        if (impl != null) {
            return (T) impl;
        }
        impl = fromFramework(clazz);
        if (impl != null) {
            register(clazz.getName(), impl);
            return (T) impl;
        }
        impl = defaults.get(clazz.getName());
        if (impl == null) {
            impl = createDefault(clazz);
            if (impl != null) {
                BaseInterface old = defaults.putIfAbsent(clazz.getName(), impl);
                if (old != null) {
                    impl = old;
                }
            }
        }
        return (T) impl;
    }

    private static BaseInterface fromFramework(Class<? extends BaseInterface> clazz) {
        RegisterPlugin plugin = clazz.getAnnotation(RegisterPlugin.class);
        ConfigManagerImpl configs = ConfigManagerImpl.getInstance();
        PluginManagerImpl plugins = PluginManagerImpl.getInstance();
        RawConfig config = plugin == null || configs == null ? null : configs.getRawConfig(plugin.value());
        if (config == null || TextUtils.isEmpty(config.getVersion())
                || config.getVersion().equals(plugin.value()) || plugins == null) {
            return null;
        }
        return plugins.getPlugin(plugin.value(), "", clazz, true);
    }

    private static BaseInterface createDefault(Class<? extends BaseInterface> clazz) {
        try {
            try {
                Constructor<? extends BaseInterface> noImpl = clazz.getDeclaredConstructor(boolean.class);
                noImpl.setAccessible(true);
                return noImpl.newInstance(false);
            } catch (NoSuchMethodException e) {
                Constructor<? extends BaseInterface> plain = clazz.getDeclaredConstructor();
                plain.setAccessible(true);
                return plain.newInstance();
            }
        } catch (Exception e) {
            Log.w(TAG, "no default for " + clazz.getName() + ": " + e);
            return null;
        }
    }
}
