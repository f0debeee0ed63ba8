/*
 * Registers each extension declared by the application's bundles into the three maps passed to
 * populate: class to plugin id, plugin id to PluginInfo, and id to raw config. For every extension
 * it records a non-cached plugin entry whose builder creates the instance on demand, and a raw
 * config named after the extension. If the extension names a container, it also adds a
 * "$"-prefixed reference to itself in that container's slot. Container configs are looked up among
 * the raws already present, so earlier extensions, or raws the caller supplied, decide whether a
 * slot is extended or a new container config is created.
 */
package com.alibaba.android.rimet.bundle;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.bundle.BundleInitializer;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginBuilder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 将 bundle 中声明的扩展注册为插件及容器配置
 */
public class BundlePluginGenerator implements DingTalkFrameworkImpl.PluginGenerator {

    /**
     * Only used to fetch the bundle initializers in populate.
     */
    private Application application;

    public BundlePluginGenerator(Application application) {
        this.application = application;
    }

    @Override
    public void populate(Map<Class<?>, String> classPluginIdMap, final Map<String, PluginInfo> pluginMap, Map<String, RawConfig> raws) {


        // Initializers and their extensions are handled in the order BundleManager returns them,
        // which matters because later extensions append to container slots that earlier ones
        // created.
        for (final BundleInitializer initializer : BundleManager.getInstance().getBundleInitializers(application)) {

            List<BundleInitializer.Extension> extensions = initializer.getDefinedExtensions();
            if (extensions == null) {
                continue;
            }


            for (final BundleInitializer.Extension extension : extensions) {
                // Written unconditionally, so a class declared twice maps to the id of the last
                // extension seen.
                classPluginIdMap.put(extension.clazz, extension.id);
                // The first extension with a given id wins; later duplicates keep the existing
                // PluginInfo, and an entry the caller put in is not replaced.
                if (!pluginMap.containsKey(extension.id)) {
                    PluginBuilder builder = new PluginBuilder<Object>() {
                        @Override
                        public Object build() {
                            try {
                                // Needs an accessible no-argument constructor; any failure is
                                // printed and the builder yields null instead of throwing.
                                return extension.clazz.newInstance();
                            } catch (Exception e) {
                                e.printStackTrace();
                                return null;
                            }
                        }

                    };

                    // Not cached, and the declaring bundle's id is the only entry in the id array.
                    PluginInfo info = new PluginInfo(builder,
                            extension.id, PluginCacheType.NO_CACHE,
                            new String[]{initializer.getBundleID()},
                            false,
                            new ArrayList<>());

                    pluginMap.put(extension.id, info);
                }

                // Always replaces the raw config for this id, with null values, even when the
                // plugin entry above was kept.
                raws.put(extension.id, new RawConfigImpl(extension.id, extension.id, null));

                // Extensions without a container stop here and get no slot entry.
                if (TextUtils.isEmpty(extension.containerId)) {
                    continue;
                }

                RawConfig container = null;
                // Linear search over every raw config that compares containerId with getVersion;
                // the first match is used.
                for (RawConfig containerTemp : raws.values()) {
                    if (TextUtils.equals(containerTemp.getVersion(), extension.containerId)) {
                        container = containerTemp;
                        break;
                    }
                }

                if (container != null) {
                    // The cast expects the matched config to be a RawConfigImpl, which every
                    // config this method creates is.
                    RawConfigImpl configImpl = (RawConfigImpl) container;
                    if (configImpl.getValues() != null) {
                        HashMap<String, Object> configMap = configImpl.getValues();
                        Object object = configMap.get(extension.slotId);
                        // Empty slot starts a new list, e.g. extension id chat in slot left gives
                        // left -> [$chat].
                        if (object == null) {
                            List<String> customValue = new ArrayList<>();
                            customValue.add("$" + extension.id);
                            configMap.put(extension.slotId, customValue);
                            continue;
                        }

                        // An existing list is extended in place, so a second extension mail in
                        // that slot yields [$chat, $mail].
                        if (object instanceof List) {
                            ((List) object).add("$" + extension.id);
                            continue;
                        }

                        // A single string value becomes a list that keeps it first, e.g. $a
                        // becomes [$a, $chat].
                        if (object instanceof String) {
                            List<String> customValue = new ArrayList<>();
                            customValue.add((String) object);
                            customValue.add("$" + extension.id);
                            configMap.put(extension.slotId, customValue);
                        } else {
                            throw new IllegalStateException("container open slot not support type: " + extension.id);
                        }
                        continue;
                    }
                }

                // Reached when no container matched or the matched one has null values; a new
                // container holding only this extension's slot is stored under containerId,
                // replacing any config already under that key.
                HashMap<String, Object> coreContainer = new HashMap<>();
                ArrayList<String> plugins = new ArrayList<>();
                plugins.add("$" + extension.id);
                coreContainer.put(extension.slotId, plugins);
                raws.put(extension.containerId, new RawConfigImpl(extension.containerId, extension.containerId, coreContainer));

            }

        }

    }
}
