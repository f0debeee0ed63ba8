package com.alibaba.dingtalk.dingtalkframework.impl.plugin;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotInfo;

import java.util.List;

/**
 * One registered plugin: its builder, name, cache type, groups (bundle ids), whether its
 * registered type is a prototype, and its slots.
 */
public class PluginInfo {
    public final PluginBuilder builder;
    public final String name;
    public final PluginCacheType cacheType;
    public final String[] groups;
    public final boolean prototype;
    public final List<SlotInfo> slots;

    public PluginInfo(PluginBuilder builder, String name, PluginCacheType cacheType, String[] groups, boolean prototype, List<SlotInfo> slots) {
        this.builder = builder;
        this.name = name;
        this.cacheType = cacheType;
        this.groups = groups;
        this.prototype = prototype;
        this.slots = slots;
    }
}
