/*
 * Turns the extensions each bundle declares into the three maps the framework generator fills:
 * service class to extension id, extension id to a plugin built by reflection, and id to raw
 * config. An extension that names a container also adds "$" plus its id to that container's slot
 * list, creating the container config if none exists. Chat menu slots are first rewritten by
 * registerChatMenuProxies, which puts a proxy in the slot and moves the original extension into
 * the proxy's "value" slot.
 */
package com.alibaba.taurus;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.bundle.BundleInitializer;
import com.alibaba.android.rimet.bundle.BundleManager;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginBuilder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginInfo;
import com.alibaba.taurus.im.impl.pluginproxy.EpChatMenuProxy;
import com.alibaba.taurus.im.impl.pluginproxy.EpChatMsgMenuProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaurusBundlePluginGenerator implements DingTalkFrameworkImpl.PluginGenerator {
    private final Application application;
    /**
     * Static, so proxy numbers keep rising across generator instances and populate calls in one
     * process, and each proxy id is distinct.
     */
    private static int pluginCounter = 0;

    public TaurusBundlePluginGenerator(Application application) {
        this.application = application;
    }

    @Override
    public void populate(Map<Class<?>, String> serviceMap, Map<String, PluginInfo> pluginMap, Map<String, RawConfig> rawConfigMap) {
        // Bundles come from BundleManager for the stored application; an empty list leaves all
        // three maps untouched.
        List<BundleInitializer> bundles = BundleManager.getInstance().getBundleInitializers(application);
        for (BundleInitializer bundle: bundles) {
            List<BundleInitializer.Extension> definedExtensions = bundle.getDefinedExtensions();
            if (definedExtensions == null) {
                continue;
            }
            // Proxies are appended to the bundle's own extension list before the loop, so the loop
            // registers them too.
            registerChatMenuProxies(definedExtensions);
            for (final BundleInitializer.Extension extension: definedExtensions) {
                // For a duplicate class the last id wins here, while pluginMap keeps the first
                // PluginInfo for a duplicate id.
                serviceMap.put(extension.clazz, extension.id);
                if (!pluginMap.containsKey(extension.id)) {
                    PluginBuilder<Object> pluginBuilder = new PluginBuilder<Object>() {
                        @Override
                        public Object build() {
                            try {
                                // newInstance needs an accessible no-arg constructor; any failure
                                // is printed and the plugin builds as null.
                                return extension.clazz.newInstance();
                            } catch (Exception e) {
                                e.printStackTrace();
                                return null;
                            }
                        }
                    };
                    // The plugin is not cached and is tied to the declaring bundle's id.
                    pluginMap.put(extension.id,
                        new PluginInfo(pluginBuilder,
                            extension.id,
                            PluginCacheType.NO_CACHE,
                            new String[] { bundle.getBundleID() },
                            false,
                            new ArrayList<>()));
                }

                // Every extension gets its own config, with no values, keyed by its id; it
                // replaces any earlier entry under that key.
                rawConfigMap.put(extension.id, new RawConfigImpl(extension.id, extension.id, null));

                if (TextUtils.isEmpty(extension.containerId)) {
                    continue;
                }

                // Finds the container's config by scanning all configs for one whose version
                // equals the container id; the first match wins.
                RawConfig rawConfig = null;
                for (RawConfig tmp: rawConfigMap.values()) {
                    if (TextUtils.equals(tmp.getVersion(), extension.containerId)) {
                        rawConfig = tmp;
                        break;
                    }
                }


                // If the slot is absent it becomes ["$id"]; a list gets "$id" appended; a single
                // string s becomes [s, "$id"]. E.g. slot holding "$x" plus extension y gives
                // ["$x", "$y"]. Any other type throws IllegalStateException and aborts populate.
                if (rawConfig != null && ((RawConfigImpl)rawConfig).getValues() != null) {
                    HashMap<String, Object> values = ((RawConfigImpl)rawConfig).getValues();
                    Object slotValue = values.get(extension.slotId);
                    if (slotValue == null) {
                        List<String> newList = new ArrayList<>();
                        newList.add("$" + extension.id);
                        values.put(extension.slotId, newList);
                    } else if (slotValue instanceof List) {
                        ((List)slotValue).add("$" + extension.id);
                    } else if (slotValue instanceof String) {
                        List<String> newList = new ArrayList<>();
                        newList.add((String)slotValue);
                        newList.add("$" + extension.id);
                        values.put(extension.slotId, newList);
                    } else {
                        throw new IllegalStateException("container open slot not support type: " + extension.id);
                    }
                } else {
                    // With no match, or a match without values, a new config keyed by the
                    // container id replaces any entry under that key and holds only this extension
                    // in the slot.
                    HashMap<String, Object> values = new HashMap<>();
                    List<String> newList = new ArrayList<>();
                    newList.add("$" + extension.id);
                    values.put(extension.slotId, newList);
                    rawConfigMap.put(extension.containerId, new RawConfigImpl(extension.containerId, toContainerId(extension.containerId), values));
                }
            }
        }
    }

    /**
     * Each extension in the im_conversation_plus or im_message_long_press slot gets two
     * companions: a numbered proxy in that slot of im_conversation or im_message, and a copy
     * placed in the proxy's "value" slot. E.g. with the counter at 3, plus-slot extension x yields
     * EpChatMenuProxy3 and a copy of x inside it; the original entry stays.
     */
    private void registerChatMenuProxies(List<BundleInitializer.Extension> definedExtensions) {
        List<BundleInitializer.Extension> toAdd = new ArrayList<>();
        for (BundleInitializer.Extension extension: definedExtensions) {
            if ("im_conversation_plus".equals(extension.slotId)) {
                int i = pluginCounter++;
                toAdd.add(createExtension(EpChatMenuProxy.class, "im_conversation", "im_conversation_plus", extension.extensionPointId, "EpChatMenuProxy" + i));
                toAdd.add(createExtension(extension.clazz, "EpChatMenuProxy" + i, "value", extension.extensionPointId, extension.id));
            } else if ("im_message_long_press".equals(extension.slotId)) {
                int i = pluginCounter++;
                toAdd.add(createExtension(EpChatMsgMenuProxy.class, "im_message", "im_message_long_press", extension.extensionPointId, "EpChatMsgMenuProxy" + i));
                toAdd.add(createExtension(extension.clazz, "EpChatMsgMenuProxy" + i, "value", extension.extensionPointId, extension.id));
            }
        }
        // New entries are collected first and appended after the loop, because adding to the list
        // while iterating it would fail and would also rescan the new entries.
        definedExtensions.addAll(toAdd);
    }

    private BundleInitializer.Extension createExtension(Class<?> clazz, String containerId, String slotId, String extensionPointId, String id) {
        BundleInitializer.Extension ext = new BundleInitializer.Extension();
        ext.clazz = clazz;
        ext.containerId = containerId;
        ext.slotId = slotId;
        ext.extensionPointId = extensionPointId;
        ext.id = id;
        return ext;
    }

    /**
     * Numbered proxy ids map to a shared name, e.g. EpChatMenuProxy3 gives ep_chat_menu_proxy;
     * other ids pass unchanged.
     */
    private String toContainerId(String containerId) {
        if (containerId.startsWith("EpChatMenuProxy")) {
            return "ep_chat_menu_proxy";
        } else if (containerId.startsWith("EpChatMsgMenuProxy")) {
            return "ep_chat_msg_menu_proxy";
        } else {
            return containerId;
        }
    }
}
